package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class dv0 {
    /** The capacity a hash map needs to hold the given number of entries without rehashing. */
    public static int a(int expectedSize) {
        return (int) (expectedSize / 0.75f + 1.0f);
    }

    /** A map of the pairs in their order. Null values are kept. */
    public static Map b(w51... pairs) {
        Map map = new LinkedHashMap(a(pairs.length));
        for (w51 pair : pairs) {
            map.put(pair.o, pair.p);
        }
        return map;
    }
}
