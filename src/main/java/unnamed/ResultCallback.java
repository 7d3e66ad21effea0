package unnamed;

/** The result callback that the caller hands in. */
public interface ResultCallback {
    void success(Object result);

    void error(String code, String message, Object details);
}
