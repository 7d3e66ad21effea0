package unnamed;

/** The byte transform. Variant 1, the only one, gives two lowercase hex digits. */
public final class mq {
    public mq(int variant) {
    }

    public String a(byte b) {
        return String.format("%02x", b & 0xff);
    }
}
