/*
 * Shared loading, pricing and bid reporting for loaders whose source is a GDTSource, built on the
 * bidding loader base. A bid mode read once in the constructor, together with property, picks the
 * path. When property is 5 and the mode is 1, loadAfterInit first asks a price service for a
 * server-to-server bid and passes the first bid's price, token and win and loss URLs to
 * loadAfterInitS2S; otherwise it clears the S2S token and price and loads normally. When the
 * auction ends, the win and loss hooks either call the subclass's reportWin and reportLoss for
 * client bidding, or fill the placeholders of the stored notice URLs and send them in S2S mode.
 * Integer prices are divided by 100 before they are stored as the current source price.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.managers.GDTAdSdk;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.ABIDAdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.AdSourceTypeOldDataManagement;
import com.obraren.sceneadsdk.adcore.ad.loader.config.BiddingConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.view.style.IInteractionAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.StringNetRequest;
import com.obraren.sceneadsdk.base.net.ResponseCallback;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.gdtcore.GDTSource;

import java.util.List;

import org.json.JSONObject;

public abstract class BaseAdLoader extends ABIDAdLoader {


    /**
     * 为 1 时使用 S2S 竞价
     */
    protected final int bidMode;

    /**
     * May still be null after the constructor's fallback, in which case isSupportCache reports
     * false.
     */
    protected Activity activity;


    public BaseAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
        bidMode = BiddingConfig.getInstance().getBiddingMode();
        activity = ActivityUtils.getActivityByContext(context);
        // When the context resolves to no activity, the current top activity is used instead.
        if (activity == null) {
            activity = ActivityUtils.getTopActivity();
        }
    }

    /**
     * 通知广点通，广点通竞胜了
     */
    protected abstract void reportWin();

    /**
     * 通知广点通，广点通竞败了
     *
     * @param highestLossWinNotice 竞胜方是否为广点通：1 是，2 否
     * @param ecpm                 其他平台竞胜的出价
     */
    protected abstract void reportLoss(String highestLossWinNotice, int ecpm);


    /**
     * The four notice callbacks below only log the outcome; a failed notice is not retried.
     */
    private void onLossNotifyError(VolleyError volleyError) {
        LogUtils.logd(AD_LOG_TAG + "_GDT", "竞价失败回传失败");
    }

    private void onLossNotifySuccess(String resp) {
        LogUtils.logd(AD_LOG_TAG + "_GDT", "竞价失败回传成功");
    }

    private void onWinNotifyError(VolleyError volleyError) {
        LogUtils.logd(AD_LOG_TAG + "_GDT", "竞价成功回传失败");
    }

    private void onWinNotifySuccess(String resp) {
        LogUtils.logd(AD_LOG_TAG + "_GDT", "竞价成功回传成功");
    }

    @Override
    protected void biddingECPMLoss(AdLoader adLoader) {
        super.biddingECPMLoss(adLoader);
        // Only client-side bidding reports to the subclass here; in S2S mode this hook adds
        // nothing beyond the base class.
        if (isBiddingMode() && !isBiddingModeS2s()) {
            int type;
            AdSource source = adLoader.getSource();
            // Code 1 when the given loader's source type is exactly "GDT" and 2 for any other,
            // matching reportLoss's highestLossWinNotice; the price passed is winAdLoaderEcpmFen.
            if (source.getSourceType().equals("GDT")) {
                type = 1;
            } else {
                type = 2;
            }
            reportLoss(String.valueOf(type), winAdLoaderEcpmFen);
        }
    }

    @Override
    protected void biddingECPMWin(AdLoader adLoader) {
        super.biddingECPMWin(adLoader);
        if (isBiddingMode() && !isBiddingModeS2s()) {
            reportWin();
        }
    }

    /**
     * 向服务端回传竞价失败
     */
    @Override
    protected void biddingLossNotifyServer() {
        // The winner's source type picks the seat id, and the reason code is 1, against 4 for a
        // failed S2S price request; sendLossNotify itself sends nothing outside S2S mode.
        final String winSourceType = winEcpmAdLoader.getSource().getSourceType();
        final String seatId = com.obraren.sceneadsdk.base.utils.device.SeatIdUtils.getSeatId(winSourceType);
        sendLossNotify(seatId, winAdLoaderEcpmFen, 1);
    }

    @Override
    protected void biddingWinNotifyServer() {
        // Sends only for property 5 in S2S mode with a URL set; the filled URL is written back to
        // winNotifyUrl, so a later call finds no placeholder and resends the same price.
        if (winNotifyUrl != null && property == 5 && bidMode == 1) {
            // A loser price of 0 leaves the placeholder empty; a price of 1250 fills it with
            // "1250".
            winNotifyUrl = winNotifyUrl.replace("${AUCTION_PRICE}", lossAdLoaderEcpmFen == 0 ? "" : String.valueOf(lossAdLoaderEcpmFen));
            LogUtils.logd(AD_LOG_TAG + "_GDT", "竞价成功回传：" + winNotifyUrl);
            NetRequest.Builder builder = StringNetRequest.newBuilder(SceneAdSdk.getApplication());
            builder.setUrl(winNotifyUrl);
            builder.setSuccessListener((Response.Listener<String>) p -> onWinNotifySuccess(p));
            builder.setFailListener(p -> onWinNotifyError(p));
            builder.build().send();
        }
    }


    protected RewardVideoAD createRewardVideoAd(Context context, String posId, RewardVideoADListener adListener,
                                                String endCard) {


        RewardVideoAD rewardVideoAD;
        // A null or empty endCard uses the three-argument constructor; otherwise the end card is
        // passed with the flag set to true.
        if (TextUtils.isEmpty(endCard)) {
            rewardVideoAD = new RewardVideoAD(context, posId, adListener);
        } else {
            rewardVideoAD = new RewardVideoAD(context, posId, adListener, true, endCard);
        }
        // The reward callback user id and extra data are attached as server-side verification
        // options before the ad is returned.
        ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                .setUserId(makeRewardCallbackUserid())
                .setCustomData(makeRewardCallbackExtraData())
                .build();
        rewardVideoAD.setServerSideVerificationOptions(options);
        return rewardVideoAD;
    }


    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceTypeOldDataManagement.findAdSourceTypeByAdSource(this);
    }

    /**
     * Picks one of three inputs: for property 5 in S2S mode the stored s2sEcpm, left unchanged
     * when null; for property 5 otherwise the integer price divided by 100 unless it is -1, so
     * 1234 becomes 12.34; for any other property the eCPM string parsed as a double.
     */
    protected void applyEcpmPrice(int price, String eCPM) {
        if (property == 5) {
            if (bidMode == 1) {
                if (s2sEcpm != null) {
                    setCurADSourceEcpmPrice(s2sEcpm);
                }
            } else {
                if (price != -1) {
                    setCurADSourceEcpmPrice(price / 100d);
                }
            }
        } else {
            // A null or non-numeric eCPM is ignored, leaving the previous price in place.
            try {
                setCurADSourceEcpmPrice(Double.valueOf(eCPM));
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected boolean isBiddingModeS2s() {
        return bidMode == 1;
    }


    @Override
    public boolean isSupportCache() {
        return activity != null;
    }

    @Override
    protected void loadAfterInit() {
        if (property == 5) {
            if (bidMode == 1) {
                // The GDT buyer id is sent to the price service together with the app id and
                // position id.
                String buyerId = GDTAdSdk.getGDTAdManger().getBuyerId();
                GdtPriceRequester.getInstance().requestBidPrice(getAppId(), positionId, buyerId, new ResponseCallback<S2sBidResponse>() {

                    // Runs on the main thread and drops the response once the loader has timed
                    // out, so no late load starts.
                    private void parseResponse(S2sBidResponse response) {
                        if (isTimeOut) {
                            return;
                        }
                        String token = response.token;

                        List<S2sBidResponse.SeatBid> seatBids = response.seatBids;
                        if (seatBids != null && !seatBids.isEmpty()) {
                            // Only the first bid of the first seat is used; a price of "850"
                            // becomes 8.5 before loadAfterInitS2S starts the load with the token
                            // and the notice URLs.
                            List<S2sBidResponse.SeatBid.Bid> bids = seatBids.get(0).bids;
                            if (bids != null && !bids.isEmpty()) {
                                S2sBidResponse.SeatBid.Bid s2sBid = bids.get(0);
                                if (s2sBid.price != null) {
                                    try {
                                        double price = Double.parseDouble(s2sBid.price) / 100d;
                                        loadAfterInitS2S(token, price, s2sBid.winUrl, s2sBid.lossUrl);
                                        return;
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        }
                        // Reached on a null or empty seat or bid list, a null price or a price
                        // that does not parse, reporting the response's own failCode.
                        postFailure(response.failCode, "s2s获取价格失败");
                    }


                    private void postFailure(String code, String msg) {
                        // Failure handling is moved to the main thread, the same as the parsing of
                        // a success.
                        ThreadUtils.runOnMain(() -> handleFailure(code, msg));
                    }

                    private void handleFailure(String code, String msg) {
                        // After a timeout nothing is done; otherwise the next loader is tried, the
                        // failure is recorded, and a loss notice goes out with an empty seat, no
                        // price and reason 4.
                        if (isTimeOut) {
                            return;
                        }
                        loadNext();
                        loadFailStat(code + "-" + "s2s请求失败，" + msg);
                        sendLossNotify("", 0, 4);
                    }

                    @Override
                    public void onSuccess(S2sBidResponse response) {
                        ThreadUtils.runOnMain(() -> parseResponse(response));
                    }

                    @Override
                    public void onFail(String error) {
                        // Transport failures are reported under code 504.
                        postFailure(String.valueOf(504), error);
                    }
                });
            } else {
                // Outside S2S mode, any S2S token and price left from before are cleared before
                // the normal load.
                s2sToken = null;
                s2sEcpm = null;
                loadAfterInitNormalOrS2S();
            }
        } else {
            s2sToken = null;
            s2sEcpm = null;
            loadAfterInitNormalOrS2S();
        }
    }


    /**
     * 竞价失败时回传
     *
     * @param seatId 竞胜方的席位
     * @param price  竞胜价格，为 0 时不填
     * @param reason 竞价失败原因
     */
    protected void sendLossNotify(String seatId, int price, int reason) {
        // Sends only for property 5 in S2S mode with a URL set; the three placeholders are filled
        // and the result written back into lossNotifyUrl, so any later call reuses the already
        // filled URL.
        if (lossNotifyUrl != null && property == 5 && bidMode == 1) {
            // A price of 0 leaves the price field empty, as in the failed price request, which
            // passes an empty seat, price 0 and reason 4.
            lossNotifyUrl = lossNotifyUrl.replace("${AUCTION_PRICE}", price == 0 ? "" : String.valueOf(price))
                    .replace("${AUCTION_SEAT_ID}", seatId)
                    .replace("${AUCTION_LOSS}", String.valueOf(reason));
            LogUtils.logd(AD_LOG_TAG + "_GDT", "竞价失败回传：" + lossNotifyUrl);
            NetRequest.Builder builder = StringNetRequest.newBuilder(SceneAdSdk.getApplication());
            builder.setUrl(lossNotifyUrl);
            builder.setSuccessListener((Response.Listener<String>) p -> onLossNotifySuccess(p));
            builder.setFailListener(p -> onLossNotifyError(p));
            builder.build().send();
        }
    }

    public String getAppId() {
        // The cast expects the source to be a GDTSource; any other source makes it throw
        // ClassCastException.
        GDTSource source = (GDTSource) getSource();
        return source.getAppId();
    }


    @Override
    protected void setAdvertisersEvent() {
        // Copies advertiser fields into the statistics bean under new keys: corporation_name
        // becomes the developer name, txt the title, and the nested ext JSON string supplies
        // pkg_name and appname.
        JSONObject result = null;
        try {
            JSONObject advertisersInformation = (JSONObject) getAdvertisersInformation();
            if (advertisersInformation != null) {
                result = new JSONObject();
                result.put("developer_name", advertisersInformation.optString("corporation_name", null));
                result.put("desc", advertisersInformation.optString("desc", null));
                result.put("title", advertisersInformation.optString("txt", null));
                // A missing ext parses as an empty object; an ext that is not valid JSON throws
                // after developer, desc and title are already in result.
                JSONObject ext = new JSONObject(advertisersInformation.optString("ext", "{}"));
                result.put("package_name", ext.optString("pkg_name", null));
                result.put("app_name", ext.optString("appname", null));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.loge(null, "反射广点通，出现异常");
        } finally {
            // Runs even after an exception, so a partly filled result is still copied; if the
            // information was null or not a JSONObject, result stays null and the bean is
            // untouched.
            if (result != null) {
                mStatisticsAdBean.setAdAppName(result.optString("app_name", null));
                mStatisticsAdBean.setAdAppDeveloperName(result.optString("developer_name", null));
                mStatisticsAdBean.setAdAppPackageName(result.optString("package_name", null));
                mStatisticsAdBean.setAdDesc(result.optString("desc", null));
                mStatisticsAdBean.setAdTitle(result.optString("title", null));
            }
        }
    }


    /**
     * Both render overloads return a wrapper around the given render.
     */
    @Override
    protected INativeAdRender wrapperRender(INativeAdRender adRender) {
        return new NativeRenderWrapper(adRender);
    }

    @Override
    protected IInteractionAdRender wrapperRender(IInteractionAdRender adRender) {
        return new InteractionAdRenderWrapper(adRender);
    }

}
