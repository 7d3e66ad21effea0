package unnamed;

import java.util.List;

public final class Lists {
    /** The first element, or null for an empty list. */
    public static Object firstOrNull(List list) {
        return list.isEmpty() ? null : list.get(0);
    }

    /** The last element of a list that is not empty. */
    public static Object last(List list) {
        return list.get(list.size() - 1);
    }
}
