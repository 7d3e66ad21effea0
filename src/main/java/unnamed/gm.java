package unnamed;

import java.util.Collections;
import java.util.List;

public final class gm {
    /** A list that holds only the given element. */
    public static List b(Object element) {
        return Collections.singletonList(element);
    }
}
