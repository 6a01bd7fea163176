/*
 * Builds and drives TTAdSdk ad requests for a loader that can take part in bidding, and reports
 * the bid outcome back to the server. loadAfterInit chooses the path. Outside bidding mode it
 * defers to loadAfterInitNormalOrS2S. In bidding mode it asks S2sBidController for a bid using the
 * subclass's getBidToken, stores the returned markup in bidResponse, and hands the price and the
 * win/loss URL lists to loadAfterInitS2S; each failure goes through postLoadFailure to the main
 * thread. bidResponse is shared state: the bid callback writes it, loadADWhenS2SSuccess fills in
 * its price, and createAdSlot attaches it. The notify methods parse lossNotifyUrl or winNotifyUrl
 * as JSON string arrays and send one request per URL, only logging the results.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.ABIDAdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.net.ResponseCallback;
import com.obraren.sceneadsdk.base.net.StringNetRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Subclasses must supply getBidToken. They may override createAdNative and getReflectedAdObject,
 * and set renderControlEnabled before createAdSlot is called.
 */
public abstract class CsjBiddingLoader extends ABIDAdLoader {

    /**
     * s2s 返回的数据
     */
    protected String bidResponse;

    /**
     * 是否开启渲染控制
     */
    protected boolean renderControlEnabled;

    /**
     * @return 竞价模式下请求 s2s 使用的 token
     */
    protected abstract String getBidToken();

    /**
     * 返回一个 TTAdNative 对象
     */
    protected TTAdNative createAdNative() {
        return TTAdSdk.getAdManager().createAdNative(context);
    }

    /**
     * 记录穿山甲的 request_id
     */
    protected void applyRequestId(Map<String, Object> ext) {
        // If ext is null, or its request_id is missing or not a String, the previously stored id
        // is left unchanged.
        if (ext != null) {
            if (ext.get("request_id") instanceof String) {
                mStatisticsAdBean.setCsjRequestId((String) ext.get("request_id"));
            }
        }
    }

