/*
 * Builds the native ad layout once in the constructor and fills it for each ad in setNativeData.
 * The vertical card holds a header row (badge image and title), the description, a media slot and
 * a 36dp action button. setNativeData sets the texts and puts the ad's advanced view into the
 * media slot after detaching it from any old parent. It then registers the whole card as the
 * single click target. getAdContainer hands the card to the caller to place.
 */
package com.quavonex.hongbao.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.obraren.sceneadsdk.adcore.utils.common.ViewUtils;
import com.obraren.sceneadsdk.adcore.utils.graphics.PxUtils;

import java.util.Collections;

/**
 * The game's layout of a native (feed) ad: the network's badge, title and description over the
 * ad's own view when it has one, and the action button. The whole ad is clickable.
 */
public class NativeAdRender implements INativeAdRender {

    private final LinearLayout adContainer;
    private final ImageView tagView;
    private final TextView titleView;
    private final TextView descView;
    private final FrameLayout mediaContainer;
    private final TextView btnView;

    public NativeAdRender(Activity activity, ViewGroup parent) {
        adContainer = new LinearLayout(activity);
        adContainer.setOrientation(LinearLayout.VERTICAL);
        adContainer.setBackgroundColor(Color.WHITE);
        int padding = PxUtils.dip2px(8);
        adContainer.setPadding(padding, padding, padding, padding);
        adContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout header = new LinearLayout(activity);
        header.setGravity(Gravity.CENTER_VERTICAL);
        tagView = new ImageView(activity);
        titleView = new TextView(activity);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(16);
        // The badge has a fixed 24 by 12 dp size; the title's width of 0 with weight 1 makes it
        // take the rest of the row.
        header.addView(tagView, new LinearLayout.LayoutParams(PxUtils.dip2px(24), PxUtils.dip2px(12)));
        header.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        descView = new TextView(activity);
        descView.setTextColor(Color.DKGRAY);
        mediaContainer = new FrameLayout(activity);
        btnView = new TextView(activity);
        btnView.setGravity(Gravity.CENTER);
        btnView.setTextColor(Color.WHITE);
        btnView.setBackgroundColor(0xFF2D7FF9);

        adContainer.addView(header);
        adContainer.addView(descView);
        adContainer.addView(mediaContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adContainer.addView(btnView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PxUtils.dip2px(36)));
    }

    @Override
    public ViewGroup getAdContainer() {
        return adContainer;
    }

    @Override
    public void setNativeData(NativeAd<?> nativeAd) {
        // A resource id of 0 means no badge, and the previous image is left in place.
        if (nativeAd.getAdTag() != 0) {
            tagView.setImageResource(nativeAd.getAdTag());
        }
        titleView.setText(nativeAd.getTitle());
        descView.setText(nativeAd.getDescription());
        btnView.setText(nativeAd.getBtnText());
        // Clears the previous ad's media, so a reused render shows only the current ad's view.
        mediaContainer.removeAllViews();
        View media = nativeAd.getAdvancedView();
        if (media != null) {
            // A view can have only one parent, and the addView below would throw
            // IllegalStateException if media were still attached elsewhere.
            ViewUtils.removeParent(media);
            // Media is shown full width at a fixed height of 180dp.
            mediaContainer.addView(media, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PxUtils.dip2px(180)));
        }
        // Registering the container itself as the only view lets a tap anywhere on the card count
        // for the ad.
        nativeAd.registerView(adContainer, Collections.<View>singletonList(adContainer));
    }
}
