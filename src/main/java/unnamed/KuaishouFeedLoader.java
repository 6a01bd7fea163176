/*
 * Loads a single Kuaishou draw ad, keeps it, and on show adds its view to the banner container
 * from the worker params. A successful load records the ad's ECPM divided by 100 as the current
 * source price before it tells the listener, and doShow passes that price back, times 100, as the
 * bid ECPM. Failures hand over to the next loader through loadNext and record the reason.
 * Advertiser information is read by reflection from the ad's internal template.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 快手 Draw 广告加载器
 */
public class KuaishouFeedLoader extends KsAdLoader {

    /**
     * Null until onDrawAdLoad gets a usable list; until then doShow does nothing and
     * getAdvertisersInformation throws.
     */
    private KsDrawAd drawAd;

    public KuaishouFeedLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void doShow(Activity activity) {
        if (drawAd != null && activity != null) {
            View drawView = drawAd.getDrawView(activity);
            // A view that already has a parent is not added again, since Android's addView throws
            // for a child that already has one.
            if (drawView.getParent() != null) {
                // 已添加到父布局时不再展示
                return;
            }
            if (params != null && params.getBannerContainer() != null) {
                // A null or zero price sends no bid; otherwise 12.345 times 100 becomes 1234 after
                // the int cast truncates.
                if (curADSourceEcpmPrice != null && curADSourceEcpmPrice > 0d) {
                    drawAd.setBidEcpm((int) (curADSourceEcpmPrice * 100d));
                }
                params.getBannerContainer().addView(drawAd.getDrawView(activity));
            }
        }
    }

    @Override
    protected Object getAdvertisersInformation() {
        try {
            Class<?> clazz = drawAd.getClass();
            // Reads the private field named a as an AdTemplate and returns the first entry of its
            // adInfoList, or null when the template is null or the list is empty.
            Field declaredField = clazz.getDeclaredField("a");
            declaredField.setAccessible(true);
            AdTemplate template = (AdTemplate) declaredField.get(drawAd);
            if (template != null) {
                if (template.adInfoList.size() > 0) {
                    return template.adInfoList.get(0);
                }
            }
        } catch (Throwable throwable) {
            // Any failure, including a missing field or a null drawAd, is rethrown unchanged
            // without being declared.
            throw sneakyThrow(throwable);
        }
        return null;
    }

    @Override
    protected void loadAfterInit() {
        KsAdSDK.getLoadManager().loadDrawAd(createSceneBuilder().build(), new KsLoadManager.DrawAdListener() {

            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> list) {
                LogUtils.loge(AD_LOG_TAG, "onDrawAdLoad");
                // A null list, an empty list or a null first entry counts as a load failure.
                if (list == null || list.size() <= 0 || list.get(0) == null) {
                    loadNext();
                    loadFailStat("获取快手展示对象为空");
                    return;
                }
                drawAd = list.get(0);
                drawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        LogUtils.logi(AD_LOG_TAG, "KuaiShouLoader5 onAdClicked");
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AD_LOG_TAG, "KuaiShouLoader5 onAdShow");
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        LogUtils.logi(AD_LOG_TAG, "KuaiShouLoader5 onVideoPlayEnd");
                    }

                    @Override
                    public void onVideoPlayError() {
                        LogUtils.logi(AD_LOG_TAG, "KuaiShouLoader5 onVideoPlayError");
                    }

                    @Override
                    public void onVideoPlayPause() {
                        LogUtils.logi(AD_LOG_TAG, "KuaiShouLoader5 onVideoPlayPause");
                    }

                    @Override
                    public void onVideoPlayResume() {
                        LogUtils.logi(AD_LOG_TAG, "KuaiShouLoader5 onVideoPlayResume");
                    }

                    @Override
                    public void onVideoPlayStart() {
                        LogUtils.logi(AD_LOG_TAG, "KuaiShouLoader5 onVideoPlayStart");
                    }
                });
                // Recorded only when positive, so 850 becomes 8.5, and set before onAdLoaded so
                // the price is already stored when the listener is told.
                if (drawAd.getECPM() > 0) {
                    KuaishouFeedLoader.this.setCurADSourceEcpmPrice(drawAd.getECPM() / 100d);
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onError(int code, String message) {
                LogUtils.loge(AD_LOG_TAG, "KuaiShouLoader5 onError, code: " + code + ", message: " + message);
                // Moves on to the next loader and records the code and message joined by a dash.
                loadNext();
                loadFailStat(code + "-" + message);
            }
        });
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    /**
     * 不声明受检异常地重新抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) throwable;
    }
}
