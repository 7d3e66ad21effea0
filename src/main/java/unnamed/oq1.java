package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public final class oq1 {
    /** The part before the first '%', which drops the scope of an address. */
    public static String A(String host) {
        int percent = host.indexOf('%');
        return percent < 0 ? host : host.substring(0, percent);
    }

    /** True when the text holds only whitespace. */
    public static boolean r(String text) {
        return text.trim().isEmpty();
    }

    /** The text padded on the left with '0' to the given length. */
    public static String u(int length, String text) {
        StringBuilder padded = new StringBuilder(length);
        for (int i = text.length(); i < length; i++) {
            padded.append('0');
        }
        return padded.append(text).toString();
    }

    /** Removes one pair of surrounding double quotes. */
    public static String w(String text) {
        if (text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
            return text.substring(1, text.length() - 1);
        }
        return text;
    }

    /** Splits on the literal delimiter. Empty parts are kept. */
    public static List x(String text, String delimiter) {
        return Arrays.asList(text.split(Pattern.quote(delimiter), -1));
    }
}
