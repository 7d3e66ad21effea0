package cloud.ispbill.ab_internet;

import android.app.Activity;
import android.os.Bundle;

import unnamed.DeviceInfoProvider;

/**
 * The start. It shows no view of its own: it creates the provider and holds it for the callers
 * that ask it for device, network and Wi-Fi details.
 */
public class MainActivity extends Activity {
    public DeviceInfoProvider deviceInfoProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceInfoProvider = new DeviceInfoProvider(this);
    }
}
