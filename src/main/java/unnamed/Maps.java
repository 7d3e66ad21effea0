package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Maps {
    /** The capacity a hash map needs to hold the given number of entries without rehashing. */
    public static int capacity(int expectedSize) {
        return (int) (expectedSize / 0.75f + 1.0f);
    }

    /** A map of the pairs in their order. Null values are kept. */
    public static Map mapOf(w51... pairs) {
        Map map = new LinkedHashMap(capacity(pairs.length));
        for (w51 pair : pairs) {
            map.put(pair.o, pair.p);
        }
        return map;
    }
}
