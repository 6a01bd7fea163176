/*
 * Loads and shows one express banner from the bytedance open ad SDK inside the banner container
 * from the worker parameters. Loading sizes the ad to the container's inner width and attaches any
 * bid response. When ads arrive, it keeps the first one, wires its download and interaction
 * listeners, and renders it. Render success, not load, reports onAdLoaded, while load errors,
 * empty results and render failures move on through loadNext. doShow adds the rendered view to the
 * container once, and the dislike callback removes it and reports the ad closed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.utils.common.ViewUtils;
import com.obraren.sceneadsdk.adcore.utils.graphics.PxUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class TouTiaoBannerAd extends CsjBiddingLoader {

    /**
     * Assigned only after a successful load and cleared in onDestroy; doShow and the dislike
     * callback check it for null.
     */
    private TTNativeExpressAd expressAd;
    /**
     * Passed as the accepted height of the express view; it stays 0 unless a subclass changes it.
     */
    protected int expressHeight = 0;

    public TouTiaoBannerAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                           IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected JSONObject getAdvertisersInformation() {
        try {
            // Reads the private field c of the SDK ad object and invokes its no-argument method bt
            // by reflection, returning the JSONObject it gives. Any failure, including a null
            // expressAd, is rethrown unchanged through sneakyThrow.
            Field field = expressAd.getClass().getDeclaredField("c");
            field.setAccessible(true);
            Object fieldValue = field.get(expressAd);
            Method method = fieldValue.getClass().getDeclaredMethod("bt");
            return (JSONObject) method.invoke(fieldValue);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // Showing is skipped when no ad is loaded, when its view already has a parent, or when
        // there is no banner container, so repeated calls add the view at most once.
        if (expressAd == null || expressAd.getExpressAdView().getParent() != null
                || params == null || params.getBannerContainer() == null) {
            return;
        }
        expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // expressAd may already be destroyed when a dislike reason is picked, hence the
                // null check; the view is removed before onAdClosed is reported.
                if (expressAd != null) {
                    ViewUtils.removeParent(expressAd.getExpressAdView());
                }

                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onShow() {
            }
        });
        params.getBannerContainer().addView(expressAd.getExpressAdView());
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        // Width in dp defaults to 320 and is replaced by the container's width minus horizontal
        // padding, converted from px, when that is positive. A container not yet laid out reports
        // 0 and keeps the default.
        int adWidth = 320;
        if (params != null && params.getBannerContainer() != null) {
            ViewGroup container = params.getBannerContainer();
            int containerWidth = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
            if (containerWidth > 0) {
                adWidth = PxUtils.px2dip(containerWidth);
            }
        }

        AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(adWidth, expressHeight)
                .setImageAcceptedSize(640, 320);
        // A non-empty bidResponse inherited from the bidding loader is attached so the slot loads
        // that bid.
        if (!TextUtils.isEmpty(bidResponse)) {
            adSlotBuilder.withBid(bidResponse);
        }

        createAdNative().loadBannerExpressAd(adSlotBuilder.build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load error records the code and message joined by a hyphen, so code 5 with
                // message x is recorded as 5-x, and then tries the next source.
                loadFailStat(code + "-" + message);
                loadNext();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list counts as a failed load and moves on to the next source.
                if (ads == null || ads.size() == 0) {
                    loadFailStat("加载广告数据为null");
                    loadNext();
                    return;
                }

                // Only the first ad is used even if more come back; its media extra info supplies
                // the request id.
                expressAd = ads.get(0);
                applyRequestId(expressAd.getMediaExtraInfo());
                expressAd.setDownloadListener(new CsjDownloadListener(TouTiaoBannerAd.this));

                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                        LogUtils.logi(AD_LOG_TAG, "穿山甲模板信息流--onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // Each show resets the inherited flags mIsClick and mIsNotifyShowEvent
                        // before notifying the listener.
                        mIsClick = false;
                        mIsNotifyShowEvent = false;
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                        LogUtils.logi(AD_LOG_TAG, "穿山甲模板信息流--onAdShow");
                    }

                    @Override
                    public void onRenderFail(View view, String message, int code) {
                        // A render failure goes straight to loadNext without reporting anything
                        // through adListener.
                        loadNext();
                        LogUtils.loge(AD_LOG_TAG, "穿山甲模板信息流--onRenderFail");
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                        LogUtils.logi(AD_LOG_TAG, "穿山甲模板信息流--onRenderSuccess");
                    }
                });
                // All listeners are set before render so no render or interaction callback is
                // missed.
                expressAd.render();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (expressAd != null) {
            // The reference is cleared after destroy so later doShow or dislike callbacks see
            // null.
            expressAd.destroy();
            expressAd = null;
        }
    }

    @Override
    protected String getBidToken() {
        // Requests a bidding token from the SDK's ad manager for the slot built by createAdSlot.
        return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), true, 1);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
