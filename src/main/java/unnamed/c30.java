package unnamed;

import java.util.Collections;
import java.util.Map;

/** The shared empty map. */
public final class c30 {
    public static final Map o = Collections.emptyMap();
}
