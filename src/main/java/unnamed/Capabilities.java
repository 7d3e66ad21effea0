package unnamed;

public final class Capabilities {
    /** Combines the four capability values, each already in its own bits. */
    public static int create(int format, int adaptive, int tunneling, int hardwareAcceleration) {
        return format | adaptive | tunneling | hardwareAcceleration;
    }
}
