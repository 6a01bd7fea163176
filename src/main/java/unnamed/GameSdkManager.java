/*
 * Singleton bridge between the Android host and a Cocos2d-x JavaScript game. init stores the
 * context, starts SDKWrapper, requests storage permission and creates the GameRuntime.
 * evaluateScript then queues JavaScript onto the GL thread, but only once that runtime reports
 * started. fetchRemoteConfig posts a signed request, caches the returned JSON string under
 * "USER_CONFIG_DATA" through MiscUtils, and falls back to the cached copy on a network error;
 * getUserConfig and getPicAdFreshConfig read that cache. notifyClientReady sends startup data to
 * the script only after three checks pass, and onRiskCheckFinished calls it again.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quavonex.hongbao.R;
import com.quavonex.hongbao.def.ConfigParamBean;
import com.quavonex.hongbao.def.GameDef;
import com.quavonex.hongbao.utils.MiscUtils;
import com.quavonex.hongbao.utils.XmLog;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.money.SDKWrapper;
import org.json.JSONException;
import org.json.JSONObject;

public class GameSdkManager {


    /**
     * signKey is the HMAC key for the request signature, and appKey is sent in the request body.
     */
    private static final String signKey = GameDef.sk;
    private static final String appKey = GameDef.ak;
    /**
     * Created on the first getInstance call.
     */
    private static GameSdkManager instance;
    private Context context;
    private GameRuntime gameRuntime;
    /**
     * Set true after either network callback finishes, whether or not a config was applied.
     */
    private boolean configLoaded = false;
    /**
     * When true, every config applied from a fetch, fresh or cached, is also pushed to the script
     * through sendUserConfigBack.
     */
    private boolean notifyUserConfig = false;
    /**
     * Changed only through setInitialized; this class never sets it itself.
     */
    private boolean initialized = false;

    private GameSdkManager() {}



    public static GameSdkManager getInstance() {
        if (instance == null) {
            instance = new GameSdkManager();
        }
        return instance;
    }

    /**
     * Splits the cached "pic_ad_fresh" value on commas. For example, "3,5" gives ["3","5"]. The
     * value needs at least two parts, or the log line throws an index exception. Returns null when
     * no config is cached.
     */
    public  String[] getPicAdFreshConfig() {
        try {
            JSONObject userConfig = getUserConfig();
            if (userConfig == null) {
                return null;
            }
            String picAdConfig = userConfig.getString("pic_ad_fresh");
            String[] split = picAdConfig.split(",");
            XmLog.info("feed config:"+split[0] +"," + split[1]);
            return split;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public JSONObject getUserConfig() {
        // Returns null when the cache is absent, empty or not valid JSON.
        if (!TextUtils.isEmpty(MiscUtils.getData("USER_CONFIG_DATA", ""))) {
            try {
                return new JSONObject(MiscUtils.getData("USER_CONFIG_DATA", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public GameRuntime getGameRuntime() {
        return gameRuntime;
    }

    public void init(Context context) {
        // The context must be stored first, because SDKWrapper, fetchRemoteConfig and
        // notifyClientReady all use it.
        this.context = context;
        SDKWrapper.getInstance().init(this.context);
        UpdateManager.getInstance().requestStoragePermission();
        this.gameRuntime = new GameRuntime();
    }

    public void evaluateScript(final String script) {
        // Before the runtime starts, the script is dropped with a log line, not queued.
        if (gameRuntime != null && gameRuntime.isStarted()) {
            // Runs asynchronously on the Cocos GL thread. Errors from the script are only logged.
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Cocos2dxJavascriptJavaBridge.evalString(script);
                    } catch (Exception e) {
                        XmLog.error(e.getMessage());
                    }
                }
            });
        } else {
            XmLog.error("cocos还未启动");
        }
    }

    public boolean isConfigLoaded() {
        return configLoaded;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Assumes init has already created the runtime.
     */
    public void pause() {
        SDKWrapper.getInstance().onPause();
        gameRuntime.onPause();
    }

    public void resume() {
        // Like pause, this needs the runtime created by init.
        SDKWrapper.getInstance().onResume();
        gameRuntime.onResume();
    }

    public void fetchRemoteConfig(final ConfigCallback callback) {
        ConfigParamBean configParamBean = new ConfigParamBean();

        String prdId = SceneAdSdk.getPrdid();
        // Uses the context stored by init, so this must not run before init.
        String deviceId = SceneAdSdk.getDeviceId(context);
        // The same timestamp goes into both the signed string and the body. For example, prdId p,
        // deviceId d and timestamp 123 sign "prdId=p&deviceId=d&timestamp=123" with signKey.
        Long timestamp = System.currentTimeMillis();
        List<String> uids = new ArrayList<>();
        uids.add(GameDef.peopleId);
        configParamBean.setData(new ConfigParamBean.DataDTO(
                appKey,
                NetSeverUtils.getCommonParams(context).toString(),
                uids,
                deviceId,
                prdId,
                MiscUtils.hmacSha1(signKey, "prdId=" + prdId + "&deviceId=" + deviceId + "&timestamp=" + timestamp),
                timestamp));
        String json = new Gson().toJson(configParamBean);
        XmLog.info("配置参数："+json);
        StringRequestBuilder requestBuilder = HttpClientHolder.postString();
        // The host string resource is joined directly to the path, so it needs its own trailing
        // slash.
        requestBuilder.url(context.getString(R.string.audience_host) + "commerce_developer_service/api/audience/getAudienceJsonInfo");
        requestBuilder.content(json);
        requestBuilder.mediaType(MediaType.parse("application/json; charset=utf-8"));
        requestBuilder.build().execute(new ResponseCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                XmLog.error("拉取配置出错:"+ e.getMessage());
                // With a cache, the cached config is applied and the callback completes. With no
                // cache, the callback is never called, and only configLoaded changes.
                if (!TextUtils.isEmpty(MiscUtils.getData("USER_CONFIG_DATA", ""))) {
                    try {
                        JSONObject jsonObject = new JSONObject(MiscUtils.getData("USER_CONFIG_DATA", ""));
                        applyConfig(jsonObject);
                        XmLog.error("用上次缓存的数据:" +  jsonObject);
                        callback.onComplete();
                        if (notifyUserConfig) {
                            sendUserConfigBack();
                        }

                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
                configLoaded = true;
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // Any cached config is applied first, so it stays in effect if the response is
                    // unusable.
                    if (!TextUtils.isEmpty(MiscUtils.getData("USER_CONFIG_DATA", ""))) {
                        JSONObject jsonObject = new JSONObject(MiscUtils.getData("USER_CONFIG_DATA", ""));
                        applyConfig(jsonObject);
                    }
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("code")) {
                        // Only code 0 saves, applies and completes. Any other code, or no code,
                        // leaves the cache untouched and skips the callback.
                        if (jsonObject.getInt("code") == 0) {
                            String data = jsonObject.getJSONObject("data").getString("json");
                            // The string is saved before it is parsed. If it is invalid JSON, the
                            // cache keeps it, and getUserConfig later returns null.
                            MiscUtils.saveData("USER_CONFIG_DATA", data);
                            JSONObject jsonParams = new JSONObject(data);
                            applyConfig(jsonParams);
                            XmLog.info("配置:" + jsonParams);
                            callback.onComplete();
                            if (notifyUserConfig) {
                                sendUserConfigBack();
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A missing data or json field also lands here, and configLoaded is still set
                    // below.
                    XmLog.error("拉取配置失败:" + e.getMessage());
                }
                configLoaded = true;
            }
        });
    }

    public void notifyClientReady() {
        // getGameRuntime is null before init, so this check needs init to have run.
        if (!getGameRuntime().isStarted()) {
            XmLog.error("android not ready!");
            return;
        }
        if (!AdManager.getInstance().isWxLoggedIn()) {
            XmLog.error("xmsdk not ready!");
            return;
        }
        if (!RiskControlManager.getInstance().isQueryFinished()) {
            XmLog.error("shumeng not ready!");
            return;
        }
        XmLog.error("check pass");
        XmLog.info("runClientReadyback");
        JSONObject jsonObject = new JSONObject();
        // If building the JSON fails, this stays empty, and the script still receives an empty
        // string.
        String jsonString = "";
        String packageName = context.getPackageName();
        try {
            jsonObject.put("gameid", GameDef.gameId);
            jsonObject.put("hotupdateurl", GameDef.hotUpdateUrl);
            jsonObject.put("gameserverurl", GameDef.gameServerUrl);
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                // The version name is stored under the key "versionCode".
                jsonObject.put("versionCode", packageInfo.versionName);
            }
            jsonObject.put("userId", SceneAdSdk.getUserId());
            jsonObject.put("deviceId", SceneAdSdk.getDeviceId(context));
            jsonString = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The JSON is passed as a single-quoted string argument, while sendUserConfigBack embeds
        // its JSON as an object literal.
        evaluateScript("xm_jsbridge_clientreadyback('" + jsonString + "')");

    }

    /**
     * The risk check is one of the three signals notifyClientReady waits for.
     */
    public void onRiskCheckFinished() {
        notifyClientReady();
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public void setNotifyUserConfig(boolean notifyUserConfig) {
        this.notifyUserConfig = notifyUserConfig;
    }

    public void sendUserConfigBack() {
        // Reads and parses the cache twice. When no config is cached, nothing is sent.
        if (GameSdkManager.getInstance().getUserConfig() != null) {
            String jsonString = GameSdkManager.getInstance().getUserConfig().toString();
            GameSdkManager.getInstance().evaluateScript("xm_jsbridge_userConfigBack(" + jsonString + ")");
        }
    }

    /**
     * The body is empty, so applying a config changes no state here.
     */
    public void applyConfig(JSONObject jsonParams) {}

    /**
     * Called after a fresh or cached config has been applied, and not at all when neither is
     * available.
     */
    public interface ConfigCallback{
        void onComplete();
    }
}
