package unnamed;

import java.util.HashMap;
import java.util.Map;

public class CallbackRegistry {

    private static Map<String, ClockSampler> callbacks = new HashMap<String, ClockSampler>();

    public static void register(String callbackId, ClockSampler callback) {
        callbacks.put(callbackId, callback);
    }

    public static void dispatchShow(String callbackId) {
        ClockSampler callback = callbacks.get(callbackId);
        if (callback != null) callback.sampleClockA();
    }

    public static void dispatchClick(String callbackId) {
        ClockSampler callback = callbacks.get(callbackId);
        if (callback != null) callback.sampleClockB();
    }

    public static void dispatchClose(String callbackId) {
        ClockSampler callback = callbacks.get(callbackId);
        if (callback != null) callback.sampleClockC();
    }

    public static void dispatchFail(String callbackId) {
        ClockSampler callback = callbacks.get(callbackId);
        if (callback != null) callback.sampleClockD();
    }

    public static void dispatchReady(String callbackId) {
        ClockSampler callback = callbacks.get(callbackId);
        if (callback != null) callback.sampleClockE();
    }

    public static void dispatchStart(String callbackId) {
        ClockSampler callback = callbacks.get(callbackId);
        if (callback != null) callback.sampleClockF();
    }

    public static void dispatchStop(String callbackId) {
        ClockSampler callback = callbacks.get(callbackId);
        if (callback != null) callback.sampleClockG();
    }

    public static void dispatchPause(String callbackId) {
        ClockSampler callback = callbacks.get(callbackId);
        if (callback != null) callback.sampleClockH();
    }

    public static void dispatchResume(String callbackId) {
        ClockSampler callback = callbacks.get(callbackId);
        if (callback != null) callback.sampleClockI();
    }

    public static void dispatchComplete(String callbackId) {
        ClockSampler callback = callbacks.get(callbackId);
        if (callback != null) callback.sampleClockJ();
    }

    public static void dispatchSkip(String callbackId) {
        ClockSampler callback = callbacks.get(callbackId);
        if (callback != null) callback.sampleClockK();
    }

    public static void dispatchReward(String callbackId) {
        ClockSampler callback = callbacks.get(callbackId);
        if (callback != null) callback.sampleClockL();
    }

    public static void dispatchExpose(String callbackId) {
        ClockSampler callback = callbacks.get(callbackId);
        if (callback != null) callback.sampleClockM();
    }

    public static void dispatchCancel(String callbackId) {
        ClockSampler callback = callbacks.get(callbackId);
        if (callback != null) callback.sampleClockN();
    }

    public static void dispatchRetry(String callbackId) {
        ClockSampler callback = callbacks.get(callbackId);
        if (callback != null) callback.sampleClockO();
    }

    public static void dispatchTimeout(String callbackId) {
        ClockSampler callback = callbacks.get(callbackId);
        if (callback != null) callback.sampleClockP();
    }

    public static void dispatchDestroy(String callbackId) {
        ClockSampler callback = callbacks.get(callbackId);
        if (callback != null) callback.sampleClockQ();
    }
}
