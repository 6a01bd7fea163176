/*
 * The constructor builds a container and a button; the setters style the button, and each
 * setNativeData() call refills the container from one ad and registers the button with it.
 */
package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;

import java.util.Collections;

/**
 * The render of a draw (full-height video) ad: the network's video view filling the container
 * and an action button at the bottom.
 */
public class VideoDrawStyle implements INativeAdRender {

    private final FrameLayout adContainer;
    private final Button button;

    public VideoDrawStyle(Context context, ViewGroup parent) {
        adContainer = new FrameLayout(context);
        button = new Button(context);
    }

    /** The button's background: one colour, or a left-to-right gradient of several. */
    public void setBtnBackgroundColors(int[] colors) {
        // Exactly one colour gives a plain background; any other count goes to the gradient.
        if (colors.length == 1) {
            button.setBackgroundColor(colors[0]);
        } else {
            button.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors));
        }
    }

    public void setBtnTextColor(int color) {
        button.setTextColor(color);
    }

    @Override
    public ViewGroup getAdContainer() {
        return adContainer;
    }

    @Override
    public void setNativeData(NativeAd<?> nativeAd) {
        // Cleared first so rendering another ad does not stack views.
        adContainer.removeAllViews();
        View video = nativeAd.getAdvancedView();
        if (video != null) {
            // Added before the button so the FrameLayout draws the button over the video.
            adContainer.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        button.setText(nativeAd.getBtnText());
        adContainer.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // The button is the one view handed over in the list that registerView() takes along with
        // the container.
        nativeAd.registerView(adContainer, Collections.<View>singletonList(button));
    }
}
