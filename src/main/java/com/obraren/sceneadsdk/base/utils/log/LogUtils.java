/*
 * Every log method first passes its tag through check(), which returns the tag to log under, or
 * null to drop the message. Messages go through String.valueOf, so a null message logs as "null".
 * saveLocal returns a LocalLog that appends lines to a file in the app's files folder, and it
 * ignores debug mode.
 */
package com.obraren.sceneadsdk.base.utils.log;

import android.util.Log;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.log.LogConfigManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * SDK log helper. Logs only in debug mode; an "xmscenesdk_" tag is logged only while
 * LogConfigManager keeps it enabled. A null tag logs under "xmscenesdk".
 */
public class LogUtils {

    private static final String DEFAULT_TAG = "xmscenesdk";

    public static boolean isLogEnable() {
        return SceneAdSdk.isDebug();
    }

    /**
     * Debug mode is checked first, so LogConfigManager is not consulted while logging is off. A
     * null tag skips the tag switch entirely.
     */
    private static String check(String tag) {
        if (!isLogEnable()) {
            return null;
        }
        if (tag == null) {
            return DEFAULT_TAG;
        }
        // Only tags starting with "xmscenesdk_" are filtered. Any other tag, including plain
        // "xmscenesdk", logs whenever debug mode is on. For example, "xmscenesdk_AD" logs only if
        // matchesEnabledTag returns true for it.
        if (tag.startsWith(DEFAULT_TAG + "_") && !LogConfigManager.getInstance().matchesEnabledTag(tag)) {
            return null;
        }
        return tag;
    }

    public static void logv(String tag, String msg) {
        String logTag = check(tag);
        if (logTag != null) {
            Log.v(logTag, String.valueOf(msg));
        }
    }

    public static void logd(String tag, String msg) {
        String logTag = check(tag);
        if (logTag != null) {
            Log.d(logTag, String.valueOf(msg));
        }
    }

    public static void logi(String tag, String msg) {
        String logTag = check(tag);
        if (logTag != null) {
            Log.i(logTag, String.valueOf(msg));
        }
    }

    public static void logw(String tag, String msg) {
        String logTag = check(tag);
        if (logTag != null) {
            Log.w(logTag, String.valueOf(msg));
        }
    }

    public static void loge(String tag, String msg) {
        String logTag = check(tag);
        if (logTag != null) {
            Log.e(logTag, String.valueOf(msg));
        }
    }

    public static void loge(String tag, Throwable throwable) {
        String logTag = check(tag);
        if (logTag != null) {
            // The throwable's toString becomes the message, and its stack trace follows.
            Log.e(logTag, String.valueOf(throwable), throwable);
        }
    }

    /**
     * A writer that appends lines to the named file in the app's files folder.
     */
    public static LocalLog saveLocal(String fileName) {
        // The file is fixed when saveLocal is called. SceneAdSdk.getApplication() must already be
        // set, because the files folder comes from it.
        return new LocalLog(new File(SceneAdSdk.getApplication().getFilesDir(), fileName));
    }

    public static class LocalLog {
        private final File file;

        LocalLog(File file) {
            this.file = file;
        }

        /** Appends one line; a write failure is only logged. */
        public void appendLine(String line) {
            // Append mode creates a missing file and never truncates an existing one.
            // Try-with-resources closes the writer even when the write fails.
            try (FileWriter writer = new FileWriter(file, true)) {
                writer.write(line + "\n");
            } catch (IOException e) {
                // Uses android.util.Log directly, so this failure is logged even outside debug
                // mode.
                Log.e(DEFAULT_TAG, "saveLocal " + file + ": " + e);
            }
        }
    }
}
