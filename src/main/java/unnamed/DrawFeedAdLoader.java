/*
 * Loads one draw-feed video ad through the TTAdNative loader and keeps the first returned ad in
 * drawFeedAd. It wraps that ad in a CsjNativeAd as nativeAdData, then notifies adListener; an
 * empty result or an error moves on with loadNext and records the failure. doShow, destroy and
 * getAdvertisersInformation all act on the stored drawFeedAd, so doShow and
 * getAdvertisersInformation rely on a successful load first. wrapperRender places the render
 * inside a VideoDrawStyle when a banner container is given, and getBidToken builds a bidding token
 * from the same slot used for loading.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.VideoDrawStyle;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class DrawFeedAdLoader extends CsjBiddingLoader {

    private TTDrawFeedAd drawFeedAd;

    public DrawFeedAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener listener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, listener, params, sceneAdId);
    }

    @Override
    protected JSONObject getAdvertisersInformation() {
        try {
            // Reaches a private field named h two superclasses above the ad's runtime class and
            // calls its no-argument method bt, casting the result to JSONObject. If that layout is
            // absent, the reflective call throws and sneakyThrow rethrows the exception unchanged.
            Field drawFeedAdField = drawFeedAd.getClass().getSuperclass().getSuperclass().getDeclaredField("h");
            drawFeedAdField.setAccessible(true);
            Object adObject = drawFeedAdField.get(drawFeedAd);
            Method infoMethod = adObject.getClass().getDeclaredMethod("bt");
            return (JSONObject) infoMethod.invoke(adObject);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void destroy() {
        if (drawFeedAd != null) {
            drawFeedAd.destroy();
        }
        super.destroy();
    }

    @Override
    protected void doShow(Activity activity) {
        if (activity != null) {
            drawFeedAd.setActivityForDownloadApp(activity);
        }
        renderNativeView();
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        createAdNative().loadDrawFeedAd(createAdSlot(), new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
                if (list != null && !list.isEmpty()) {
                    // Only the first ad is kept; any further entries in the list are ignored.
                    drawFeedAd = list.get(0);
                    applyRequestId(drawFeedAd.getMediaExtraInfo());

                    drawFeedAd.setCanInterruptVideoPlay(true);

                    // nativeAdData is set before onAdLoaded fires, so listeners can read it at
                    // once.
                    DrawFeedAdLoader.this.nativeAdData = new CsjNativeAd(drawFeedAd, adListener, DrawFeedAdLoader.this);
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    // A null or empty list is handled as a failure: the next source is tried
                    // before the failure is recorded.
                    loadNext();
                    loadFailStat("加载广告数据为null");
                }
            }

            @Override
            public void onError(int code, String message) {
                loadNext();
                loadFailStat(code + "-" + message);
                LogUtils.logi(AD_LOG_TAG, "CSJLoader onError");
            }
        });
    }

    @Override
    protected String getBidToken() {
        return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), false, 9);
    }

    @Override
    protected INativeAdRender wrapperRender(INativeAdRender iNativeAdRender) {
        iNativeAdRender = super.wrapperRender(iNativeAdRender);
        // The render is already a VideoDrawStyle, so it is returned as is rather than wrapped a
        // second time.
        if (iNativeAdRender instanceof VideoDrawStyle) {
            return iNativeAdRender;
        } else {
            ViewGroup container = params == null ? null : params.getBannerContainer();
            if (container == null) {
                return iNativeAdRender;
            } else {
                // The new wrapper is returned in place of the render from super. Button colors are
                // applied only when set, and a text color of 0 is treated as not set.
                VideoDrawStyle drawVideoWrapper = new VideoDrawStyle(application, container);
                if (params.getDrawVideoBtnColors() != null) {
                    drawVideoWrapper.setBtnBackgroundColors(params.getDrawVideoBtnColors());
                }
                if (params.getDrawVideoBtnTextColor() != 0) {
                    drawVideoWrapper.setBtnTextColor(params.getDrawVideoBtnTextColor());
                }
                return drawVideoWrapper;
            }
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so checked exceptions escape without a
     * throws clause. The return type only lets callers write throw, since the method never
     * returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
