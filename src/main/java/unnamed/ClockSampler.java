/*
 * Offers one no-argument hook for each ad or playback lifecycle event, such as show, click,
 * reward, timeout and destroy. No hook keeps state, so they can be called in any order and any
 * number of times.
 */
package unnamed;

import android.os.SystemClock;

/**
 * 每个方法读取一次开机以来的时钟，结果不被使用
 */
public class ClockSampler {

    public void onShow() {
        // elapsedRealtime counts milliseconds since boot, including deep sleep, and does not
        // change when the wall-clock time is changed.
        SystemClock.elapsedRealtime();
    }
    public void onClick() {
        SystemClock.elapsedRealtime();
    }
    public void onClose() {
        SystemClock.elapsedRealtime();
    }
    public void onFail() {
        SystemClock.elapsedRealtime();
    }
    public void onReady() {
        SystemClock.elapsedRealtime();
    }

    public void onStart() {
        SystemClock.elapsedRealtime();
    }

    public void onStop() {
        SystemClock.elapsedRealtime();
    }

    public void onPause() {
        SystemClock.elapsedRealtime();
    }

    public void onResume() {
        SystemClock.elapsedRealtime();
    }

    public void onComplete() {
        SystemClock.elapsedRealtime();
    }

    public void onSkip() {
        SystemClock.elapsedRealtime();
    }

    public void onReward() {
        SystemClock.elapsedRealtime();
    }

    public void onExpose() {
        SystemClock.elapsedRealtime();
    }

    public void onCancel() {
        SystemClock.elapsedRealtime();
    }

    public void onRetry() {
        SystemClock.elapsedRealtime();
    }

    public void onTimeout() {
        SystemClock.elapsedRealtime();
    }

    public void onDestroy() {
        SystemClock.elapsedRealtime();
    }

}
