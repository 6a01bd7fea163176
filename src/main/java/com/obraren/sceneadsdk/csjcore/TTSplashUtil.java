package com.obraren.sceneadsdk.csjcore;

import android.view.View;

import com.obraren.sceneadsdk.adcore.utils.common.ViewUtils;

import unnamed.ClickEyeManager;

/**
 * Helpers for the CSJ splash ad's click-eye display.
 */
public class TTSplashUtil {

    /** Whether the last CSJ splash's material supported the click-eye style. */
    public static boolean isSupportSplashClickEye() {
        return ClickEyeManager.getInstance().isClickEyeSupport();
    }

    public static void removeFromParent(View view) {
        // A view that still has a parent cannot be added to another one.
        ViewUtils.removeParent(view);
    }
}
