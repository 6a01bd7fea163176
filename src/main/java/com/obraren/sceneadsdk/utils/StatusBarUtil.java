package com.obraren.sceneadsdk.utils;

import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar styling.
 */
public class StatusBarUtil {

    /** Lets a full-screen dialog's window show through a transparent status bar. */
    public static void translateDialog(Window window) {
        // The translucent flag must be cleared, and bar backgrounds drawn by the window, for the
        // transparent color to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
