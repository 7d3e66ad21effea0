package unnamed;

/** The result callback that the caller hands in. */
public interface tb0 {
    void a(Object result);

    void b(String code, String message, Object details);
}
