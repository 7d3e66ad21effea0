package unnamed;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/** Makes threads with the given name that set the given priority when they start. */
public final class PriorityThreadFactory implements ThreadFactory {
    private final int priority;
    private final String name;

    public PriorityThreadFactory(int priority, String name) {
        this.priority = priority;
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable task) {
        return new Thread(() -> {
            Process.setThreadPriority(priority);
            task.run();
        }, name);
    }
}
