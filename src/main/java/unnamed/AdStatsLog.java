package unnamed;

import android.util.Log;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

/**
 * Error logging under one tag. The outer methods log only when SceneAdSdk.isDebug() returns true;
 * the nested AdStatsErrorLog logs every time.
 */
public class AdStatsLog {

    private static final String AD_STATS_LOG_TAG = "U_ROI_AdStats";

    /**
     * 出现错误
     *
     * @param className  className
     * @param methodName methodName
     * @param msg1       msg1
     */
    public static void logError(String className, String methodName, Object msg1) {
        // The shorter overloads pad the missing messages with "", so their lines end with trailing
        // spaces.
        logError(className, methodName, msg1, "");
    }

    /**
     * 出现错误
     *
     * @param className  className
     * @param methodName methodName
     * @param msg1       msg1
     * @param msg2       msg2
     */
    public static void logError(String className, String methodName, Object msg1, Object msg2) {
        logError(className, methodName, msg1, msg2, "");
    }


    /**
     * 出现错误
     *
     * @param className  className
     * @param methodName methodName
     * @param msg1       msg1
     * @param msg2       msg2
     * @param msg3       msg3
     */
    public static void logError(String className, String methodName, Object msg1, Object msg2, Object msg3) {
        logError(className, methodName, msg1, msg2, msg3, "");
    }


    /**
     * 出现错误
     *
     * @param className  className
     * @param methodName methodName
     * @param msg1       msg1
     * @param msg2       msg2
     * @param msg3       msg3
     * @param msg4       msg4
     */
    public static void logError(String className, String methodName, Object msg1, Object msg2, Object msg3, Object msg4) {
        if (SceneAdSdk.isDebug()) {
            // Format: "className# methodName(), msg1 msg2 msg3 msg4". Null arguments print as
            // "null".
            Log.e(AD_STATS_LOG_TAG,
                    className + "# " + methodName + "(), " + msg1 + " " + msg2 + " " + msg3 + " " + msg4);

        }
    }

    /**
     * 出现异常
     *
     * @param className  className
     * @param methodName methodName
     * @param msg        msg
     * @param throwable  throwable
     */
    public static void logThrowable(String className, String methodName, Object msg, Throwable throwable) {
        if (SceneAdSdk.isDebug()) {
            // Uses a different format from the other methods: the parts are separated by single
            // spaces, with no "#" or "()".
            Log.e(AD_STATS_LOG_TAG, className + " " + methodName + " " + msg, throwable);
        }
    }


    /**
     * Same formats as the outer class but with no debug check, so these lines are logged
     * whatever isDebug() returns.
     */
    public static class AdStatsErrorLog {
        public static void logError(String className, String methodName, Object msg1, Object msg2, Object msg3) {
            logError(className, methodName, msg1, msg2, msg3, "");
        }

        public static void logError(String className, String methodName, Object msg1, Object msg2, Object msg3, Object msg4) {
            Log.e(AD_STATS_LOG_TAG,
                    className + "# " + methodName + "(), " + msg1 + " " + msg2 + " " + msg3 + " " + msg4);
        }

        /**
         * 出现异常
         *
         * @param className  className
         * @param methodName methodName
         * @param msg        msg
         * @param throwable  throwable
         */
        public static void logThrowable(String className, String methodName, Object msg, Throwable throwable) {
            Log.e(AD_STATS_LOG_TAG, className + " " + methodName + " " + msg, throwable);
        }
    }
}
