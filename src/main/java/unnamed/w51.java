package unnamed;

/** A pair of two values, first in o and second in p. */
public final class w51 {
    public final Object o;
    public final Object p;

    public w51(Object o, Object p) {
        this.o = o;
        this.p = p;
    }
}
