package unnamed;

/** Loads in the background and reports to the callback. */
public interface BackgroundLoader {
    void load(LoadCallback callback);
}
