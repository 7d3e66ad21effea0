package unnamed;

import java.util.Collections;
import java.util.List;

/** The shared empty list. */
public final class b30 {
    public static final List o = Collections.emptyList();
}
