// Stand-in for the cmgame game-centre SDK's ad report (com.cmcm.cmgame, not on Maven Central; no
// report server here), under the names its callers use: the report is logged.
package com.cmcm.cmgame.report;

import android.util.Log;

public class k {
    /** Reports an ad event of a game: where, which ad, the action code and its labels. */
    public void q(String gameName, String posId, String materialId, byte action, String adType, String entry, String style, String source) {
        Log.d("gamesdk_report", "game=" + gameName + " pos=" + posId + " material=" + materialId + " action=" + action
                + " type=" + adType + " entry=" + entry + " style=" + style + " source=" + source);
    }
}
