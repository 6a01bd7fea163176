/*
 * Static map from a string id to a ClockSampler listener. Each dispatch method forwards one event
 * to the matching method of the listener registered under that id, and ids with no listener are
 * ignored silently. The map is a plain HashMap with no locking, and this class never removes
 * entries.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class CallbackRegistry {

    /**
     * Registering the same id again replaces the earlier listener.
     */
    private static Map<String, ClockSampler> callbacks = new HashMap<String, ClockSampler>();

    public static void register(String callbackId, ClockSampler callback) {
        // A null callback can be stored. Later dispatches then find null and do nothing, the same
        // as for an unknown id.
        callbacks.put(callbackId, callback);
    }

    public static void dispatchShow(String callbackId) {
        // This lookup followed by a null check is the pattern every dispatch method below repeats.
        // An exception thrown by the listener propagates to the caller.
        ClockSampler callback = callbacks.get(callbackId);
        if (callback != null) callback.onShow();
    }

    public static void dispatchClick(String callbackId) {
        ClockSampler callback = callbacks.get(callbackId);
        if (callback != null) callback.onClick();
    }

    public static void dispatchClose(String callbackId) {
        ClockSampler callback = callbacks.get(callbackId);
        if (callback != null) callback.onClose();
    }

    public static void dispatchFail(String callbackId) {
        ClockSampler callback = callbacks.get(callbackId);
        if (callback != null) callback.onFail();
    }

    public static void dispatchReady(String callbackId) {
        ClockSampler callback = callbacks.get(callbackId);
        if (callback != null) callback.onReady();
    }

    public static void dispatchStart(String callbackId) {
        ClockSampler callback = callbacks.get(callbackId);
        if (callback != null) callback.onStart();
    }

    public static void dispatchStop(String callbackId) {
        ClockSampler callback = callbacks.get(callbackId);
        if (callback != null) callback.onStop();
    }

    public static void dispatchPause(String callbackId) {
        ClockSampler callback = callbacks.get(callbackId);
        if (callback != null) callback.onPause();
    }

    public static void dispatchResume(String callbackId) {
        ClockSampler callback = callbacks.get(callbackId);
        if (callback != null) callback.onResume();
    }

    public static void dispatchComplete(String callbackId) {
        ClockSampler callback = callbacks.get(callbackId);
        if (callback != null) callback.onComplete();
    }

    public static void dispatchSkip(String callbackId) {
        ClockSampler callback = callbacks.get(callbackId);
        if (callback != null) callback.onSkip();
    }

    public static void dispatchReward(String callbackId) {
        ClockSampler callback = callbacks.get(callbackId);
        if (callback != null) callback.onReward();
    }

    public static void dispatchExpose(String callbackId) {
        ClockSampler callback = callbacks.get(callbackId);
        if (callback != null) callback.onExpose();
    }

    public static void dispatchCancel(String callbackId) {
        ClockSampler callback = callbacks.get(callbackId);
        if (callback != null) callback.onCancel();
    }

    public static void dispatchRetry(String callbackId) {
        ClockSampler callback = callbacks.get(callbackId);
        if (callback != null) callback.onRetry();
    }

    public static void dispatchTimeout(String callbackId) {
        ClockSampler callback = callbacks.get(callbackId);
        if (callback != null) callback.onTimeout();
    }

    public static void dispatchDestroy(String callbackId) {
        ClockSampler callback = callbacks.get(callbackId);
        // Dispatching destroy does not unregister the id. The listener still receives any later
        // events sent for it.
        if (callback != null) callback.onDestroy();
    }
}
