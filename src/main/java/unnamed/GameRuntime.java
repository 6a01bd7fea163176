package unnamed;

import com.quavonex.hongbao.utils.XmLog;

/**
 * The game's side of the bridge: it counts as started once the game said it is ready, and only
 * then do scripts reach it.
 */
public class GameRuntime {

    /**
     * Volatile, so a flag set on one thread is seen at once by other threads.
     */
    private volatile boolean ready;

    public boolean isStarted() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Pause and resume only log, and ready keeps its value.
     */
    public void onPause() {
        XmLog.info("game runtime paused, started: " + ready);
    }

    public void onResume() {
        XmLog.info("game runtime resumed, started: " + ready);
    }
}
