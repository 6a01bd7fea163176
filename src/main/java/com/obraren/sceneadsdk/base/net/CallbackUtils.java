package com.obraren.sceneadsdk.base.net;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands a result to a ResponseCallback on the main thread. A null callback is skipped.
 */
public class CallbackUtils {

    /**
     * Bound to the main looper, so callbacks run on the main thread whichever thread reports the
     * result.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static <T> void notifySuccess(ResponseCallback<T> callback, T data) {
        if (callback != null) {
            // Posted, not called directly, so even a caller on the main thread gets the result
            // only after it returns.
            MAIN.post(() -> callback.onSuccess(data));
        }
    }

    public static void notifyFailure(ResponseCallback<?> callback, String message) {
        if (callback != null) {
            MAIN.post(() -> callback.onFail(message));
        }
    }
}
