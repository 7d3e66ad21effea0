package unnamed;

/** The load callback that the caller hands in. */
public interface LoadCallback {
    void onLoaded(Object result);

    void onFailed(Throwable error);
}
