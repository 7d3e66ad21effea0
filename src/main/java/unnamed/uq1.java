package unnamed;

import java.util.regex.Pattern;

public final class uq1 {
    private static final Pattern DECIMAL = Pattern.compile("[+-]?\\d+(\\.\\d+)?([eE][+-]?\\d+)?");

    /** True when the text is a plain decimal number, with an optional sign and exponent. */
    public static boolean c(String text) {
        return DECIMAL.matcher(text).matches();
    }
}
