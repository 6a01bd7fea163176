// Stand-in for the Kuaishou ad SDK: the ad loader. A load answers on the main looper: it fills for
// a position id and fails with a no-ad error for none (0).
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class KsLoadManager {
    static final int ERROR_NO_AD = 40003;

    KsLoadManager() {
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        load(scene, listener::onError, new KsInterstitialAd(scene.posId), ads -> {
            listener.onRequestResult(ads.size());
            listener.onInterstitialAdLoad(ads);
        });
    }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        load(scene, listener::onError, new KsNativeAd(scene.posId), listener::onNativeAdLoad);
    }

    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        load(scene, listener::onError, new KsDrawAd(scene.posId), listener::onDrawAdLoad);
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        load(scene, listener::onError, new KsFullScreenVideoAd(scene.posId), ads -> {
            listener.onRequestResult(ads.size());
            listener.onFullScreenVideoAdLoad(ads);
        });
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        load(scene, listener::onError, new KsRewardVideoAd(scene.posId), ads -> {
            listener.onRequestResult(ads.size());
            listener.onRewardVideoAdLoad(ads);
        });
    }

    public void loadFeedAd(KsScene scene, FeedAdListener listener) {
        load(scene, listener::onError, new KsFeedAd(scene.posId), listener::onFeedAdLoad);
    }

    /**
     * Unlike the Kuaishou SDK, which requests ads from its servers, this stub makes no request:
     * each load answers through a posted task with exactly one ad built for the position, so
     * onRequestResult always gets 1, and the only failure is a position id of 0.
     */
    private static <T> void load(KsScene scene, BiConsumer<Integer, String> error, T ad, Consumer<List<T>> fill) {
        AdPlaceholder.post(() -> {
            if (scene.posId == 0) {
                error.accept(ERROR_NO_AD, "没有广告：广告位为空");
                return;
            }
            List<T> ads = new ArrayList<>();
            ads.add(ad);
            fill.accept(ads);
        });
    }

    public interface InterstitialAdListener {
        void onError(int code, String message);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    public interface DrawAdListener {
        void onError(int code, String message);

        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onRequestResult(int adNumber);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRequestResult(int adNumber);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }
}
