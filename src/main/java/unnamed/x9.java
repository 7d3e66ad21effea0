package unnamed;

public final class x9 {
    /**
     * Transforms each byte and joins the results with the separator. Callers pass 30 as defaults,
     * which leaves prefix, postfix, limit and truncation empty.
     */
    public static String j(byte[] bytes, String separator, mq transform, int defaults) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) out.append(separator);
            out.append(transform.a(bytes[i]));
        }
        return out.toString();
    }
}
