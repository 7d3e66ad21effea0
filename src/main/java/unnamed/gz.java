package unnamed;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;

/** Hands the scan results to the callback, one map a network in the order the manager gives. */
public final class gz implements Runnable {
    private final WifiManager manager;
    private final tb0 callback;
    private final boolean started;

    public gz(WifiManager manager, tb0 callback, boolean started) {
        this.manager = manager;
        this.callback = callback;
        this.started = started;
    }

    @Override
    public void run() {
        ArrayList results = new ArrayList();
        for (ScanResult scan : manager.getScanResults()) {
            String ssid = (scan.SSID == null || scan.SSID.isEmpty()) ? null : scan.SSID;
            results.add(dv0.b(
                    new w51("ssid", ssid),
                    new w51("bssid", scan.BSSID),
                    new w51("rssi", scan.level),
                    new w51("frequencyMhz", scan.frequency)
            ));
        }
        callback.a(dv0.b(new w51("started", started), new w51("results", results)));
    }
}
