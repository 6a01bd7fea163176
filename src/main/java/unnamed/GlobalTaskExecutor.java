package unnamed;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's shared background executor. A task still waiting in its queue can be cancelled.
 */
public class GlobalTaskExecutor {
    /**
     * Two threads and an unbounded queue, so tasks are never rejected but may wait behind others.
     */
    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(2, 2, 30,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    public static void cancel(Runnable runnable) {
        // Removes this same Runnable only while it waits. A running task is not stopped.
        EXECUTOR.remove(runnable);
    }
}
