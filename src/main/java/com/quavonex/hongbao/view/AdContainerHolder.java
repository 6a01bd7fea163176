package com.quavonex.hongbao.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds the containers that ads are shown in, laid over the engine view of the main screen: the
 * feed container, placed where the game asks, and the banner container at the bottom.
 */
public class AdContainerHolder {

    private static final AdContainerHolder INSTANCE = new AdContainerHolder();
    private FrameLayout feedContainer;
    private FrameLayout bannerContainer;

    public static AdContainerHolder getInstance() {
        return INSTANCE;
    }

    /** Adds the (hidden) ad containers over the engine view held by root. */
    public void init(FrameLayout root) {
        feedContainer = addContainer(root, Gravity.TOP);
        bannerContainer = addContainer(root, Gravity.BOTTOM);
    }

    private static FrameLayout addContainer(FrameLayout root, int gravity) {
        FrameLayout container = new FrameLayout(root.getContext());
        container.setVisibility(View.GONE);
        root.addView(container, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return container;
    }

    public ViewGroup getFeedContainer() {
        return feedContainer;
    }

    /** The banner's container. */
    public ViewGroup getContainer() {
        return bannerContainer;
    }
}
