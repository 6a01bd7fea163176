// Stand-in for the cmgame game-centre SDK's log helper (com.cmcm.cmgame, not on Maven Central),
// under the names its callers use.
package com.cmcm.cmgame.utils;

import android.util.Log;

public final class o {
    private o() {
    }

    public static void a(String tag, String message) {
        Log.d(tag, message);
    }
}
