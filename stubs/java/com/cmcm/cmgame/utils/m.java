// Stand-in for the cmgame game-centre SDK's ad-event counter report (com.cmcm.cmgame, not on Maven
// Central; no report server here), under the names its callers use: the report is logged.
package com.cmcm.cmgame.utils;

import android.util.Log;

public final class m {
    private m() {
    }

    /** Reports an ad event: the source, the ad kind and the action. */
    public static void h(String source, int kind, int action) {
        Log.d("gamesdk_report", "source=" + source + " kind=" + kind + " action=" + action);
    }
}
