package unnamed;

public final class vq1 {
    /** The whole number that the text holds, or null when it holds none. */
    public static Long e(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
