package unnamed;

public final class wq1 {
    /** True when the text starts with the prefix, in any case when ignoreCase is set. */
    public static boolean k(String text, String prefix, boolean ignoreCase) {
        return text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }
}
