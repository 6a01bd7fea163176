/*
 * Loads one unified native ad as a BaseAdLoader step in a waterfall. On success, the first ad
 * becomes unifiedAd, its eCPM goes to applyEcpmPrice, and it is wrapped in GdtNativeAdData for
 * display. Empty results and errors move on with loadNext. unifiedAd is later the target of the
 * bidding win and loss notices and of the resume and destroy calls, each guarded by a null check.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdListenerProxy;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

/**
 * 优量汇信息流广告加载器
 */
public class GdtNativeAd extends BaseAdLoader {

    /**
     * Null until the first successful onADLoaded; the methods that use it skip their work while it
     * is null.
     */
    private NativeUnifiedADData unifiedAd;

    public GdtNativeAd(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void doShow(Activity activity) {

        // Before a successful load, nativeAdData is null, and only renderNativeView runs.
        if (nativeAdData != null) {
            nativeAdData.setAdListener(new AdListenerProxy(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                }
            });
        }

        renderNativeView();
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        NativeADUnifiedListener nativeAdListener = new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> adList) {
                // A null or empty list is treated as no fill and passed to the next source.
                if (adList == null || adList.isEmpty()) {
                    loadNext();
                    return;
                }
                // loadData(1) asks for one ad, and only the first is used.
                unifiedAd = adList.get(0);

                applyEcpmPrice(unifiedAd.getECPM(), unifiedAd.getECPMLevel());

                nativeAdData = new GdtNativeAdData(unifiedAd, sceneAdId,
                        positionId, getSource().getSourceType(), adListener);

                // loadSucceed is set before the listener hears onAdLoaded.
                loadSucceed = true;

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNoAD(AdError error) {
                // Reports a loss with an empty winner before failing over.
                sendLossNotify("", 0, 3);
                LogUtils.loge(AD_LOG_TAG, "GDTLoader onADError: " + error.getErrorCode() + ", " + error.getErrorMsg());
                loadNext();
                // The failure stat joins code and message, so code 100 with "no ad" becomes
                // "100-no ad".
                loadFailStat(error.getErrorCode() + "-" + error.getErrorMsg());
            }
        };

        NativeUnifiedAD loader;
        // Uses the plain constructor when s2sToken is null or empty, and the token constructor
        // otherwise.
        if (TextUtils.isEmpty(s2sToken)) {
            loader = new NativeUnifiedAD(application, positionId, nativeAdListener);
        } else {
            loader = new NativeUnifiedAD(application, positionId, nativeAdListener, s2sToken);
        }
        loader.loadData(1);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (unifiedAd != null) {
            unifiedAd.destroy();
        }
    }

    @Override
    protected JSONObject getAdvertisersInformation() {
        try {
            // Reads declared field "a" of unifiedAd, then declared field "e" of that value. It
            // then invokes the no-argument method "l" declared on that object's superclass and
            // casts the result to JSONObject. A missing member or a null unifiedAd throws, and the
            // error is rethrown as is.
            Field aField = unifiedAd.getClass().getDeclaredField("a");
            aField.setAccessible(true);
            Object aObj = aField.get(unifiedAd);
            Field eField = aObj.getClass().getDeclaredField("e");
            eField.setAccessible(true);
            Object eDeviceObj = eField.get(aObj);
            Method lMethod = eDeviceObj.getClass().getSuperclass().getDeclaredMethod("l");
            return (JSONObject) lMethod.invoke(eDeviceObj);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    protected void reportWin() {
        if (unifiedAd != null) {
            // The win notice carries lossAdLoaderEcpmFen as its price.
            unifiedAd.sendWinNotification(lossAdLoaderEcpmFen);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (unifiedAd != null) {
            unifiedAd.resume();
        }
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }


    @Override
    protected void reportLoss(String winnerAdn, int winnerEcpmCent) {
        if (unifiedAd != null) {
            LogUtils.logd(AD_LOG_TAG, "平台：" + getSource().getSourceType() + "，代码位：" + positionId
                    + " 回传媒体竞价失败，输给第三方ADN：" + winnerAdn + "，输给的ecpm：" + winnerEcpmCent);
            // Passes the winner's eCPM in cents and its name through to the ad.
            unifiedAd.sendLossNotification(winnerEcpmCent, 1, winnerAdn);
        }
    }

    /**
     * Erasure makes the cast unchecked, so a checked Throwable is rethrown unwrapped. The return
     * type lets callers write "throw sneakyThrow(e)" to satisfy the compiler.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
