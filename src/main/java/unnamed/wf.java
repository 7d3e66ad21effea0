package unnamed;

public final class wf {
    /** Combines the four capability values, each already in its own bits. */
    public static int e(int format, int adaptive, int tunneling, int hardwareAcceleration) {
        return format | adaptive | tunneling | hardwareAcceleration;
    }
}
