// Stand-in for the CSJ (Pangle) ad SDK: the ad loader. A load answers on the main looper: it
// fills for a non-empty code id and fails with a no-ad error for an empty one.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class TTAdNative {
    static final int ERROR_NO_AD = 20001;

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        load(slot, listener::onError, () -> new TTFeedAd(context, slot), listener::onFeedAdLoad);
    }

    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
        load(slot, listener::onError, () -> new TTDrawFeedAd(context, slot), listener::onDrawFeedAdLoad);
    }

    public void loadNativeAd(AdSlot slot, NativeAdListener listener) {
        load(slot, listener::onError, () -> new TTNativeAd(context, slot), listener::onNativeAdLoad);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        load(slot, listener::onError, () -> new TTNativeExpressAd(context, slot), listener::onNativeExpressAdLoad);
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        load(slot, listener::onError, () -> new TTNativeExpressAd(context, slot), listener::onNativeExpressAdLoad);
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        // This stub reports the video as cached right after the load callback, with the same ad,
        // while the CSJ SDK calls the cached callback only after the video has downloaded.
        load(slot, listener::onError, () -> new TTFullScreenVideoAd(context, slot), ads -> {
            listener.onFullScreenVideoAdLoad(ads.get(0));
            listener.onFullScreenVideoCached(ads.get(0));
        });
    }

    /** The placeholder answers at once, so the timeout never passes. */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        load(slot, listener::onError, () -> new TTSplashAd(context, slot), ads -> listener.onSplashAdLoad(ads.get(0)));
    }

    private static <T> void load(AdSlot slot, BiConsumer<Integer, String> error, Supplier<T> ad, Consumer<List<T>> fill) {
        StandInAd.post(() -> {
            // Any non-empty code id fills here, with no network request and no ad content, while
            // the CSJ SDK asks its servers and can also fail for lack of a matching ad.
            if (TextUtils.isEmpty(slot.codeId)) {
                error.accept(ERROR_NO_AD, "没有广告：代码位为空");
                return;
            }
            List<T> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                ads.add(ad.get());
            }
            fill.accept(ads);
        });
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    /** Named as a field type only; nothing loads interaction ads. */
    public interface InteractionAdListener {
    }
}
