// Stand-in for the cmgame game-centre SDK's screen helper (com.cmcm.cmgame, not on Maven Central),
// under the names its callers use.
package com.cmcm.cmgame.utils;

import android.content.Context;

public final class v {
    private v() {
    }

    /** The screen width in pixels. */
    public static int h(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** dp in pixels, rounded. */
    public static int a(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
