package com.obraren.sceneadsdk.adcore.utils.common;

import android.view.View;
import android.view.ViewGroup;

/**
 * View helpers that do nothing when given a null view.
 */
public class ViewUtils {

    /** Takes the view out of its parent, if it has one. */
    public static void removeParent(View view) {
        // A parent that is not a ViewGroup is left as it is.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Hides the view, if there is one. */
    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
