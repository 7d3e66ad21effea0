package unnamed;

/** Loads in the background and reports to the callback. */
public interface g20 {
    void a(r63 callback);
}
