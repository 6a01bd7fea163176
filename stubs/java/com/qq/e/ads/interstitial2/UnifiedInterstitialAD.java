// Stand-in for the GDT (Tencent Youlianghui) ad SDK: an interstitial ad, loaded and shown full
// screen. Shown, it is a placeholder over the activity; closing it completes the video and closes
// the ad.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.view.View;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.AdPlaceholder;

import java.util.Map;

public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private View view;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener, Map<String, String> extra, String token) {
        this(activity, posId, listener);
    }

    public void loadFullScreenAD() {
        AdPlaceholder.post(() -> {
            AdError error = AdPlaceholder.loadError(posId);
            if (error != null) {
                listener.onNoAD(error);
            } else {
                listener.onADReceive();
            }
        });
    }

    public void showFullScreenAD(Activity activity) {
        view = AdPlaceholder.show(activity, "优量汇全屏广告 " + posId, v -> listener.onADClicked(), () -> {
            // In this stub any close reports a finished video, while the SDK calls onVideoComplete
            // only when the video plays to its end.
            if (mediaListener != null) {
                mediaListener.onVideoComplete();
            }
            listener.onADClosed();
        }, () -> {
            listener.onADOpened();
            listener.onADExposure();
        });
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public int getECPM() {
        return AdPlaceholder.ECPM;
    }

    /** The placeholder has no price level. */
    public String getECPMLevel() {
        return null;
    }

    /** There is no network to tell of the auction's result. */
    public void sendWinNotification(int price) {
    }

    /** There is no network to tell of the auction's result. */
    public void sendLossNotification(int price, int reason, String winner) {
    }

    public void destroy() {
        AdPlaceholder.remove(view);
        view = null;
    }
}
