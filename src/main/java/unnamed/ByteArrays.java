package unnamed;

public final class ByteArrays {
    /** Transforms each byte and joins the results with the separator. */
    public static String joinToString(byte[] bytes, String separator, HexByteTransform transform) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) out.append(separator);
            out.append(transform.apply(bytes[i]));
        }
        return out.toString();
    }
}
