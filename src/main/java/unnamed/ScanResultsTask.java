/*
 * Turns the Wi-Fi manager's current scan results into plain maps for a result callback. Each
 * network becomes one map with ssid, bssid, rssi and frequencyMhz, and the list is wrapped with
 * the started flag; the task calls only success.
 */
package unnamed;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;

/** Hands the scan results to the callback, one map a network in the order the manager gives. */
public final class ScanResultsTask implements Runnable {
    private final WifiManager manager;
    private final ResultCallback callback;
    /**
     * Passed through unchanged as the "started" entry and not read otherwise.
     */
    private final boolean started;

    public ScanResultsTask(WifiManager manager, ResultCallback callback, boolean started) {
        this.manager = manager;
        this.callback = callback;
        this.started = started;
    }

    @Override
    public void run() {
        ArrayList results = new ArrayList();
        for (ScanResult scan : manager.getScanResults()) {
            // A null or empty SSID both become null, so callers see one absent value.
            String ssid = (scan.SSID == null || scan.SSID.isEmpty()) ? null : scan.SSID;
            results.add(Maps.mapOf(
                    new w51("ssid", ssid),
                    new w51("bssid", scan.BSSID),
                    new w51("rssi", scan.level),
                    new w51("frequencyMhz", scan.frequency)
            ));
        }
        callback.success(Maps.mapOf(new w51("started", started), new w51("results", results)));
    }
}
