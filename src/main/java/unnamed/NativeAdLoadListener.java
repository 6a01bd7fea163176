/*
 * Handles load results for a NativeAdView by writing straight into its package-private queue,
 * retry counter and readiness flag. Errors trigger a direct reload up to three times; loaded ads
 * are queued and loadAd shows the head.
 */
package unnamed;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.List;

class NativeAdLoadListener implements TTAdNative.NativeAdListener {
    final NativeAdView adView;

    NativeAdLoadListener(NativeAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onError(int code, String message) {
        Log.d("gamesdk_InterAD", "loadH5Interaction onError - code: " + code + " message: " + message);
        // A retryCount of 0, 1 or 2 each trigger a retry, so the fourth error in a row resets the
        // counter, clears adReady and reports instead. Retries call loadNativeAd directly, not
        // loadAd, which would reset the count.
        if (this.adView.retryCount < 3) {
            adView.retryCount = adView.retryCount + 1;
            if (this.adView.adClient != null) {
                adView.adClient.loadNativeAd(this.adView.adSlot, this.adView.nativeListener);
            }
        } else {
            this.adView.retryCount = 0;
            this.adView.adReady = false;
            adView.reportAd((byte) 21);
        }
    }

    @Override
    public void onNativeAdLoad(List<TTNativeAd> ttNativeAds) {
        if (ttNativeAds != null && ttNativeAds.size() > 0) {
            adView.nativeAds.addAll(ttNativeAds);
            for (TTNativeAd nativeAd : adView.nativeAds){
                Log.d("gamesdk_InterAD", "loadH5Interaction onNativeAdLoad mTTPosId: "  + adView.posId+ " size: " + nativeAd.getTitle());
            }
            adView.loadAd();
        }else {
            this.adView.adReady = false;
        }
    }
}
