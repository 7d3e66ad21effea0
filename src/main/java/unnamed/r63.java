package unnamed;

/** The load callback that the caller hands in. */
public interface r63 {
    void a(Object result);

    void b(Throwable error);
}
