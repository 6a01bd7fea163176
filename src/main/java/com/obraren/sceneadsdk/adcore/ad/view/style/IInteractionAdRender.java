package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.widget.TextView;

/**
 * A native ad render for an interstitial, with a close countdown.
 */
public interface IInteractionAdRender extends INativeAdRender {

    /**
     * The view the countdown is drawn in.
     */
    TextView getCountdownTV();

    /**
     * time is the countdown's current value.
     */
    void renderCountdownTime(int time);
}
