/*
 * Loads one draw-feed express ad from the bytedance ad SDK, renders it and adds its view to the
 * banner container from the worker params. loadAfterInitNormalOrS2S sizes the slot from the
 * container or the screen and attaches a bid response when there is one. On load it stores the
 * first ad in expressAd and wires the download and interaction listeners. Render success reports
 * loaded, while errors, empty results and render failures all move on through loadNext. doShow
 * attaches the view only once it is loaded and unparented, and destroy releases the ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.utils.graphics.PxUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class CsjDrawAdLoader extends CsjBiddingLoader {

    /**
     * Set from the first ad of a successful load; null before that and after destroy, which doShow
     * and destroy both check.
     */
    TTNativeExpressAd expressAd;

    public CsjDrawAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                           IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    protected JSONObject getAdvertisersInformation() {
        try {
            // Reads the declared field c of expressAd's grandparent class, calls that object's
            // no-argument method bt and casts the result to JSONObject; any failure, such as a
            // missing member or a wrong cast, is rethrown unchanged through sneakyThrow.
            Field fieldC = expressAd.getClass().getSuperclass().getSuperclass().getDeclaredField("c");
            fieldC.setAccessible(true);
            Object objC = fieldC.get(expressAd);
            Method getBt = objC.getClass().getDeclaredMethod("bt");
            return (JSONObject) getBt.invoke(objC);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void destroy() {
        // The parent cleans up first, then the ad is destroyed and the field cleared, so a later
        // doShow returns early.
        super.destroy();
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // Skips the show if nothing is loaded or the view already has a parent, since Android's
        // addView throws IllegalStateException for a view that still has one.
        if (expressAd == null || expressAd.getExpressAdView().getParent() != null) {
            return;
        }
        if (params == null || params.getBannerContainer() == null) {
            return;
        }

        params.getBannerContainer().addView(expressAd.getExpressAdView());

    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        // Screen size is the fallback; the container size is used only when both sides are
        // positive, because a container that is not laid out yet reports 0. Example: a 1080x0
        // container keeps the screen size.
        int adWidth = ScreenUtils.getAppScreenWidth();
        int adHeight = ScreenUtils.getAppScreenHeight();

        if (params != null) {
            ViewGroup adContainer = params.getBannerContainer();
            if (adContainer != null) {
                if(adContainer.getWidth() > 0 && adContainer.getHeight() > 0){
                    adWidth = adContainer.getWidth();
                    adHeight = adContainer.getHeight();
                }
            }
        }

        // The express size is passed in dp, converted from px, while the image size stays in px;
        // only one ad is requested.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(PxUtils.px2dip(adWidth), PxUtils.px2dip(adHeight))
                .setImageAcceptedSize(adWidth, adHeight)
                .setOrientation(1);

        // A null or empty bid response means a normal load; otherwise the bid is attached to the
        // slot.
        if (!TextUtils.isEmpty(bidResponse)) {
            builder.withBid(bidResponse);

        }
        createAdNative().loadExpressDrawFeedAd(builder.build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {

                LogUtils.loge(AD_LOG_TAG, "CSJLoader onError i 模板draw: " + code + ", s: " + message);
                loadFailStat(code + "-" + message);

                loadNext();


            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty list counts as a failure and moves to the next source without
                // recording a fail stat.
                if (list == null || list.size() == 0) {
                    loadNext();
                    return;
                }
                expressAd = list.get(0);
                applyRequestId(expressAd.getMediaExtraInfo());
                expressAd.setCanInterruptVideoPlay(true);
                expressAd.setDownloadListener(new CsjDownloadListener(CsjDrawAdLoader.this));
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String message, int code) {
                        LogUtils.loge(AD_LOG_TAG, "CSJLoader onError 模板draw 渲染出错 ： " + message);
                        loadNext();
                        loadFailStat(code + "-" + message);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }
                });
                // Rendering is asynchronous, so onAdLoaded fires from onRenderSuccess, not from
                // this load callback.
                expressAd.render();
            }
        });
    }

    @Override
    protected String getBidToken() {
        return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), true, 9);
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
