/*
 * Lazily creates one process-wide manager that maps each name to a TaskTimer on its own started
 * HandlerThread. Asking for the same name again returns the same timer, and this code never quits
 * the threads.
 */
package unnamed;

import android.content.Context;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's named timers, one background thread each, made on first use.
 */
public class TaskTimerManager {

    private static TaskTimerManager instance;
    private final Map<String, TaskTimer> timers = new HashMap<>();

    public static synchronized TaskTimerManager getInstance(Context context) {
        if (instance == null) {
            instance = new TaskTimerManager();
        }
        return instance;
    }

    public synchronized TaskTimer getTimer(String name) {
        TaskTimer timer = timers.get(name);
        if (timer == null) {
            HandlerThread thread = new HandlerThread("TaskTimer-" + name);
            // Must run before getLooper, which returns null for a thread that has not started.
            thread.start();
            timer = new TaskTimer(thread.getLooper());
            timers.put(name, timer);
        }
        return timer;
    }
}
