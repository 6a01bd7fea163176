/*
 * Loads a full-screen video from the bytedance ad SDK for a position id, using the bid response
 * when one is set, and reports its life cycle to the shared IAdListener. loadAfterInitNormalOrS2S
 * stores the loaded ad in fullScreenAd. doShow and getAdvertisersInformation both work on that
 * field, so they need a completed load. The ad's interaction callbacks are mapped to listener
 * calls and show or hide the video tip float.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.obraren.sceneadsdk.adcore.ad.controller.VideoAdFloatController;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import lombok.SneakyThrows;

import org.json.JSONObject;

public class CsjFullScreenVideoLoader extends CsjBiddingLoader {

    /**
     * Null until onFullScreenVideoAdLoad, and replaced on each successful load.
     */
    private TTFullScreenVideoAd fullScreenAd;

    public CsjFullScreenVideoLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigInfo, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigInfo, adListener, params, sceneAdId);
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

    @SneakyThrows
    @Override
    protected JSONObject getAdvertisersInformation() {
        Field displayAdsField = fullScreenAd.getClass().getDeclaredField("b");
        displayAdsField.setAccessible(true);
        Object displayAdsInfo = displayAdsField.get(fullScreenAd);

        Method bt = displayAdsInfo.getClass().getDeclaredMethod("bt");
        return (JSONObject) bt.invoke(displayAdsInfo);
    }

    @Override
    protected void doShow(Activity activity) {
        // Does nothing when no ad has loaded or no activity was passed.
        if (fullScreenAd != null && activity != null) {
            fullScreenAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        // Reported as REWARD_VIDEO even though a full-screen video is what gets loaded.
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        // 创建广告位参数
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(1);
        // With a non-empty bid response, the slot carries it and the load fetches that bid's ad;
        // otherwise a normal load for positionId runs.
        if (!TextUtils.isEmpty(bidResponse)) {
            builder.withBid(bidResponse);
        }

        // 加载广告
        createAdNative().loadFullScreenVideoAd(builder.build(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.loge(AD_LOG_TAG, toString() + " CsjLoader27 onError,sceneAdId:" + sceneAdId + ",position:" + positionId + ",code: " + code + ", message: " + message);
                // The next source is tried before the failure stat is recorded. The stat text
                // joins code and message, so code 5 with message "x" gives "5-x".
                loadNext();
                loadFailStat(code + "-" + message);
            }

            @Override
            public void onFullScreenVideoCached() {
                LogUtils.logi(AD_LOG_TAG, toString() + " CsjLoader27 onFullScreenVideoCached");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                LogUtils.logi(AD_LOG_TAG, toString() + " CsjLoader27 onFullScreenVideoAdLoad sceneAdId:" + sceneAdId + ",position:" + positionId);
                fullScreenAd = ad;

                // The request id, download listener and interaction listener are all set before
                // onAdLoaded, so the listener hears of the ad only once it is fully wired.
                applyRequestId(fullScreenAd.getMediaExtraInfo());

                fullScreenAd.setDownloadListener(new CsjDownloadListener(CsjFullScreenVideoLoader.this));

                fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AD_LOG_TAG, "CsjLoader27 onAdShow sceneAdId:" + sceneAdId + ",position:" + positionId);
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }

                        // 播放浮标
                        String tip = "";
                        if (params != null) {
                            tip = params.getVideoTips();
                        }
                        VideoAdFloatController.getIns(application).showTip(tip);

                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logi(AD_LOG_TAG, "CsjLoader27 onAdVideoBarClick");
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.logi(AD_LOG_TAG, "CsjLoader27 onAdClose");
                        VideoAdFloatController.getIns(application).hideTip();
                        if (adListener != null) {
                            // onRewardFinish is sent on every close, before onAdClosed, whether
                            // the video completed or was skipped.
                            adListener.onRewardFinish();
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(AD_LOG_TAG, "CsjLoader27 onVideoComplete");
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                        // The tip shown in onAdShow is hidden when the video completes, is
                        // skipped or is closed.
                        VideoAdFloatController.getIns(application).hideTip();
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.logi(AD_LOG_TAG, "CsjLoader27 onSkippedVideo");
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                        VideoAdFloatController.getIns(application).hideTip();
                    }
                });

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    protected String getBidToken() {
        // The bid token comes from the SDK for the slot made by createAdSlot, with the other
        // arguments passed as given.
        return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), true, 8);
    }
}
