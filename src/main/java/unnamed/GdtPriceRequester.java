/*
 * Asks the server for a bid price for one ad slot. It fills a BidRequest with a single video
 * impression, the host app, the device's screen, network, identifiers and locale, and the caller's
 * buyerId. fastjson serializes the request, which is then re-parsed into an org.json JSONObject
 * and sent as a POST body. On success the reply is parsed into an S2sBidResponse and passed to
 * callback.onSuccess; on failure callback.onFail receives the Volley error message. One shared
 * instance, reached through getInstance, serves all callers.
 */
package unnamed;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.net.BaseJsonRequest;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.net.NamedJsonObjectRequest;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.ResponseCallback;
import com.obraren.sceneadsdk.base.utils.device.Machine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告价格请求器
 *
 */
public final class GdtPriceRequester extends BaseNetController {

    /**
     * The holder class is loaded only on the first getInstance(), so the single instance is
     * created lazily, and class initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        /** 静态单例对象 */
        public static final GdtPriceRequester INSTANCE = new GdtPriceRequester();
    }

    /**
     * 私有化构造器
     */
    private GdtPriceRequester() {
        // SceneAdSdk.getApplication() must already return the application when getInstance() is
        // first called, since the one instance is built with it.
        super(SceneAdSdk.getApplication());
    }

    /**
     * 获取单例对象
     * @return 返回单例
     */
    public static GdtPriceRequester getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    protected String getServiceName() {
        // requestBidPrice builds its URL directly with its own service name, so this null is not
        // used to build that URL.
        return null;
    }

    /**
     * 获取竞价价格
     *
     * @param appId 应用ID
     * @param slotId 广告位
     * @param buyerId 返回数据的buyerId
     * @param callback 回调接口
     */
    public final void requestBidPrice(String appId, String slotId, String buyerId, ResponseCallback<S2sBidResponse> callback) {
        BidRequest gdtRequest = new BidRequest();

        BidRequest.BidImpression bidImpression = new BidRequest.BidImpression();
        // The floor currency is fixed to CNY for every request.
        bidImpression.bidFloorCurrency = "CNY";

        BidRequest.BidImpression.BidVideo bidVideo = new BidRequest.BidImpression.BidVideo();
        bidVideo.height = ScreenUtils.getAppScreenHeight();
        bidVideo.width = ScreenUtils.getAppScreenWidth();

        bidImpression.video = bidVideo;
        bidImpression.tagId = slotId;
        // The request always carries exactly one impression, tagged with slotId.
        List<BidRequest.BidImpression> impressions = new ArrayList<>();
        impressions.add(bidImpression);

        gdtRequest.impressions = impressions;

        BidRequest.BidApp app = new BidRequest.BidApp();

        app.appId = appId;
        app.bundle = AppUtils.getAppPackageName();
        app.appName = AppUtils.getAppName();
        gdtRequest.app = app;

        BidRequest.BidDevice device = new BidRequest.BidDevice();
        device.userAgent = Machine.getUserAgentWeb();

        device.height = ScreenUtils.getScreenHeight();
        device.width = ScreenUtils.getAppScreenWidth();

        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        // The network type maps to a code: ethernet 1, Wi-Fi 2, 2G 4, 3G 5, 4G 6. Any other type,
        // including none or unknown, becomes 0; for example, a Wi-Fi connection sends 2.
        if(networkType == NetworkUtils.NetworkType.NETWORK_ETHERNET){
            device.connectionType = 1;
        } else if(networkType == NetworkUtils.NetworkType.NETWORK_WIFI){
            device.connectionType = 2;
        } else if(networkType == NetworkUtils.NetworkType.NETWORK_2G){
            device.connectionType = 4;
        } else if(networkType == NetworkUtils.NetworkType.NETWORK_3G){
            device.connectionType = 5;
        } else if(networkType == NetworkUtils.NetworkType.NETWORK_4G){
            device.connectionType = 6;
        } else {
            device.connectionType = 0;
        }

        // The advertisingId field is filled from Machine.getIMEI, while the OAID and Android ID go
        // into ext below.
        device.advertisingId = Machine.getIMEI(SceneAdSdk.getApplication());

        BidRequest.BidDevice.BidGeo bidGeo = new BidRequest.BidDevice.BidGeo();
        // Country, and language further down, are fixed values rather than read from the device
        // locale.
        bidGeo.country = "CN";

        device.geo = bidGeo;
        device.make = Build.MANUFACTURER;
        device.model = Build.MODEL;

        device.os = "Android";
        device.osVersion = Build.VERSION.RELEASE;
        device.deviceType = "1";
        device.language = "zh";

        BidRequest.BidDevice.BidDeviceExt ext = new BidRequest.BidDevice.BidDeviceExt();

        ext.oaid = SceneAdSdk.getMdidInfo().getOaid();
        ext.androidId = NetSeverUtils.getAndroidId(SceneAdSdk.getApplication());

        device.ext = ext;
        gdtRequest.device = device;

        BidRequest.BidRequestExt bidRequestExt = new BidRequest.BidRequestExt();
        bidRequestExt.buyerId = buyerId;
        gdtRequest.ext = bidRequestExt;

        // The host comes from NetSeverUtils.getBaseHost(), and the service name and path are
        // fixed.
        String url = NetSeverUtils.buildUrl(NetSeverUtils.getBaseHost(), "commerce_xmustang_service", "/api/adx/bid/gdtPrice");

        try {
            // The request goes through two steps: fastjson turns the POJO into a string, and
            // org.json parses that string, because the request builder takes an org.json
            // JSONObject.
            String body = JSON.toJSONString(gdtRequest);

            JSONObject jsonObject = new JSONObject(body);

            // JsonObjectRequest请求
            BaseJsonRequest.Builder jsonRequest = NamedJsonObjectRequest.builder(context);
            jsonRequest.url(url);
            jsonRequest.json(jsonObject);
            // POST
            jsonRequest.method(Request.Method.POST);
            // The cast selects the Listener<JSONObject> type for the lambda, so the response is
            // handled as a JSONObject.
            jsonRequest.success((Response.Listener<JSONObject>) response -> handleResponse(callback, response));
            jsonRequest.fail(error -> reportError(callback, error));

            jsonRequest.build().request();
        } catch (JSONException ignore) {
        }
    }

    /**
     * 填充统一数据格式
     *
     * @param callback 回调
     * @param response 返回结果
     */
    private static void handleResponse(ResponseCallback callback, JSONObject response) {
        // The response is turned back into text and parsed with fastjson into S2sBidResponse, the
        // same library used to serialize the request.
        S2sBidResponse s2SBidResponse = JSON.parseObject(response.toString(), S2sBidResponse.class);
        callback.onSuccess(s2SBidResponse);
    }

    /**
     * 请求失败后的回调
     *
     * @param callback 回调
     * @param error 返回结果
     */
    private static void reportError(ResponseCallback callback, VolleyError error) {
        // Only the error message string reaches the caller, not the VolleyError itself.
        callback.onFail(error.getMessage());
    }
}
