// Stand-in for the Kuaishou ad SDK: a native (self-rendered) ad. Its material names the position;
// the app's views registered for it report clicks, and their container's showing reports the show.
package com.kwad.sdk.api;

import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public class KsNativeAd {
    private final long posId;

    KsNativeAd(long posId) {
        this.posId = posId;
    }

    public int getECPM() {
        // In this stub every ad reports a fixed 100, while the SDK reports each ad's own price.
        return AdPlaceholder.ECPM;
    }

    /** There is no network to tell of the price the ad won at. */
    public void setBidEcpm(int ecpm) {
    }

    public String getAppName() {
        return "快手原生广告 " + posId;
    }

    public String getAdDescription() {
        return "快手原生广告的描述 " + posId;
    }

    public String getAdSource() {
        return "快手";
    }

    /** No app icon or image: the placeholder fetches none. */
    public String getAppIconUrl() {
        return null;
    }

    public List<KsImage> getImageList() {
        return Collections.emptyList();
    }

    public String getActionDescription() {
        return "立即查看";
    }

    /** A landing page, not an app download. */
    public int getInteractionType() {
        return 2;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        AdPlaceholder.onShown(container, () -> listener.onAdShow(this));
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);
    }
}
