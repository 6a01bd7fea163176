/*
 * Loads a rewarded video ad from KsAdSDK and plays it in portrait on doShow. loadAfterInit keeps
 * the first ad returned, stores its eCPM as the source price and reports it loaded. doShow checks
 * the ad is still usable, passes the price back as the bid, attaches a listener and starts
 * playback. The listener maps video events onto adListener: play start is the show, play end the
 * finish, reward verification the reward, and page dismissal the close. Load errors and empty
 * lists go to loadNext with a failure statistic.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.List;

/**
 * 快手激励视频广告加载器
 */
public class KuaishouRewardVideoLoader extends KsAdLoader {

    private KsRewardVideoAd rewardVideoAd;

    public KuaishouRewardVideoLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void doShow(Activity activity) {
        // isAdEnable is checked at show time, so an ad that is no longer usable is skipped without
        // any callback to adListener.
        if (rewardVideoAd == null || !rewardVideoAd.isAdEnable() || activity == null) {
            return;
        }
        if (curADSourceEcpmPrice != null && curADSourceEcpmPrice > 0) {
            // The price round-trips through cents, as in loading: an eCPM of 2000 becomes 20.0,
            // then a bid of 2000.
            rewardVideoAd.setBidEcpm((int) (curADSourceEcpmPrice * 100));
        }
        // The listener is attached just before playback, so each doShow sets a fresh one in place
        // of any earlier one.
        rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                LogUtils.logi(AD_LOG_TAG, "KuaiShouLoader1 onAdClicked");
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onPageDismiss() {
                LogUtils.logi(AD_LOG_TAG, "KuaiShouLoader1 onPageDismiss");
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                LogUtils.logi(AD_LOG_TAG, "KuaiShouLoader1 onVideoPlayError code=" + code + ",extra=" + extra);
            }

            @Override
            public void onVideoPlayEnd() {
                LogUtils.logi(AD_LOG_TAG, "KuaiShouLoader1 onVideoPlayEnd");
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onVideoPlayStart() {
                // The show is reported when playback starts, not when the ad page opens.
                LogUtils.logi(AD_LOG_TAG, "KuaiShouLoader1 onVideoPlayStart");
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onRewardVerify() {
                // The reward is reported on verification, separately from onVideoPlayEnd, so a
                // finish and a reward are two distinct callbacks.
                LogUtils.logi(AD_LOG_TAG, "KuaiShouLoader1 onRewardVerify");
                if (adListener != null) {
                    adListener.onRewardFinish();
                }
            }
        });
        // showLandscape(false) plays the video in portrait.
        rewardVideoAd.showRewardVideoAd(activity, new KsVideoPlayConfig.Builder().showLandscape(false).build());
    }

    @Override
    protected void loadAfterInit() {
        KsAdSDK.getLoadManager().loadRewardVideoAd(createSceneBuilder().build(), new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.loge(AD_LOG_TAG, "KuaiShouLoader1 onError, code: " + code + ", message: " + message);
                loadNext();
                loadFailStat(code + "-" + message);
            }

            // The ad count is not used; the list passed to onRewardVideoAdLoad decides success.
            @Override
            public void onRequestResult(int adNumber) {
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                LogUtils.logi(AD_LOG_TAG, "KuaiShouLoader1 onRewardVideoAdLoad");
                // Only the first ad is kept. An empty list, or a null first entry, fails the load
                // as onError does.
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    loadNext();
                    loadFailStat("获取快手展示对象为空");
                    return;
                }
                rewardVideoAd = list.get(0);
                // A zero or negative eCPM keeps the existing price.
                if (rewardVideoAd.getECPM() > 0) {
                    setCurADSourceEcpmPrice(rewardVideoAd.getECPM() / 100.0);
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    @Override
    protected boolean isVideo() {
        // Marks this loader as a video ad for the base class.
        return true;
    }
}
