/*
 * Loads a native ad from the KsAdSDK load manager and keeps the first non-null ad. It wraps that
 * ad in KuaiShouNativeAdData and notifies adListener, or falls through to loadNext and records the
 * failure. The ad's eCPM arrives as an integer, is divided by 100 into curADSourceEcpmPrice, and
 * is multiplied back by 100 when the ad is shown.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.core.response.model.AdInfo;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.KuaiShouNativeAdData;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

public class KuaiShouNativeLoader extends KsAdLoader {

    private KsNativeAd ksNativeAd;

    public KuaiShouNativeLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener listener, AdWorkerParams workerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, listener, workerParams, sceneAdId);

    }

    @Override
    protected void doShow(Activity activity) {
        // Sends the price back as a bid only for a positive price on KuaiShou data. For example, a
        // stored 15.0 becomes 1500, and the int cast drops any remaining fraction.
        if (curADSourceEcpmPrice != null && curADSourceEcpmPrice > 0 && nativeAdData instanceof KuaiShouNativeAdData) {
            KsNativeAd adData = ((KuaiShouNativeAdData) nativeAdData).getKsNativeAd();
            if (adData != null) {
                adData.setBidEcpm((int) (curADSourceEcpmPrice * 100));
            }
        }

        renderNativeView();

    }


    @Override
    protected Object getAdvertisersInformation() {
        try {
            // Reads the declared field b of the ad's runtime class and casts it to the SDK's own
            // AdInfo model, not the sceneadsdk AdInfo; reflection failures are rethrown unchecked.
            Field adInfoField = ksNativeAd.getClass().getDeclaredField("b");
            adInfoField.setAccessible(true);
            return (AdInfo) adInfoField.get(ksNativeAd);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    protected void loadAfterInit() {
        KsAdSDK.getLoadManager().loadNativeAd(createSceneBuilder().build(), new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.logi(AD_LOG_TAG, "KuaiShouLoader3 onError");
                loadNext();
                loadFailStat(code + "-" + message);
            }

            @Override
            public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
                // A list whose first element is null counts as empty.
                if (list != null && !list.isEmpty() && list.get(0) != null) {
                    ksNativeAd = list.get(0);
                    nativeAdData = new KuaiShouNativeAdData(ksNativeAd, adListener);
                    // Only a positive eCPM is stored, so 0 leaves the earlier price in place; for
                    // example, 1500 becomes 15.0.
                    if (ksNativeAd.getECPM() > 0) {
                        setCurADSourceEcpmPrice(ksNativeAd.getECPM() / 100.0);
                    }
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    loadNext();
                    loadFailStat("获取快手展示对象为空");
                }
            }

        });
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
