package com.obraren.sceneadsdk.adcore.ad.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;

/**
 * A tip line over the full-screen video that is playing, such as what the reward is for.
 */
public class VideoAdFloatController {

    private static final VideoAdFloatController INSTANCE = new VideoAdFloatController();
    private TextView tipView;

    /**
     * The context is not used; every caller gets the same single instance.
     */
    public static VideoAdFloatController getIns(Context context) {
        return INSTANCE;
    }

    /** Shows the tip at the top of the front activity, replacing any tip shown. */
    public void showTip(String tip) {
        // Only one tip is shown at a time; the old one is removed first.
        hideTip();
        Activity activity = ActivityUtils.getTopActivity();
        // With no activity in front, no tip is shown and tipView stays null.
        if (activity == null) {
            return;
        }
        tipView = new TextView(activity);
        tipView.setText(tip);
        tipView.setTextColor(Color.WHITE);
        // Black at alpha 0x99, about 60 percent opaque.
        tipView.setBackgroundColor(0x99000000);
        tipView.setGravity(Gravity.CENTER);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content view is a FrameLayout, so these params pin the tip to the top edge at full
        // width. Must run on the main thread.
        content.addView(tipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void hideTip() {
        if (tipView != null && tipView.getParent() instanceof ViewGroup) {
            ((ViewGroup) tipView.getParent()).removeView(tipView);
        }
        // Cleared even when the tip had no parent, so the activity's view is not held after
        // hiding.
        tipView = null;
    }
}
