/*
 * Singleton client for the game's red-packet server endpoints, plus a few flags stored in the
 * "scenesdkother" shared preferences. Each request method posts to one path under the SDK base
 * host and routes the reply to its own success or error handler. Every success handler parses the
 * body into BaoQuGameResponse, stores it as the latest response and passes it to the callback.
 * Because of this, whichever request finishes last overwrites the cached response. fetchGameData
 * answers at once from that cache and then refreshes it from the index endpoint. The rate value is
 * only stored and returned here.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.ad.loader.bqgame.data.BaoQuGameResponse;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.net.CallbackUtils;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class BqGameApi {
    /**
     * Taken from the SDK when the singleton is built. If the SDK has no application yet, this
     * stays null and every preference method below throws NullPointerException.
     */
    private Context appContext;
    /**
     * volatile so a rate set on one thread is seen by others. Only whole-value writes and reads
     * are done.
     */
    private volatile float rate;
    // 最近一次请求成功返回的数据
    private volatile BaoQuGameResponse gameResponse;

    /**
     * Double-checked locking. The volatile field keeps other threads from seeing a partly built
     * instance.
     */
    private static volatile BqGameApi instance = null;

    public static BqGameApi getInstance() {
        if (instance == null) {
            synchronized (BqGameApi.class) {
                if (instance == null) {
                    instance = new BqGameApi();
                }
            }
        }
        return instance;
    }

    private BqGameApi() {
        appContext = SceneAdSdk.getApplication();
    }

    /**
     * 有缓存数据时先回调缓存数据，再请求最新数据
     * @param callback 回调：成功或失败
     */
    public void fetchGameData(ResponseCallback<BaoQuGameResponse> callback) {
        // With cached data the callback can fire twice: once now with the cache, and again when
        // the refresh finishes, whether it succeeds or fails. Without cached data it fires only
        // once.
        if (this.gameResponse != null) {
            if (callback != null) {
                CallbackUtils.notifySuccess(callback, this.gameResponse);
            }
        }
        requestGameIndex(callback);
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public float getRate() {
        return rate;
    }

    public long getLastOpenTime(){
        // Returns 0 when no time has ever been saved, so a caller comparing against the current
        // time sees a very large gap.
        return appContext.getSharedPreferences("scenesdkother", Context.MODE_PRIVATE).getLong("last_open_bggame_time", 0);
    }

    public void saveLastOpenTime() {
        // apply writes to disk in the background but updates the in-memory value at once, so a
        // following getLastOpenTime already sees the new time.
        appContext.getSharedPreferences("scenesdkother", Context.MODE_PRIVATE)
                .edit()
                .putLong("last_open_bggame_time", System.currentTimeMillis())
                .apply();
    }

    public boolean isExtraRewardGuideShown(){
        // Stays false until markExtraRewardGuideShown runs. Nothing in this class sets it back.
        return appContext.getSharedPreferences("scenesdkother", Context.MODE_PRIVATE).getBoolean("had_show_bq_extra_reward_guide", false);
    }

    public void markExtraRewardGuideShown() {
        appContext.getSharedPreferences("scenesdkother", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("had_show_bq_extra_reward_guide", true)
                .apply();
    }


    /**
     * @param callback
     */
    public void requestGameIndex(ResponseCallback<BaoQuGameResponse> callback) {
        // No JSON body is set for this request. The reply becomes the new cached response.
        String url = NetSeverUtils.getBaseHost() + "scenead_activity_service/api/ad/baoqu/game/index";
        NetRequest.Builder  builder = NetRequest.requestBuilder(appContext);
        builder.url(url);
        builder.method(Request.Method.POST);
        // The lambdas capture the caller's callback. The success path also writes
        // this.gameResponse.
        builder.success(r -> onIndexSuccess(callback, r));
        builder.fail(e -> onIndexError(callback, e));
        builder.build().request();
    }

    /**
     * @param callback
     */
    public void requestOpenRedPacket(ResponseCallback<BaoQuGameResponse> callback) {
        // Same flow as the index request, and a successful reply replaces the cached response too.
        String url = NetSeverUtils.getBaseHost() + "scenead_activity_service/api/ad/baoqu/game/redpacket/open";
        NetRequest.Builder  builder = NetRequest.requestBuilder(appContext);
        builder.url(url);
        builder.method(Request.Method.POST);
        builder.success(r -> onOpenSuccess(callback, r));
        builder.fail(e -> onOpenError(callback, e));
        builder.build().request();
    }


    /**
     * @param callback
     */
    public void addRedPacket(ResponseCallback<BaoQuGameResponse> callback) {
        // Same request pattern, routed to the add handlers.
        String url = NetSeverUtils.getBaseHost() + "scenead_activity_service/api/ad/baoqu/game/redpacket/add";
        NetRequest.Builder  builder = NetRequest.requestBuilder(appContext);
        builder.url(url);
        builder.method(Request.Method.POST);
        builder.success(r -> onAddSuccess(callback, r));
        builder.fail(e -> onAddError(callback, e));
        builder.build().request();
    }

    /**
     * @param callback
     */
    public void openAllRedPackets(ResponseCallback<BaoQuGameResponse> callback) {
        // Same request pattern, routed to the open-all handlers.
        String url = NetSeverUtils.getBaseHost() + "scenead_activity_service/api/ad/baoqu/game/redpacket/openAll";
        NetRequest.Builder  builder = NetRequest.requestBuilder(appContext);
        builder.url(url);
        builder.method(Request.Method.POST);
        builder.success(r -> onOpenAllSuccess(callback, r));
        builder.fail(e -> onOpenAllError(callback, e));
        builder.build().request();
    }

    /**
     * 开启额外红包
     * @param callback
     */
    public void openExtraRedPacket(ResponseCallback<BaoQuGameResponse> callback) {
        // Same request pattern, routed to the open-extra handlers.
        String url = NetSeverUtils.getBaseHost() + "scenead_activity_service/api/ad/baoqu/game/redpacket/openExtra";
        NetRequest.Builder  builder = NetRequest.requestBuilder(appContext);
        builder.url(url);
        builder.method(Request.Method.POST);
        builder.success(r -> onOpenExtraSuccess(callback, r));
        builder.fail(e -> onOpenExtraError(callback, e));
        builder.build().request();
    }

    /**
     * @param callback
     */
    public void doubleRedPacket(String lastRedPacketBusinessId, String oldRedPacketId, ResponseCallback<BaoQuGameResponse> callback) {
        String url = NetSeverUtils.getBaseHost() + "scenead_activity_service/api/ad/baoqu/game/redpacket/double";
        // If either id is null, org.json drops that key, so the field is left out of the request
        // body rather than sent as null.
        JSONObject param = new JSONObject();
        try {
            param.put("redPacketBusinessId", lastRedPacketBusinessId);
            param.put("redPacketId", oldRedPacketId);
        } catch (JSONException e) {
            // igore
        }
        NetRequest.Builder  builder = NetRequest.requestBuilder(appContext);
        builder.json(param);
        builder.url(url);
        builder.method(Request.Method.POST);
        builder.success(r -> onDoubleSuccess(callback, r));
        builder.fail(e -> onDoubleError(callback, e));
        builder.build().request();
    }

    /*************************call back***************/

    private void onIndexSuccess(ResponseCallback<BaoQuGameResponse> callback, JSONObject response) {
        // A null parse result is reported as a failure with an empty message and leaves the cached
        // response as it was.
        BaoQuGameResponse data = JSON.parseObject(response.toString(), BaoQuGameResponse.class);
        if (data == null) {
            CallbackUtils.notifyFailure(callback, "");
        } else {
            // The cache is written before the callback runs, so a callback that reads
            // getGameResponse sees the new data.
            this.gameResponse = data;
            CallbackUtils.notifySuccess(callback, this.gameResponse);
        }
    }

    private static void onIndexError(ResponseCallback<BaoQuGameResponse> callback, VolleyError e) {
        // Network errors only notify the caller. The cached response from an earlier success is
        // kept.
        CallbackUtils.notifyFailure(callback, e.getMessage());
    }

    private void onOpenSuccess(ResponseCallback<BaoQuGameResponse> callback, JSONObject response) {
        // Same parse-and-cache logic as the index handler. Every success handler below repeats it,
        // so all endpoints share one cache.
        BaoQuGameResponse data = JSON.parseObject(response.toString(), BaoQuGameResponse.class);
        if (data == null) {
            CallbackUtils.notifyFailure(callback, "");
        } else {
            this.gameResponse = data;
            CallbackUtils.notifySuccess(callback, this.gameResponse);
        }
    }

    private static void onOpenError(ResponseCallback<BaoQuGameResponse> callback, VolleyError e) {
        CallbackUtils.notifyFailure(callback, e.getMessage());
    }

    private void onAddSuccess(ResponseCallback<BaoQuGameResponse> callback, JSONObject response) {
        BaoQuGameResponse data = JSON.parseObject(response.toString(), BaoQuGameResponse.class);
        if (data == null) {
            CallbackUtils.notifyFailure(callback, "");
        } else {
            this.gameResponse = data;
            CallbackUtils.notifySuccess(callback, this.gameResponse);
        }
    }

    private static void onAddError(ResponseCallback<BaoQuGameResponse> callback, VolleyError e) {
        CallbackUtils.notifyFailure(callback, e.getMessage());
    }

    private void onOpenAllSuccess(ResponseCallback<BaoQuGameResponse> callback, JSONObject response) {
        BaoQuGameResponse data = JSON.parseObject(response.toString(), BaoQuGameResponse.class);
        if (data == null) {
            CallbackUtils.notifyFailure(callback, "");
        } else {
            this.gameResponse = data;
            CallbackUtils.notifySuccess(callback, this.gameResponse);
        }
    }

    private static void onOpenAllError(ResponseCallback<BaoQuGameResponse> callback, VolleyError e) {
        CallbackUtils.notifyFailure(callback, e.getMessage());
    }

    private void onOpenExtraSuccess(ResponseCallback<BaoQuGameResponse> callback, JSONObject response) {
        BaoQuGameResponse data = JSON.parseObject(response.toString(), BaoQuGameResponse.class);
        if (data == null) {
            CallbackUtils.notifyFailure(callback, "");
        } else {
            this.gameResponse = data;
            CallbackUtils.notifySuccess(callback, this.gameResponse);
        }
    }

    private static void onOpenExtraError(ResponseCallback<BaoQuGameResponse> callback, VolleyError e) {
        CallbackUtils.notifyFailure(callback, e.getMessage());
    }

    private void onDoubleSuccess(ResponseCallback<BaoQuGameResponse> callback, JSONObject response) {
        // The double reply replaces the cache like the others do.
        BaoQuGameResponse data = JSON.parseObject(response.toString(), BaoQuGameResponse.class);
        if (data == null) {
            CallbackUtils.notifyFailure(callback, "");
        } else {
            this.gameResponse = data;
            CallbackUtils.notifySuccess(callback, this.gameResponse);
        }
    }

    private static void onDoubleError(ResponseCallback<BaoQuGameResponse> callback, VolleyError e) {
        CallbackUtils.notifyFailure(callback, e.getMessage());
    }

    /**
     * null until some request has succeeded.
     */
    public BaoQuGameResponse getGameResponse() {
        return gameResponse;
    }

    /**
     * Written with apply, so getLastPlayId sees the value immediately.
     */
    public void saveLastPlayId(String playId) {
        appContext.getSharedPreferences("scenesdkother", Context.MODE_PRIVATE)
                .edit()
                .putString("last_bq_play_id", playId)
                .apply();
    }

    /**
     * Returns null when no play id has ever been saved.
     */
    public String getLastPlayId(){
        return appContext.getSharedPreferences("scenesdkother", Context.MODE_PRIVATE)
                .getString("last_bq_play_id", null);
    }
}
