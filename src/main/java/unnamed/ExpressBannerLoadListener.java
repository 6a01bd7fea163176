/*
 * Load callback for ExpressBannerAd: an error reports step 21, while success adds every ad to the
 * banner's list, binds listeners to the first ad, starts rendering it and then removes it from the
 * received list.
 */
package unnamed;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.utils.o;

import java.util.List;

class ExpressBannerLoadListener implements TTAdNative.NativeExpressAdListener {
    final ExpressBannerAd expressBannerAd;

    ExpressBannerLoadListener(ExpressBannerAd expressBannerAd) {
        this.expressBannerAd = expressBannerAd;
    }

    @Override
    public void onError(int code, String message) {
        Log.d("gamesdk_ExpressBanner", "loadExpressBannerAd  onError - code: " + code + " message: " + message);
        expressBannerAd.reportStat((byte) 21);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // An empty list returns before anything is bound.
        if (ads.isEmpty()) {
            return;
        }
        expressBannerAd.adList.addAll(ads);

        o.a("gamesdk_ExpressBanner", "load success express : " + ads.size());

        expressBannerAd.bindAds(ads);
        ads.get(0).render();

        ads.remove(0);
    }
}
