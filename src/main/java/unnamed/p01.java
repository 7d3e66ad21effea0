package unnamed;

public final class p01 {
    /** True when the top-level type of the MIME type is "image". */
    public static boolean k(String mimeType) {
        return mimeType.startsWith("image/");
    }
}
