/*
 * Loads and shows a GDT unified interstitial as a full-screen video inside the base loader's flow.
 * loadAfterInitNormalOrS2S builds a listener, then creates the ad with or without an s2s token and
 * starts loading. The listener's callbacks set the price, mark success and pass load, show, click,
 * video finish and close events to adListener; on no fill they move on to the next source. The
 * same interstitialAd field is then used by doShow, destroy, the win and loss reports and the
 * advertiser lookup. All but the lookup skip their call while the field is null.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class GdtInterstitialLoader extends BaseAdLoader {

    /**
     * Assigned only in loadAfterInitNormalOrS2S, so it stays null before loading and after the
     * non-Activity early return.
     */
    private UnifiedInterstitialAD interstitialAd;

    public GdtInterstitialLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected JSONObject getAdvertisersInformation() {
        try {
            // Follows a chain of private fields, starting two superclasses above the ad's class,
            // then calls a no-argument method that returns a JSONObject. A missing field, a null
            // link on the chain or a failed invoke all end in the catch.
            Field a = interstitialAd.getClass().getSuperclass().getSuperclass().getDeclaredField("a");
            a.setAccessible(true);
            Object adViewObject = a.get(interstitialAd);

            Field c = adViewObject.getClass().getDeclaredField("c");
            c.setAccessible(true);
            Object gdtAbstractAdObject = c.get(adViewObject);

            Field e = gdtAbstractAdObject.getClass().getDeclaredField("e");
            e.setAccessible(true);
            Object advertiseObject = e.get(gdtAbstractAdObject);


            Field g = advertiseObject.getClass().getDeclaredField("G");
            g.setAccessible(true);
            Object advObject = g.get(advertiseObject);

            Method m = advObject.getClass().getSuperclass().getDeclaredMethod("l");
            return (JSONObject) m.invoke(advObject);
        } catch (Throwable throwable) {
            // The original throwable goes out unchanged, so callers see its real type, even a
            // checked one, rather than a wrapper.
            throw rethrow(throwable);
        }
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

    @Override
    public void destroy() {
        // The base cleanup runs first; the SDK ad is released only if one was created.
        super.destroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // Does nothing when no ad was created, for example after the non-Activity early return.
        if(interstitialAd != null){
            interstitialAd.showFullScreenAD(activity);
        }
    }

    @Override
    protected void reportWin() {
        if (interstitialAd != null) {
            // Reports lossAdLoaderEcpmFen, a value held by the base loader, as the price in the
            // win notification.
            interstitialAd.sendWinNotification(lossAdLoaderEcpmFen);
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        // The full-screen ad needs an Activity. Without one, loadNext moves on to the next source,
        // the failure is recorded, a toast appears only when the SDK params are in debug mode, and
        // no SDK ad is created.
        if (activity == null) {
            LogUtils.logi(AD_LOG_TAG, "GDT 全屏视频 不支持使用非Activity类型的context！");
            loadNext();
            loadFailStat("GDT 全屏视频 不支持使用非Activity类型的context！");
            if (SceneAdSdk.getParams().isDebug()) {
                Toast.makeText(context, ("广告位 " + sceneAdId + " GDT 全屏视频 不支持使用非Activity类型的context！"), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        UnifiedInterstitialADListener gdtListener = new UnifiedInterstitialADListener() {

            @Override
            public void onADReceive() {
                LogUtils.logi(null, "GDTLoader12 onADReceive");
                // The eCPM and its level are applied from the received ad before loadSucceed is
                // set and onAdLoaded fires.
                applyEcpmPrice(interstitialAd.getECPM(), interstitialAd.getECPMLevel());
                loadSucceed = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                // The media listener is attached only after a successful receive. Of its
                // callbacks, only onVideoComplete reaches adListener, as onVideoFinish; the rest
                // only log.
                interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {
                        LogUtils.logi(null, "GDTLoader12 onVideoInit");
                    }

                    @Override
                    public void onVideoLoading() {
                        LogUtils.logi(null, "GDTLoader12 onVideoLoading");
                    }

                    @Override
                    public void onVideoReady(long videoDuration) {
                        LogUtils.logi(null, "GDTLoader12 onVideoReady" + ",videoDuration:" + videoDuration);
                    }


                    @Override
                    public void onVideoStart() {
                        LogUtils.logi(null, "GDTLoader12 onVideoStart");
                    }

                    @Override
                    public void onVideoPause() {
                        LogUtils.logi(null, "GDTLoader12 onVideoPause");
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(null, "GDTLoader12 onVideoComplete");
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                    }

                    @Override
                    public void onVideoPageOpen() {
                        LogUtils.logi(null, "GDTLoader12 onVideoPageOpen");
                    }

                    @Override
                    public void onVideoPageClose() {
                        LogUtils.logi(null, "GDTLoader12 onVideoPageClose");
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        LogUtils.logi(null, "GDTLoader12 onVideoError" + (adError != null ? "message：" + adError.getErrorMsg() + ",code" + adError.getErrorCode() : ""));
                    }
                });
            }

            @Override
            public void onNoAD(AdError adError) {
                // On no fill, a loss notice with an empty name, 0 and 3 is sent first. Then
                // loadNext tries the next source, and the failure is recorded as code and message
                // joined by a hyphen, for example code 10 with message "m" gives "10-m".
                sendLossNotify("", 0, 3);
                LogUtils.logi(null, "GDTLoader12 onNoAD: " + adError.getErrorMsg());
                loadNext();
                loadFailStat(adError.getErrorCode() + "-" + adError.getErrorMsg());
            }

            @Override
            public void onVideoCached() {
                LogUtils.logi(null, "GDTLoader12 onVideoCached");
            }

            @Override
            public void onADOpened() {
                LogUtils.logi(null, "GDTLoader12 onADOpened");
            }

            @Override
            public void onADExposure() {
                LogUtils.logi(null, "GDTLoader12 onADExposure");
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADClicked() {
                LogUtils.logi(null, "GDTLoader12 onADClicked");
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                LogUtils.logi(null, "GDTLoader12 onADClosed");
                // onRewardFinish fires before onAdClosed, so the listener sees the reward end
                // before the close.
                if (adListener != null) {
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
            }
        };

        // A null or empty s2sToken takes the plain constructor. Otherwise the token is passed,
        // with null as the fourth argument, for a server-to-server load.
        if (TextUtils.isEmpty(s2sToken)) {
            interstitialAd = new UnifiedInterstitialAD(activity, positionId, gdtListener);
        } else {
            interstitialAd = new UnifiedInterstitialAD(activity, positionId, gdtListener, null, s2sToken);
        }
        // The outcome comes back through the listener's onADReceive or onNoAD.
        interstitialAd.loadFullScreenAD();
    }

    @Override
    protected void reportLoss(String higherAdnName, int higherEcpm) {
        if (interstitialAd != null) {
            LogUtils.logd(
                    AD_LOG_TAG,
                    "平台：" + getSource().getSourceType() + "，代码位：" + positionId + " 回传媒体竞价失败，输给第三方ADN：" + higherAdnName + "，输给的ecpm：" + higherEcpm);
            // Passes the higher bidder's eCPM and name to the SDK with reason code 1. Nothing is
            // sent if no ad was created.
            interstitialAd.sendLossNotification(higherEcpm, 1, higherAdnName);
        }
    }


    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    // 原样抛出异常，不包装受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased at runtime, so this cast never fails and the same object is thrown. The
        // RuntimeException return type only lets callers write throw rethrow(t); the method never
        // returns normally.
        throw (T) thrown;
    }
}
