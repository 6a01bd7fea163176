/*
 * Lazily created singleton around one cached thread pool; execute and post hand runnables to it,
 * so tasks run on pooled threads that are created on demand and reused.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private static class InstanceHolder {
        private static final TaskExecutor instance = new TaskExecutor();
    }

    public static TaskExecutor getInstance() {
        return InstanceHolder.instance;
    }

    public static void execute(Runnable runnable) {
        TaskExecutor.getInstance().post(runnable);
    }

    private TaskExecutor() {
    }

    public void post(Runnable runnable) {
        executor.execute(runnable);
    }
}
