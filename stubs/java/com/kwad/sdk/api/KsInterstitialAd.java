// Stand-in for the Kuaishou ad SDK: an interstitial ad. Shown, it is a placeholder over the
// activity; closing it closes the ad.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsInterstitialAd {
    private final long posId;
    private AdInteractionListener listener;

    KsInterstitialAd(long posId) {
        this.posId = posId;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public int getECPM() {
        return AdPlaceholder.ECPM;
    }

    /** There is no network to tell of the price the ad won at. */
    public void setBidEcpm(int ecpm) {
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        AdPlaceholder.show(activity, "快手插屏广告 " + posId, v -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        }, () -> {
            if (listener != null) {
                // onSkippedAd never fires in this stub, though the SDK calls it when the ad is
                // skipped.
                listener.onAdClosed();
                listener.onPageDismiss();
            }
        }, () -> {
            if (listener != null) {
                listener.onAdShow();
            }
        });
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedAd();
    }
}
