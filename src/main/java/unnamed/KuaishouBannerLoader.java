/*
 * Loads one feed template ad from KsAdSDK and shows it as a banner inside the container from the
 * worker params. loadAfterInit requests the ad, keeps the first one in feedAd, stores its eCPM as
 * the source price and reports it loaded. doShow later adds the ad's view to the banner container
 * and passes the stored price back as the bid. Errors and empty results go to loadNext with a
 * failure statistic. The ad's click, show and dislike events are relayed to adListener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.utils.common.ViewUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.List;

/**
 * 快手横幅广告加载器：模板广告放入 params 的 banner 容器
 */
public class KuaishouBannerLoader extends KsAdLoader {

    private KsFeedAd feedAd;

    public KuaishouBannerLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void doShow(Activity activity) {
        // Calling doShow before a successful load, without an activity, or without a banner
        // container does nothing, so callers may call it at any time.
        if (feedAd == null || activity == null || params == null || params.getBannerContainer() == null) {
            return;
        }
        View feedView = feedAd.getFeedView(activity);
        // A view that already has a parent counts as shown. Returning here avoids adding it twice,
        // which addView would reject with an IllegalStateException.
        if (feedView.getParent() != null) {
            return;
        }
        if (curADSourceEcpmPrice != null && curADSourceEcpmPrice > 0) {
            // The price round-trips through cents. For example, an eCPM of 1500 is stored as 15.0
            // and bid back as 1500; the int cast drops any fraction.
            feedAd.setBidEcpm((int) (curADSourceEcpmPrice * 100));
        }
        params.getBannerContainer().addView(feedView);
    }

    @Override
    protected void loadAfterInit() {
        // The result arrives later through the listener; feedAd stays null until onFeedAdLoad, and
        // doShow checks for that.
        KsAdSDK.getLoadManager().loadFeedAd(createSceneBuilder().build(), new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.loge(AD_LOG_TAG, "KuaiShouLoader3 onError, code: " + code + ", message: " + message);
                loadNext();
                loadFailStat(code + "-" + message);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                LogUtils.logi(AD_LOG_TAG, "KuaiShouLoader3 onFeedAdLoad");
                // Only the first ad of the list is used. An empty list, or a null first entry, is
                // treated as a failure, just like onError.
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    loadNext();
                    loadFailStat("获取快手展示对象为空");
                    return;
                }
                feedAd = list.get(0);
                feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        LogUtils.logi(AD_LOG_TAG, "KuaiShouLoader3 onAdClicked");
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AD_LOG_TAG, "KuaiShouLoader3 onAdShow");
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onDislikeClicked() {
                        LogUtils.logi(AD_LOG_TAG, "KuaiShouLoader3 onDislikeClicked");
                        // It detaches the view that getFeedView returns for the application
                        // context from whatever holds it, then reports the ad closed.
                        ViewUtils.removeParent(feedAd.getFeedView(application));
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }
                });
                // A zero or negative eCPM leaves the current price unchanged.
                if (feedAd.getECPM() > 0) {
                    setCurADSourceEcpmPrice(feedAd.getECPM() / 100.0);
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    /**
     * true, because the loaded ad's own eCPM is read and stored as the price in onFeedAdLoad.
     */
    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
