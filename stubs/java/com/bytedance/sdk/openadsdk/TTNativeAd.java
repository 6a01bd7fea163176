// Stand-in for the CSJ (Pangle) ad SDK: a native (self-rendered) ad. The app draws it from these
// fields; the views it registers report the clicks, and the container's showing the show.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TTNativeAd extends StandInAd {

    TTNativeAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    public String getTitle() {
        return "穿山甲广告";
    }

    public String getDescription() {
        return "穿山甲广告位 " + slot.codeId;
    }

    public String getSource() {
        return "穿山甲";
    }

    public String getButtonText() {
        return "查看详情";
    }

    public TTImage getIcon() {
        // Always null in this stub, unlike the SDK, which gives the ad's icon when it has one.
        return null;
    }

    public List<TTImage> getImageList() {
        // Always empty in this stub, unlike the SDK, which lists the ad's images.
        return new ArrayList<>();
    }

    public int getInteractionType() {
        return INTERACTION_TYPE;
    }

    /** The ad's own media: a placeholder. */
    public View getAdView() {
        if (view == null) {
            view = placeholder(context, getTitle() + " " + slot.codeId, null, null, null);
        }
        return view;
    }

    /** The placeholder downloads nothing. */
    public void setActivityForDownloadApp(Activity activity) {
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
        for (View clickView : clickViews) {
            clickView.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        for (View creativeView : creativeViews) {
            creativeView.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
        }
        if (container != null) {
            onShown(container, () -> listener.onAdShow(this));
        }
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
