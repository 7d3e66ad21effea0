package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Loads the device info on the worker thread, hands it or the failure to the callback and shuts
 * the executor down. Variant 5 is the only one.
 */
public final class cc implements Runnable {
    private final DeviceInfoProvider provider;
    private final r63 callback;
    private final ThreadPoolExecutor executor;

    public cc(DeviceInfoProvider provider, r63 callback, ThreadPoolExecutor executor, int variant) {
        this.provider = provider;
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void run() {
        try {
            callback.a(provider.getDeviceInfo());
        } catch (Throwable error) {
            callback.b(error);
        } finally {
            executor.shutdown();
        }
    }
}
