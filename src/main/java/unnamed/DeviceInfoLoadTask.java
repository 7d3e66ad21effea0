package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Loads the device info on the worker thread, hands it or the failure to the callback and shuts
 * the executor down.
 */
public final class DeviceInfoLoadTask implements Runnable {
    private final DeviceInfoProvider provider;
    private final LoadCallback callback;
    private final ThreadPoolExecutor executor;

    public DeviceInfoLoadTask(DeviceInfoProvider provider, LoadCallback callback, ThreadPoolExecutor executor) {
        this.provider = provider;
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void run() {
        try {
            callback.onLoaded(provider.getDeviceInfo());
        } catch (Throwable error) {
            callback.onFailed(error);
        } finally {
            executor.shutdown();
        }
    }
}
