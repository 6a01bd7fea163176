package com.obraren.sceneadsdk.adcore.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal bar of the day's reward: how much of the total has been earned today.
 */
public class DayRewardProgressBar extends ProgressBar {

    public DayRewardProgressBar(Context context, AttributeSet attrs) {
        // Horizontal style; otherwise the bar would be a spinner.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public void setProgress(int totalAward, int todayAward) {
        // A negative total becomes 0; ProgressBar clamps a value above max, so 30 of 100 fills
        // 30%.
        setMax(Math.max(totalAward, 0));
        // ProgressBar's own setProgress(int), not this two-argument overload.
        setProgress(todayAward);
    }
}
