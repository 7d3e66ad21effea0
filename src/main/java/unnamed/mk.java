package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The charset that text is encoded with. */
public final class mk {
    public static final Charset a = StandardCharsets.UTF_8;
}
