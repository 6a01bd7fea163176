package unnamed;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Reports an exception that was caught, to the crash reporting service.
 */
public class ErrorReporter {

    /**
     * This only posts the throwable. It is neither rethrown nor logged here.
     */
    public static void report(Throwable throwable) {
        CrashReport.postCatchedException(throwable);
    }
}
