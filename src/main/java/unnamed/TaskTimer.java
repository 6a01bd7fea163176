/*
 * Keeps the current Runnable for each id in a SparseArray and posts it on a Handler bound to the
 * given looper. Before doing anything, a runnable checks that it is still the one registered, so a
 * replaced or cancelled task that slipped past removeCallbacks does nothing. A repeating task
 * posts itself again before the callback runs.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

/**
 * Runs tasks by id on one looper: each after a delay, then again every period when it repeats.
 * Scheduling an id again replaces its task.
 */
public class TaskTimer {

    public interface Callback {
        void onTrigger(int taskId);
    }

    private final Handler handler;
    private final SparseArray<Runnable> tasks = new SparseArray<>();

    TaskTimer(Looper looper) {
        handler = new Handler(looper);
    }

    public synchronized void schedule(final int taskId, long delayMillis, final long periodMillis, final boolean repeat, final Callback callback) {
        cancel(taskId);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                synchronized (TaskTimer.this) {
                    // An older runnable for the same id fails this identity check and returns
                    // without firing.
                    if (tasks.get(taskId) != this) {
                        return;
                    }
                    if (repeat) {
                        handler.postDelayed(this, periodMillis);
                    } else {
                        tasks.remove(taskId);
                    }
                }
                // Runs outside the lock, so the callback can schedule or cancel without blocking
                // other threads; for a repeat, the next run is already posted.
                callback.onTrigger(taskId);
            }
        };
        tasks.put(taskId, task);
        handler.postDelayed(task, delayMillis);
    }

    public synchronized void cancel(int taskId) {
        Runnable task = tasks.get(taskId);
        if (task != null) {
            handler.removeCallbacks(task);
            tasks.remove(taskId);
        }
    }
}
