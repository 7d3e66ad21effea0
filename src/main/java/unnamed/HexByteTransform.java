package unnamed;

/** The byte transform: two lowercase hex digits. */
public final class HexByteTransform {
    public String apply(byte b) {
        return String.format("%02x", b & 0xff);
    }
}