    protected CsjBiddingLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfig, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfig, adListener, adWorkerParams, sceneAdId);
    }

    protected AdSlot createAdSlot() {
        // The full app screen size is the default accepted image size; only the splash branch
        // below may replace it.
        final int imgWidth = ScreenUtils.getAppScreenWidth();
        final int imgHeight = ScreenUtils.getAppScreenHeight();

        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(imgWidth, imgHeight)
                .setUserID(makeRewardCallbackUserid())
                .setMediaExtra(makeRewardCallbackExtraData())
                .setOrientation(1);
        // The flag is read only at build time, so changing it later has no effect on a slot
        // already built.
        if (renderControlEnabled) {
            builder.supportRenderControl();
        }

        // The markup is attached only when the bid callback stored a non-empty admarkup; a null or
        // empty value builds a plain, non-bid request.
        if (!TextUtils.isEmpty(bidResponse)) {
            builder.withBid(bidResponse);
        }

        // For splash, a laid-out container's own size replaces the screen size. If the container
        // is null, the screen size from above stays. If the container is not laid out yet (width
        // or height 0), the screen size is applied again.
        if (getAdSourceType() == AdSourceType.SPLASH) {
            ViewGroup bannerContainer = params.getBannerContainer();
            if (bannerContainer != null) {
                int width = bannerContainer.getWidth();
                int height = bannerContainer.getHeight();
                if (width > 0 && height > 0) {
                    builder.setImageAcceptedSize(width, height);
                } else {
                    // 容器还没有尺寸时，使用屏幕尺寸
                    builder.setImageAcceptedSize(ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight());
                }
            }
        }

        return builder.build();
    }

    /**
     * 当 s2s 请求成功后，使用返回的广告进行加载
     */
    @Override
    protected void loadADWhenS2SSuccess() {
        // 修改admarkup
        double winEcpm = lossAdLoaderEcpmFen / 1000.0;
        // The stored value is divided by 100000 in total before substitution. For example, 150000
        // becomes 150.0, then 1.5, and every "${AUCTION_PRICE}" in the markup becomes "1.5".
        double newEcpm = winEcpm / 100.0;
        // The markup is rewritten before delegating to the parent, so any createAdSlot call made
        // from there carries the substituted price. bidResponse must be non-null here.
        bidResponse = bidResponse.replace("${AUCTION_PRICE}", String.valueOf(newEcpm));

        super.loadADWhenS2SSuccess();
    }

    @Override
    protected void loadAfterInit() {
        if (isBiddingMode()) {
            // An empty token fails at once with status 504 and no bid request is made.
            if (!TextUtils.isEmpty(getBidToken())) {

                S2sBidController.getInstance().requestBid(getBidToken(), sceneAdId, positionId, new ResponseCallback<AdBidResponse>() {

                    @Override
                    public void onSuccess(AdBidResponse adBidResponse) {
                        // Results are handled on the main thread. If the loader has already timed
                        // out, a late bid is dropped.
                        ThreadUtils.runOnMain(() -> {

                            if (isTimeOut) {
                                return;
                            }

                            // The assignment stores admarkup even when it is empty. The success
                            // path runs only when the markup is non-empty and the price parses.
                            // For example, price "12.5" proceeds, while a null or non-numeric
                            // price throws, is swallowed, and falls through to the failure report
                            // below.
                            if (!TextUtils.isEmpty(bidResponse = adBidResponse.admarkup)) {

                                try {
                                    Double price = Double.parseDouble(adBidResponse.price);
                                    loadAfterInitS2S(bidResponse, price, JSON.toJSONString(adBidResponse.winNoticeUrls), JSON.toJSONString(adBidResponse.lossNoticeUrls));
                                    return;
                                } catch (Exception ignored) {
                                }

                            }

                            String statusCode = adBidResponse.statusCode;
                            String description = adBidResponse.description;
                            // The server's own status code is reported; a default message is used
                            // when its description is empty.
                            postLoadFailure(statusCode, TextUtils.isEmpty(description) ? "s2s获取价格失败" : description);
                        });
                    }

                    @Override
                    public void onFail(String description) {
                        // Transport failures carry no server status, so 504 is used for them too.
                        postLoadFailure(String.valueOf(504), description);
                    }
                });

            } else {
                postLoadFailure(String.valueOf(504), "token 为空");
            }
        } else {
            loadAfterInitNormalOrS2S();
        }
    }

    private void postLoadFailure(String status, String des) {
        // Posting to the main thread keeps failure handling on the same thread as the success
        // path.
        ThreadUtils.runOnMain(() -> handleS2sRequestFailed(status, des));
    }

    private void handleS2sRequestFailed(String status, String des) {
        // A failure arriving after timeout is ignored, so the waterfall is not advanced twice.
        if (isTimeOut) {
            return;
        }

        // The next loader is started first, then the failure is recorded, then the loss is
        // reported.
        loadNext();
        loadFailStat(status + "-s2s请求失败，" + des);
        biddingLossNotifyServer();
    }

    @Override
    protected void biddingLossNotifyServer() {
        // Loss is reported only in bidding mode and only when a loss URL list string exists.
        if (lossNotifyUrl != null && isBiddingMode()) {
            String winBidder = "";
            if (winEcpmAdLoader != null) {
                // The winning loader's source type is mapped to a short bidder code. An unknown
                // type, or no winner at all, leaves the code as an empty string.
                switch (winEcpmAdLoader.getSource().getSourceType()) {
                    case "Sigmob":
                        winBidder = "sig";
                        break;
                    case "mobvista":
                        winBidder = "mtg";
                        break;
                    case "GDT":
                        winBidder = "ylh";
                        break;
                    case "Klein":
                        winBidder = "kv";
                        break;
                    case "baidu":
                        winBidder = "bqt";
                        break;
                    case "KuaiShou":
                        winBidder = "kuai";
                        break;
                    default:

                        break;

                }
            }

            // lossNotifyUrl holds a JSON array of URL strings; a null parse result sends nothing.
            List<String> lostNotifyUrl = JSON.parseArray(lossNotifyUrl, String.class);
            if (lostNotifyUrl != null) {
                for (String url : lostNotifyUrl) {
                    // Each placeholder is replaced in every URL. The loss reason is 102, and the
                    // winning price is divided by 1000 only, so 250000 gives "250.0". The bidder
                    // code is filled in, for example "ylh" when the winner's type is GDT.
                    String realUrl = url.replace("_loss_reason_", "102")
                            .replace("_win_price_", String.valueOf(winAdLoaderEcpmFen / 1000.0))
                            .replace("_win_bidder_", winBidder);

                    LogUtils.logd(AD_LOG_TAG + "_CSJ", "竞价失败回传：_loss_reason_ 102， _win_price_ " + (winAdLoaderEcpmFen / 1000.0) + "，_win_bidder_ " + winBidder);
                    com.blankj.utilcode.util.LogUtils.dTag(AD_LOG_TAG + "_CSJ", "竞价失败回传：" + realUrl);

                    BaseNetRequest.Builder builder = StringNetRequest.builder(SceneAdSdk.getApplication());
                    builder.url(realUrl);
                    builder.success((Response.Listener<String>) this::onBiddingLossSucceeded);
                    builder.fail(this::onBiddingLossFailed);
                    // One independent request is sent per URL. Its outcome is only logged and does
                    // not affect loading.
                    builder.build().request();
                }
            }
        }
    }

    @Override
    protected void biddingS2sHadLoadGetNoAD() {
        // The parent's handling runs first. Here only _loss_reason_ is filled, with 4, and any
        // other placeholder is sent as it is.
        super.biddingS2sHadLoadGetNoAD();

        List<String> lostNotifyUrl = JSON.parseArray(lossNotifyUrl, String.class);
        if (lostNotifyUrl != null) {
            for (String url : lostNotifyUrl) {
                String realUrl = url.replace("_loss_reason_", "4");

                LogUtils.logd(AD_LOG_TAG + "_CSJ", "竞价失败回传：" + realUrl);

                BaseNetRequest.Builder builder = StringNetRequest.builder(SceneAdSdk.getApplication());
                builder.url(realUrl);
                builder.success((Response.Listener<String>) this::onNoAdLossNotifySucceeded);
                builder.fail(this::onNoAdLossNotifyFailed);
                builder.build().request();
            }
        }
    }

    @Override
    protected void biddingWinNotifyServer() {
        // Win URLs are sent exactly as received, with no placeholder substitution.
        if (winNotifyUrl != null && isBiddingMode()) {
            List<String> winNotifyUrls = JSON.parseArray(winNotifyUrl, String.class);
            if (winNotifyUrls != null) {
                for (String url : winNotifyUrls) {
                    LogUtils.logd(AD_LOG_TAG + "_CSJ", "竞价成功回传：" + url);

                    BaseNetRequest.Builder builder = StringNetRequest.builder(SceneAdSdk.getApplication());
                    builder.url(url);
                    builder.success((Response.Listener<String>) this::onBiddingWinNotifySucceeded);
                    builder.fail(this::onBiddingWinNotifyFailed);
                    builder.build().request();
                }
            }
        }
    }

    /**
     * Each notify callback below only logs; none retries or changes loader state.
     */
    private void onBiddingLossSucceeded(String data) {
        LogUtils.logd(AD_LOG_TAG + "_CSJ", "竞价失败回传成功");
    }

    private void onBiddingLossFailed(VolleyError error) {
        LogUtils.logd(AD_LOG_TAG + "_CSJ", "竞价失败回传失败");
    }


    private void onNoAdLossNotifySucceeded(String data) {
        LogUtils.logd(AD_LOG_TAG + "_CSJ", "竞价失败回传成功");
    }

    private void onNoAdLossNotifyFailed(VolleyError error) {
        LogUtils.logd(AD_LOG_TAG + "_CSJ", "竞价失败回传失败");
    }

    private void onBiddingWinNotifySucceeded(String data) {
        LogUtils.logd(AD_LOG_TAG + "_CSJ", "竞价成功回传成功");
    }

    private void onBiddingWinNotifyFailed(VolleyError error) {
        LogUtils.logd(AD_LOG_TAG + "_CSJ", "竞价成功回传失败");
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // Always true for this loader family.
        return true;
    }

    /**
     * 从穿山甲广告信息中读取应用信息、标题和描述，用于统计
     */
    @Override
    protected void setAdvertisersEvent() {
        // jsonObject stays null unless an app_manage entry exists, in which case the finally block
        // writes nothing.
        JSONObject jsonObject = null;

        try {
            Object ad = getAdvertisersInformation();
            if (ad != null) {
                // The advertiser information must be an org.json JSONObject. Any other type throws
                // ClassCastException, which the catch below handles.
                JSONObject jsonSource = (JSONObject) ad;
                if (jsonSource.has("app_manage")) {
                    // The app_manage value is read as a string and parsed. The outer description
                    // and title are copied into it, so the finally block reads all five fields
                    // from one object.
                    jsonObject = new JSONObject(jsonSource.optString("app_manage", "{}"));
                    jsonObject.put("desc", jsonSource.optString("description", null));
                    jsonObject.put("title", jsonSource.optString("title", null));
                }
            }

        } catch (Throwable e) {
            // On any throwable, the reflected object's class name is recorded, but only when a
            // subclass returns one.
            LogUtils.loge(null, "反射穿山甲，出现异常");
            if (getReflectedAdObject() != null) {
                mStatisticsAdBean.setAdReflectionAbnormalClassName(getReflectedAdObject().getClass().getName());
            }
        } finally {
            // Fields missing from the object are stored as null.
            if (jsonObject != null) {
                mStatisticsAdBean.setAdAppName(jsonObject.optString("app_name", null));
                mStatisticsAdBean.setAdAppDeveloperName(jsonObject.optString("developer_name", null));
                mStatisticsAdBean.setAdAppPackageName(jsonObject.optString("package_name", null));
                mStatisticsAdBean.setAdDesc(jsonObject.optString("desc", null));
                mStatisticsAdBean.setAdTitle(jsonObject.optString("title", null));
            }
        }
    }

    /**
     * 返回一个对象，该对象用来支持反射
     */
    protected Object getReflectedAdObject() {
        // Returning null by default means no abnormal class name is recorded unless a subclass
        // overrides this.
        return null;
    }

}
