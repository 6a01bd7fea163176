// Stand-in for the cmgame game-centre SDK's context holder (com.cmcm.cmgame, not on Maven
// Central), under the names its callers use: the application the game centre was started with.
package com.cmcm.cmgame.utils;

import android.content.Context;

public final class q {
    private static Context context;

    private q() {
    }

    public static void a(Context application) {
        context = application.getApplicationContext();
    }

    /** The application context; null before the game centre is initialised. */
    public static Context g() {
        return context;
    }
}
