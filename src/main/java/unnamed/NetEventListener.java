/*
 * Times OkHttp calls. factory makes a new listener for each call, callStart records the start
 * time, and callEnd or callFailed logs the elapsed milliseconds with the url.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * Logs how long each call of NetClient's OkHttp client took, when logging is on.
 */
public class NetEventListener extends EventListener {

    private long start;

    public static EventListener.Factory factory() {
        // One instance per call keeps start from being shared between concurrent calls.
        return call -> new NetEventListener();
    }

    @Override
    public void callStart(@NonNull Call call) {
        start = System.currentTimeMillis();
    }

    @Override
    public void callEnd(@NonNull Call call) {
        // For example, a start at 1000 and an end at 1350 logs "took 350ms".
        LogUtils.logv("NetRequest", call.request().url() + " took " + (System.currentTimeMillis() - start) + "ms");
    }

    @Override
    public void callFailed(@NonNull Call call, @NonNull IOException ioe) {
        LogUtils.logv("NetRequest", call.request().url() + " failed after " + (System.currentTimeMillis() - start) + "ms: " + ioe);
    }
}
