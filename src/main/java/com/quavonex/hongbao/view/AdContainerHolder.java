package com.quavonex.hongbao.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds the containers that ads are shown in, laid over the engine view of the main screen.
 */
public class AdContainerHolder {

    /**
     * One holder per process. Each init adds two new containers, and the getters return the latest
     * ones.
     */
    private static final AdContainerHolder INSTANCE = new AdContainerHolder();
    private FrameLayout feedContainer;
    private FrameLayout bannerContainer;

    public static AdContainerHolder getInstance() {
        return INSTANCE;
    }

    /** Adds the (hidden) feed container and banner container over the engine view held by root. */
    public void init(FrameLayout root) {
        feedContainer = new FrameLayout(root.getContext());
        // Starts as GONE, so it takes no space until it is shown.
        feedContainer.setVisibility(View.GONE);
        root.addView(feedContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        // Added after the feed container, so the banner draws above it where they overlap.
        bannerContainer = new FrameLayout(root.getContext());
        bannerContainer.setVisibility(View.GONE);
        root.addView(bannerContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** The banner container, at the bottom of the main screen. */
    public ViewGroup getContainer() {
        // Null until init runs.
        return bannerContainer;
    }

    public ViewGroup getFeedContainer() {
        return feedContainer;
    }
}
