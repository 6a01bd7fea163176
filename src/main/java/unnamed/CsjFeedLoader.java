/*
 * Loads one feed ad through the ad SDK's TTAdNative, on top of CsjBiddingLoader. The load builds
 * an AdSlot; on success it wraps the first ad as nativeAdData and notifies adListener, and on an
 * error or an empty list it moves on with loadNext(). doShow renders the view and destroy releases
 * the held feed ad. buildAdSlot also serves getBidToken, so the bid token and the load request
 * share the same slot settings.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;

/**
 * 穿山甲信息流广告加载器
 */
public class CsjFeedLoader extends CsjBiddingLoader {

    private TTFeedAd feedAd;

    public CsjFeedLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
        // Makes buildAdSlot add supportRenderControl to every slot it builds.
        renderControlEnabled = true;
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        createAdNative().loadFeedAd(buildAdSlot(), new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.logi(AD_LOG_TAG, "CSJLoader onError sceneAdId:" + sceneAdId + ",position:"+positionId
                        + ",code: " + code  + ", message: " + message);
                // The next source is tried before the failure is recorded, as "code-message".
                loadNext();
                loadFailStat(code + "-" + message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                LogUtils.logi(AD_LOG_TAG, "CSJLoader onFeedAdLoad sceneAdId:" + sceneAdId + ",position:"+positionId);

                if (list != null && !list.isEmpty()) {
                    // The slot asks for one ad, so only the first entry is kept.
                    feedAd = list.get(0);
                    nativeAdData = new CsjNativeAd(feedAd, adListener, CsjFeedLoader.this);
                    applyRequestId(list.get(0).getMediaExtraInfo());
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                    return;
                }
                // A null or empty list counts as a miss and moves to the next source, but unlike
                // onError it records no load failure.
                loadNext();
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        renderNativeView();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Null when no load succeeded or destroy was already called. Clearing it makes a second
        // destroy() a no-op.
        if (feedAd != null) {
            feedAd.destroy();
            feedAd = null;
        }
    }

    private AdSlot buildAdSlot() {
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                // true表示支持deepLink点击下载
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(640, 320)
                .setUserID(makeRewardCallbackUserid())
                // 设置用户扩展信息
                .setMediaExtra(makeRewardCallbackExtraData())
                .setOrientation(1);

        if (renderControlEnabled) {
            builder.supportRenderControl();
        }
        // When a bid result exists, the load asks for that bid's ad instead of a normal request.
        if (!TextUtils.isEmpty(bidResponse)) {
            builder.withBid(bidResponse);
        }
        return builder.build();
    }

    @Override
    protected JSONObject getAdvertisersInformation() {
        try {
            // Reads field "h" declared in the feed ad's superclass and calls its "bt" method. Any
            // failure, including a null feedAd, is rethrown unchanged.
            Field field = feedAd.getClass().getSuperclass().getDeclaredField("h");
            field.setAccessible(true);
            Object adObject = field.get(feedAd);
            return (JSONObject) adObject.getClass().getDeclaredMethod("bt")
                    .invoke(adObject);
        } catch (Throwable throwable) {
            // The throw only satisfies the compiler, since sneakyRethrow never returns.
            throw sneakyRethrow(throwable);
        }
    }

    @Override
    protected String getBidToken() {
        // Uses the same slot as the load, so the token matches what the bid response is later
        // applied to.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), false, 5);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable throwable) throws T {
        // The cast is erased at runtime, so the original throwable propagates as its own type
        // without being wrapped.
        throw (T) throwable;
    }
}
