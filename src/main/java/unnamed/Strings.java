package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public final class Strings {
    private static final Pattern DECIMAL = Pattern.compile("[+-]?\\d+(\\.\\d+)?([eE][+-]?\\d+)?");

    /** The part before the first '%', which drops the scope of an address. */
    public static String withoutScope(String host) {
        int percent = host.indexOf('%');
        return percent < 0 ? host : host.substring(0, percent);
    }

    /** True when the text holds only whitespace. */
    public static boolean isBlank(String text) {
        return text.trim().isEmpty();
    }

    /** The text padded on the left with '0' to the given length. */
    public static String padStart(int length, String text) {
        StringBuilder padded = new StringBuilder(length);
        for (int i = text.length(); i < length; i++) {
            padded.append('0');
        }
        return padded.append(text).toString();
    }

    /** Removes one pair of surrounding double quotes. */
    public static String unquote(String text) {
        if (text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
            return text.substring(1, text.length() - 1);
        }
        return text;
    }

    /** Splits on the literal delimiter. Empty parts are kept. */
    public static List split(String text, String delimiter) {
        return Arrays.asList(text.split(Pattern.quote(delimiter), -1));
    }

    /** The whole number that the text holds, or null when it holds none. */
    public static Long toLongOrNull(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** True when the text is a plain decimal number, with an optional sign and exponent. */
    public static boolean isDecimal(String text) {
        return DECIMAL.matcher(text).matches();
    }

    /** True when the text starts with the prefix, in any case when ignoreCase is set. */
    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }
}
