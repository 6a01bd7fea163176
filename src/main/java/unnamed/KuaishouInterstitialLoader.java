/*
 * Loads and shows an interstitial through KsAdSDK as a KsAdLoader step. On success, loadAfterInit
 * keeps the first ad in interstitialAd, forwards its click, close, show and skip events to
 * adListener, and stores a positive eCPM divided by 100. doShow multiplies that price back by 100
 * to set the bid, then shows the ad. Errors and empty results call loadNext and loadFailStat.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 快手插屏广告
 */
public class KuaishouInterstitialLoader extends KsAdLoader {


    /**
     * Null until a load succeeds; doShow returns without showing while it is null.
     */
    private KsInterstitialAd interstitialAd;

    public KuaishouInterstitialLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected Object getAdvertisersInformation() {
        try {
            // Reads declared field "b" of the concrete ad class as an AdTemplate. Returns the
            // first adInfoList entry, or null when the template is null or its list is empty.
            // Reflection failures are rethrown unchanged.
            Field bField = interstitialAd.getClass().getDeclaredField("b");
            bField.setAccessible(true);
            AdTemplate adTemplate = (AdTemplate) bField.get(interstitialAd);
            if (adTemplate != null && adTemplate.adInfoList.size() > 0) {
                return adTemplate.adInfoList.get(0);
            }
            return null;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }

    @Override
    protected void loadAfterInit() {
        // The request scene comes from createSceneBuilder in KsAdLoader.
        KsAdSDK.getLoadManager().loadInterstitialAd(createSceneBuilder().build(),
                new KsLoadManager.InterstitialAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        LogUtils.loge(AD_LOG_TAG, "KuaiShouLoader8 onError, code: " + code + ", message: " + message);
                        loadNext();
                        loadFailStat(code + "-" + message);
                    }

                    @Override
                    public void onRequestResult(int adNumber) {
                        // The fill count is only logged.
                        LogUtils.logi(AD_LOG_TAG, "onRequestResult : 插屏⼴告请求填充个数 " + adNumber);
                    }

                    @Override
                    public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                        LogUtils.logi(AD_LOG_TAG, "onInterstitialAdLoad : " + list);
                        // A null or empty success list counts as a failure and moves to the next
                        // source.
                        if (list == null || list.size() == 0) {
                            loadNext();
                            loadFailStat("onSplashScreenAdLoad success but empty");
                            return;
                        }
                        interstitialAd = list.get(0);
                        // The listener is attached before onAdLoaded fires, so events from a later
                        // show are routed. Page dismiss and the video start, end and error events
                        // are only logged.
                        interstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                LogUtils.logi(AD_LOG_TAG, "KuaiShouLoader8 onAdClicked");
                                if (adListener != null) {
                                    adListener.onAdClicked();
                                }
                            }

                            @Override
                            public void onAdClosed() {
                                LogUtils.logi(AD_LOG_TAG, "KuaiShouLoader8 onAdClosed");
                                if (adListener != null) {
                                    adListener.onAdClosed();
                                }
                            }

                            @Override
                            public void onAdShow() {
                                LogUtils.logi(AD_LOG_TAG, "KuaiShouLoader8 onAdShow");
                                if (adListener != null) {
                                    adListener.onAdShowed();
                                }
                            }

                            @Override
                            public void onPageDismiss() {
                                LogUtils.logi(AD_LOG_TAG, "KuaiShouLoader8 onPageDismiss");
                            }

                            @Override
                            public void onSkippedAd() {
                                LogUtils.logi(AD_LOG_TAG, "KuaiShouLoader8 onSkippedAd");
                                if (adListener != null) {
                                    // A skip is reported as onSkippedVideo.
                                    adListener.onSkippedVideo();
                                }
                            }

                            @Override
                            public void onVideoPlayEnd() {
                                LogUtils.logi(AD_LOG_TAG, "KuaiShouLoader8 onVideoPlayEnd");
                            }

                            @Override
                            public void onVideoPlayError(int code, int extra) {
                                LogUtils.logi(AD_LOG_TAG, "KuaiShouLoader8 onVideoPlayError code=" + code +",extra=" + extra);
                            }

                            @Override
                            public void onVideoPlayStart() {
                                LogUtils.logi(AD_LOG_TAG, "KuaiShouLoader8 onVideoPlayStart");
                            }
                        });
                        // A value of 1500 is stored as 15.0. Zero or less leaves the current price
                        // unchanged.
                        if (interstitialAd.getECPM() > 0) {
                            setCurADSourceEcpmPrice(interstitialAd.getECPM() / 100.0);
                        }

                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }
                });
    }

    @Override
    protected void doShow(Activity activity) {
        if (interstitialAd == null || activity == null) {
            return;
        }
        if (curADSourceEcpmPrice != null && curADSourceEcpmPrice > 0) {
            // This reverses the division, so 15.0 becomes a bid of 1500. The int cast truncates,
            // so 15.007 gives 1500.
            interstitialAd.setBidEcpm((int) (curADSourceEcpmPrice * 100));
        }
        // Shown with a default play configuration.
        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                .build();
        interstitialAd.showInterstitialAd(activity, videoPlayConfig);
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    /**
     * Same unchecked rethrow as in GdtNativeAd, so reflective checked exceptions escape
     * getAdvertisersInformation unwrapped.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
