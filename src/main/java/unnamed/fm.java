package unnamed;

import java.util.List;

public final class fm {
    /** The first element, or null for an empty list. */
    public static Object i(List list) {
        return list.isEmpty() ? null : list.get(0);
    }

    /** The last element of a list that is not empty. */
    public static Object m(List list) {
        return list.get(list.size() - 1);
    }
}
