// Stand-in for the device-id SDK's stats report (com.sdk.engine, not on Maven Central; no stats
// server here): the report is logged.
package com.sdk.engine.report;

import android.util.Log;

import java.util.List;

public final class AidStatsReporter {
    private AidStatsReporter() {
    }

    public static void report(List<?> stats) {
        Log.d("AidStats", "report " + stats);
    }
}
