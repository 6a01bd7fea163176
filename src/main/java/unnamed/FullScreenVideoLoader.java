/*
 * Loads and shows a full-screen video ad from TTAdSdk as a CsjBiddingLoader.
 * loadAfterInitNormalOrS2S requests the ad. On success it stores the ad, applies the request id
 * from its media extra info, attaches a download listener and an interaction listener, and reports
 * onAdLoaded. On error it calls loadNext and records a failure stat. doShow later shows the stored
 * ad on an activity, and the interaction listener forwards show, click, complete, skip and close
 * to the IAdListener while showing or hiding the VideoAdFloatController tip.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.obraren.sceneadsdk.adcore.ad.controller.VideoAdFloatController;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class FullScreenVideoLoader extends CsjBiddingLoader {

    private TTFullScreenVideoAd ad;

    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public FullScreenVideoLoader(final Context application, final AdSource adSource,
                                 final PositionConfigBean.PositionConfigItem positionConfigItem, final IAdListener adListener,
                                 final AdWorkerParams params, String sceneAdId) {
        super(application, adSource, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    protected JSONObject getAdvertisersInformation() {
        try {
            // Reads advertiser data by reflection: it takes the ad's declared field b, calls the
            // no-argument method bt on that object and casts the result to JSONObject. If ad is
            // still null, getClass throws a NullPointerException, which is rethrown like any other
            // failure.
            Class adClass = ad.getClass();
            Field field = adClass.getDeclaredField("b");
            field.setAccessible(true);
            Object inner = field.get(ad);

            //获取b类中的bt（）方法
            Class innerClass = inner.getClass();
            Method method = innerClass.getDeclaredMethod("bt");
            //执行bt（）方法
            return (JSONObject) method.invoke(inner);
        }catch (Throwable throwable){
            // sneakyThrow rethrows the original throwable unchanged, checked or not, without
            // wrapping it; the return type exists only so the throw statement compiles.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // Does nothing before a successful load or without an activity.
        if (ad != null && activity != null) {
            ad.setFullScreenVideoAdInteractionListener(interactionListener);
            ad.showFullScreenVideoAd(activity);
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        createAdNative().loadFullScreenVideoAd(createAdSlot(), new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                LogUtils.loge(AD_LOG_TAG,toString() + " CSJLoader onError,sceneAdId:"+sceneAdId+",position:"+positionId+",code: " + code + ", message: " + message);
                // The next source is tried first, then the failure is recorded as code-message;
                // for example, code 5 with message timeout gives 5-timeout.
                loadNext();
                loadFailStat(code+"-"+message);
            }

            @Override
            public void onFullScreenVideoCached() {
                LogUtils.logi(AD_LOG_TAG,toString() + " CSJLoader onFullScreenVideoCached");
            }

            // The cached callbacks only log or do nothing; readiness is reported from
            // onFullScreenVideoAdLoad.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                LogUtils.logi(AD_LOG_TAG,toString() + " CSJLoader onFullScreenVideoAdLoad sceneAdId:"+sceneAdId+",position:"+positionId);
                // The newly loaded ad replaces any earlier one on this loader.
                FullScreenVideoLoader.this.ad = ad;
                applyRequestId(FullScreenVideoLoader.this.ad.getMediaExtraInfo());
                FullScreenVideoLoader.this.ad.setDownloadListener(new CsjDownloadListener(FullScreenVideoLoader.this));
                interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AD_LOG_TAG,"CSJLoader onAdShow sceneAdId:"+sceneAdId+",position:"+positionId);
                        // Every callback checks adListener for null, so a loader without a
                        // listener still shows and hides the tip.
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                        // Passes an empty tip text when params is null. The tip is hidden again
                        // when the video completes, is skipped or is closed.
                        VideoAdFloatController.getIns(application).showTip(params != null ? params.getVideoTips() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logi(AD_LOG_TAG,"CSJLoader onAdVideoBarClick");
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.logi(AD_LOG_TAG,"CSJLoader onAdClose");
                        VideoAdFloatController.getIns(application).hideTip();
                        if (adListener != null) {
                            // Closing reports onRewardFinish before onAdClosed, in that order.
                            adListener.onRewardFinish();
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(AD_LOG_TAG,"CSJLoader onVideoComplete");
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                        VideoAdFloatController.getIns(application).hideTip();
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.logi(AD_LOG_TAG,"CSJLoader onSkippedVideo");
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                        VideoAdFloatController.getIns(application).hideTip();
                    }
                };
                FullScreenVideoLoader.this.ad.setFullScreenVideoAdInteractionListener(interactionListener);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    protected String getBidToken() {
        // The bidding token is built from a fresh ad slot, with true and 8 passed as given.
        return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), true, 8);
    }

    @Override
    protected boolean isVideo() {
        // Marks this loader's ads as video.
        return true;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so a checked throwable passes through without a
        // throws clause while the same object is rethrown.
        throw (T) thrown;
    }
}
