package unnamed;

import android.util.Log;

public final class wh {
    /** Reports a problem in the log without throwing. */
    public static void j(String message) {
        Log.e("DeviceInfoProvider", message);
    }
}
