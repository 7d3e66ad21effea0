package unnamed;

/** A media format. n is its sample MIME type and may be null. */
public final class ed0 {
    public final String n;

    public ed0(String n) {
        this.n = n;
    }
}
