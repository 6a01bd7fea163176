// Stand-in for the Kuaishou ad SDK: a draw (full-height video) ad, whose view the app adds to its
// container. Its close control ends the video and removes the view.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsDrawAd {
    private final long posId;
    private AdInteractionListener listener;
    private View drawView;

    KsDrawAd(long posId) {
        this.posId = posId;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public int getECPM() {
        // A fixed value for every ad in this stub, unlike the SDK, which reports each ad's own
        // price.
        return AdPlaceholder.ECPM;
    }

    /** There is no network to tell of the price the ad won at. */
    public void setBidEcpm(int ecpm) {
    }

    public View getDrawView(Context context) {
        if (drawView == null) {
            drawView = AdPlaceholder.create(context, "快手Draw广告 " + posId, v -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }, () -> {
                if (listener != null) {
                    listener.onVideoPlayEnd();
                }
            }, () -> {
                if (listener != null) {
                    listener.onAdShow();
                }
            });
        }
        return drawView;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }
}
