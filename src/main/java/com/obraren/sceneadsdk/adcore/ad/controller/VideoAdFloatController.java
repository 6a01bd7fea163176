package com.obraren.sceneadsdk.adcore.ad.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.obraren.sceneadsdk.adcore.utils.common.ViewUtils;
import com.obraren.sceneadsdk.adcore.utils.graphics.PxUtils;

/**
 * The tip floating over a playing video ad (such as what the user gets for watching it).
 */
public class VideoAdFloatController {

    private static VideoAdFloatController instance;

    private final Context context;
    private TextView tipView;

    private VideoAdFloatController(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized VideoAdFloatController getIns(Context context) {
        if (instance == null) {
            instance = new VideoAdFloatController(context);
        }
        return instance;
    }

    /** Shows the tip at the top of the top activity, replacing one shown before; an empty tip shows nothing. */
    public void showTip(String tip) {
        hideTip();
        Activity activity = ActivityUtils.getTopActivity();
        if (TextUtils.isEmpty(tip) || activity == null) {
            return;
        }
        tipView = new TextView(context);
        tipView.setText(tip);
        tipView.setTextColor(Color.WHITE);
        tipView.setBackgroundColor(0xCC000000);
        int padding = PxUtils.dip2px(8);
        tipView.setPadding(padding, padding, padding, padding);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(tipView, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void hideTip() {
        ViewUtils.removeParent(tipView);
        tipView = null;
    }
}
