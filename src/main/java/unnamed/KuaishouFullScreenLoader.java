/*
 * Loads and shows one full-screen video ad through the Kwad SDK's load manager, as a KsAdLoader.
 * loadAfterInit keeps only the first ad returned and stores its ECPM divided by 100 as
 * curADSourceEcpmPrice. doShow later multiplies that price back by 100 and sets it as the bid
 * ECPM. It then shows the ad in portrait, forwarding clicks, start, end, skip and dismiss events
 * to the IAdListener. Empty results and load errors hand over to the next source through loadNext
 * and record the failure.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

public class KuaishouFullScreenLoader extends KsAdLoader {

    /**
     * 广告对象
     */
    private KsFullScreenVideoAd fullScreenAd;

    public KuaishouFullScreenLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void doShow(Activity activity) {
        // Nothing is shown unless the ad is loaded, the SDK still reports it enabled, and an
        // Activity is given.
        if (fullScreenAd != null && fullScreenAd.isAdEnable() && activity != null) {
            // showLandscape(false) shows the ad in portrait.
            KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder().showLandscape(false).build();

            // The price is written back only when it is positive. For example, an ECPM of 250 was
            // stored as 2.5, and (int)(2.5 × 100) sends 250 again; the cast drops any fractional
            // part.
            if (curADSourceEcpmPrice != null && curADSourceEcpmPrice > 0.00) {
                fullScreenAd.setBidEcpm((int)(curADSourceEcpmPrice*100));
            }

            //设置全屏视频广告交互回调
            fullScreenAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {//广告被点击
                    LogUtils.logi(AD_LOG_TAG, "KuaiShouLoader2 onAdClicked");
                    if (adListener != null) {
                        adListener.onAdClicked();
                    }
                }

                @Override
                public void onPageDismiss() {//广告关闭
                    LogUtils.logi(AD_LOG_TAG, "KuaiShouLoader2 onPageDismiss");
                    if(adListener != null){
                        // On dismiss, onRewardFinish is reported first and then onAdClosed, in
                        // that order.
                        adListener.onRewardFinish();
                        adListener.onAdClosed();
                    }
                }

                @Override
                public void onSkippedVideo() {//广告视频被跳过
                    LogUtils.logi(AD_LOG_TAG, "KuaiShouLoader2 onSkippedVideo");
                    if(adListener != null){
                        adListener.onSkippedVideo();
                    }
                }

                @Override
                public void onVideoPlayEnd() {//播放完毕
                    LogUtils.logi(AD_LOG_TAG, "KuaiShouLoader2 onVideoPlayEnd");
                    if(adListener != null){
                        adListener.onVideoFinish();
                    }
                }

                @Override
                public void onVideoPlayError(int code, int extra) {//播放出错
                    // Play errors are only logged; the listener gets no callback for them.
                    LogUtils.logi(AD_LOG_TAG, "KuaiShouLoader2 onVideoPlayError code=" + code + ",extra=" + extra);
                }

                @Override
                public void onVideoPlayStart() {//播放开始
                    LogUtils.logi(AD_LOG_TAG, "KuaiShouLoader2 onVideoPlayStart");
                    // The start of playback is what counts as the ad being shown.
                    if(adListener != null){
                        adListener.onAdShowed();
                    }
                }
            });
            //显示 全屏视频对象
            fullScreenAd.showFullScreenVideoAd(activity, videoPlayConfig);
        }

    }

    @Override
    protected Object getAdvertisersInformation() {
    	try {
            // 通过反射获取广告信息对象
            Field field = fullScreenAd.getClass().getDeclaredField("b");
            field.setAccessible(true);
            return (AdInfo) field.get(fullScreenAd);
        } catch (Throwable e) {
            // Same unchecked rethrow as below: the caught Throwable leaves this method unchanged.
            throw rethrow(e);
        }
    }

    @Override
    protected void loadAfterInit() {
        // The request comes from the base class's createSceneBuilder(). Errors call loadNext()
        // before loadFailStat, just as an empty result does.
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(createSceneBuilder().build(), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {//错误码，错误信息
                LogUtils.loge(AD_LOG_TAG, "KuaiShouLoader2 onError, code: " + errorCode + ", message: " + errorMsg);
                loadNext();
                loadFailStat(errorCode + "-" + errorMsg);
            }

            @Override
            public void onRequestResult(int adNumber) {//广告请求成功，返回广告数目

            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> adList) {//广告回调
                LogUtils.loge(AD_LOG_TAG, "onRewardVideoAdLoad");
                //广告加载成功，获取实体类KsFullScreenVideoAd

                if (adList == null || adList.size() <= 0 || adList.get(0) == null) {
                    // A null list, an empty list, or a null first element all count as a failed
                    // load.
                    loadNext();
                    loadFailStat("\u83b7\u53d6\u5feb\u624b\u5c55\u793a\u5bf9\u8c61\u4e3a\u7a7a");
                } else {
                    // Only the first ad is kept, and any further ads in the list are ignored.
                    fullScreenAd = adList.get(0);

                    // An ECPM of 0 or less leaves curADSourceEcpmPrice as it was. For example, 250
                    // becomes 250 / 100.00 = 2.5.
                    if (fullScreenAd.getECPM() > 0) {
                        setCurADSourceEcpmPrice(fullScreenAd.getECPM() / 100.00D);
                    }

                    if(adListener != null){
                        adListener.onAdLoaded();
                    }
                }
            }
        });
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // Returning true says this source reports its own ECPM, which loadAfterInit fills from the
        // ad.
        return true;
    }

    @Override
    protected boolean isVideo() {
        // Marks this loader's ad as a video.
        return true;
    }

    /**
     * 不声明地重新抛出受检异常
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so any Throwable is thrown as is,
        // without wrapping or declaring it.
        throw (T) thrown;
    }
}
