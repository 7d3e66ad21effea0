package unnamed;

public final class MimeTypes {
    /** True when the top-level type of the MIME type is "image". */
    public static boolean isImage(String mimeType) {
        return mimeType.startsWith("image/");
    }
}
