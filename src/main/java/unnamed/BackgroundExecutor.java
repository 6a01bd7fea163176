package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks that may block on a background thread of a shared pool.
 */
public class BackgroundExecutor {

    /**
     * A cached pool makes threads as needed and reuses idle ones, so a blocking task never waits
     * for another.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
