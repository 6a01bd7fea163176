package com.obraren.sceneadsdk.adcore.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.obraren.sceneadsdk.adcore.ad.controller.PositionConfigController;
import com.obraren.sceneadsdk.adcore.ad.data.PreLoadBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigManager;
import com.obraren.sceneadsdk.R;
import com.liulishuo.filedownloader.FileDownloader;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.controller.PreDownloadRequester;
import com.obraren.sceneadsdk.adcore.plugin.controller.PluginController;
import com.blankj.utilcode.util.Utils;
import com.obraren.sceneadsdk.base.beans.wx.IWxCallback;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.log.LogConfigRequester;
import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;
import com.obraren.sceneadsdk.base.beans.wx.WxLoginResult;
import com.obraren.sceneadsdk.base.beans.wx.WxUserLoginResult;
import com.obraren.sceneadsdk.base.net.JsonNetRequest;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.ResponseCallback;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ServiceManager;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateBean;
import com.obraren.sceneadsdk.deviceActivate.PrejudgeNatureBean;
import com.obraren.sceneadsdk.privacyAgreement.IPrivacyAgreementCallback;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.sdk.engine.AIDParams;
import com.sdk.engine.aid.AidManager;
import com.obraren.sceneadsdk.support.SupportService;
import com.obraren.sceneadsdk.support.UserService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

import unnamed.HeartbeatManager;
import unnamed.KeepLiveNotifier;
import unnamed.LaunchCounter;
import unnamed.PreferenceStore;
import unnamed.ScreenStateMonitor;
import unnamed.SdkIds;
import wechat.WeChatSignIn;

/**
 * The ad SDK's entry: the app pre-initialises it with its params at start, and initialises it
 * (setting up the ad sources) once the user may be served ads.
 */
public class SceneAdSdk {

    /**
     * Set by preInit. Until then getParams returns null, while isDebug and getPrdid fall back to
     * false and null.
     */
    private static Application application;
    private static SceneAdParams params;
    private static IWxCallback webAuthorizeListener;
    private static boolean androidIdDisabled;
    private static String userId;

    /** Device activation's answer. */
    public interface DeviceActivateCallback {
        void onResult(DeviceActivateBean bean);
    }

    /** The prejudged attribution's answer. */
    public interface PrejudgeNatureCallback {
        void onResult(PrejudgeNatureBean bean);
    }

    /** The device's advertising ids. */
    public static class MdidInfo {
        private final String oaid;

        MdidInfo(String oaid) {
            this.oaid = oaid;
        }

        public String getOaid() {
            return oaid;
        }
    }

    /**
     * Keeps the application and params, and registers the SDK's own service. Nothing is loaded
     * yet.
     */
    public static void preInit(Application app, SceneAdParams sceneAdParams) {
        application = app;
        params = sceneAdParams;
        Utils.init(app);
        ServiceManager.registerService(IModuleSceneAdService.class, new IModuleSceneAdService() {
            @Override
            public String getPrdId() {
                return getPrdid();
            }

            @Override
            public int getNetMode() {
                return params.getNetMode();
            }
        });
    }

    /**
     * Sets up the ad sources that the params give ids for, the SDK's services and background
     * parts, and logs the device's account in; the web authorize listener hears when it is done.
     */
    public static void init(Application app, SceneAdParams sceneAdParams) {
        // init runs preInit itself, so an app may call init alone. The application and params
        // given here replace the pre-initialised ones.
        preInit(app, sceneAdParams);
        SourceManager.buildInstance(sceneAdParams);
        // Set up before the plugin request, because plugin files are downloaded with
        // FileDownloader.
        FileDownloader.setup(app);
        PluginController.getIns(app).startRequestPlugin(app, sceneAdParams.getAppVersionCode(), null);
        fetchGlobalConfig(app);
        new PreDownloadRequester(app).request();
        new LogConfigRequester(app).request();
        ServiceManager.registerService(ISupportService.class, new SupportService(app));
        ServiceManager.registerService(IUserService.class, new UserService(app));
        LaunchCounter.getInstance().increment();
        initDeviceId(app);
        KeepLiveNotifier.init(app);
        ScreenStateMonitor.init(app);
        HeartbeatManager.startHeartbeat();
        // login reads webAuthorizeListener only when the answer arrives. A listener set after init
        // but before that answer still hears this login.
        login(null, null);
    }

    /** Fetches the product-wide ad rules (limits, bidding mode) for the loaders to follow. */
    private static void fetchGlobalConfig(Application app) {
        // A failure is only logged, and the GlobalConfigManager keeps whatever config it already
        // had.
        PositionConfigController.getInstance(app).fetchGlobalConfig(new ResponseCallback<GlobalConfigBean>() {
            @Override
            public void onSuccess(GlobalConfigBean config) {
                GlobalConfigManager.getInstance().setConfig(config);
            }

            @Override
            public void onFail(String message) {
                LogUtils.loge(null, "global ad config: " + message);
            }
        });
    }

    /**
     * Starts the device-id SDK; its id is kept as the SDK's own and handed to the params'
     * listener.
     */
    private static void initDeviceId(Application app) {
        AidManager aidManager = AidManager.getInstance();
        aidManager.init(app, new AIDParams(), 0);
        AidManager.markReady();
        // params is read when the id arrives, so the latest params' listener hears it. An empty
        // aid is reported as false, with the aid still passed.
        aidManager.initAsync(aid -> {
            SdkIds.selfAid = aid;
            if (params != null && params.getShumengInitListener() != null) {
                params.getShumengInitListener().onResult(!TextUtils.isEmpty(aid), aid);
            }
        }, 0);
    }

    public static Application getApplication() {
        return application;
    }

    public static SceneAdParams getParams() {
        return params;
    }

    public static boolean isDebug() {
        return params != null && params.isDebug();
    }

    public static String getPrdid() {
        return params != null ? params.getPrdid() : null;
    }

    /** A random id made on the first call and kept in preferences. */
    public static synchronized String getDeviceId(Context context) {
        PreferenceStore store = new PreferenceStore(context, "scenesdk_device");
        String deviceId = store.getString("device_id");
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString();
            store.putString("device_id", deviceId);
        }
        return deviceId;
    }

    /** The account id the SDK's server gave at login, null before. */
    public static String getUserId() {
        return userId;
    }

    public static MdidInfo getMdidInfo() {
        return new MdidInfo("");
    }

    public static String getCurrentProcessName(Context context) {
        return Application.getProcessName();
    }

    public static void disableAndroidId(Context context, boolean disable) {
        androidIdDisabled = disable;
    }

    /** Logs the event and sends it, with the events recorded before, to the statistics service. */
    public static void track(String event, JSONObject properties) {
        StatisticsManager.getInstance().track(event, properties);
    }

    /** Sends a behaviour point (e.g. a key point of the game) to the statistics service. */
    public static void triggerBehavior(int behavior, String value) {
        // JSONObject.put drops a null value, so a null value leaves the "value" key out of the
        // properties.
        track("trigger_behavior", json("behavior", behavior, "value", value));
    }

    public static void launch(Context context, String launchParam) {
        LaunchUtils.launch(context, launchParam);
    }

    /** Preloads the positions the config server names into the ad pool. */
    public static void preLoadAd() {
        // The application must be set by preInit first.
        PositionConfigController.getInstance(application).fetchPreLoad(new ResponseCallback<PreLoadBean>() {
            @Override
            public void onSuccess(PreLoadBean bean) {
                // A null list preloads nothing. Each id gets its own AdWorker with default params
                // and no listener, used only to fill the pool.
                if (bean.getPositionIds() != null) {
                    for (String positionId : bean.getPositionIds()) {
                        new AdWorker(application, new SceneAdRequest(positionId), new AdWorkerParams(), null).preLoad();
                    }
                }
            }

            @Override
            public void onFail(String message) {
                LogUtils.loge(null, "preLoadAd failed: " + message);
            }
        });
    }

    public static void requestXmossConfig() {
        LogUtils.logi(null, "requestXmossConfig");
    }

    /**
     * Activates the device with the server (permissionResult 1: the permissions were granted, 2:
     * not); the answer says where the device is.
     */
    public static void deviceActivate(int permissionResult, DeviceActivateCallback callback) {
        // The callback runs only on success. A failed request is only logged, so the caller hears
        // nothing. A missing city or province comes back as "" through optString.
        post("/api/activate/device", json("permissionResult", permissionResult, null, null), data -> {
            DeviceActivateBean bean = new DeviceActivateBean();
            bean.city = data.optString("city");
            bean.province = data.optString("province");
            callback.onResult(bean);
        });
    }

    public static void prejudgeNatureChannel(PrejudgeNatureCallback callback) {
        LogUtils.logi(null, "prejudgeNatureChannel");
        callback.onResult(new PrejudgeNatureBean());
    }

    /**
     * Asks the user once to agree to the agreement and the privacy policy; doAfterAgreed runs on
     * agreement (at once when agreed before), callbackAction gets 1 for agreed and 0 for refused.
     */
    public static void checkPrivacyAgreement(Activity activity, IPrivacyAgreementCallback callback) {
        // Only agreement is stored. Refusing shows the dialog again on the next call.
        PreferenceStore store = new PreferenceStore(activity, "scenesdk_privacy");
        if (store.getBoolean("agreed")) {
            callback.doAfterAgreed();
            return;
        }
        // Not cancelable, so the dialog stays until the user picks a button.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.sceneadsdk_privacy_title)
                .setMessage(R.string.sceneadsdk_privacy_message)
                .setCancelable(false)
                .setPositiveButton(R.string.sceneadsdk_privacy_agree, (dialog, which) -> {
                    // Stored before the callbacks, so a callback that checks again finds it
                    // agreed. callbackAction(1) always comes before doAfterAgreed.
                    store.putBoolean("agreed", true);
                    callback.callbackAction(1);
                    callback.doAfterAgreed();
                })
                .setNegativeButton(R.string.sceneadsdk_privacy_refuse, (dialog, which) -> callback.callbackAction(0))
                .show();
    }

    public static void setWebAuthorizeListener(IWxCallback listener) {
        webAuthorizeListener = listener;
    }

    /**
     * Asks WeChat to authorise the app's WeChat id; on success the account is logged in again
     * with the WeChat user, and the callback hears both.
     */
    public static void callWxLoginAuthorization(Activity activity, IWxCallback callback) {
        // params must be set, since the WeChat app id comes from it.
        WeChatSignIn.authorize(params.getWxAppId(), new WeChatSignIn.Callback() {
            @Override
            public void onAuthorized(JSONObject user) {
                callback.onWxLoginAuthorizeResult(new WxLoginResult(true, null, user.optString("openid"),
                        user.optString("unionid"), user.optString("nickname"), user.optString("headimgurl")));
                // This login's result goes to this callback, not to the web authorize listener.
                login(user.optString("openid"), callback);
            }

            @Override
            public void onRefused(String errMsg) {
                // A refusal starts no login, so loginCallback is not called.
                callback.onWxLoginAuthorizeResult(new WxLoginResult(false, errMsg, null, null, null, null));
            }
        });
    }

    /** Logs the account in; the callback (else the web authorize listener) hears when done. */
    private static void login(String openId, IWxCallback callback) {
        // JSONObject.put drops a null openId, so the login from init sends the body {}.
        post("/api/user/login", json("openId", openId, null, null), data -> {
            // Each login's answer replaces userId. It becomes "" if the answer has no userId.
            userId = data.optString("userId");
            IWxCallback listener = callback != null ? callback : webAuthorizeListener;
            if (listener != null) {
                listener.loginCallback(new WxUserLoginResult());
            }
        });
    }

    /**
     * Builds one pair, or two when key2 is not null. On a JSONException the pairs put so far are
     * kept.
     */
    private static JSONObject json(String key1, Object value1, String key2, Object value2) {
        JSONObject json = new JSONObject();
        try {
            json.put(key1, value1);
            if (key2 != null) {
                json.put(key2, value2);
            }
        } catch (JSONException e) {
            LogUtils.loge(null, e.getMessage());
        }
        return json;
    }

    /** Posts to the SDK's core service; a failure is logged. */
    private static void post(String path, JSONObject body, Response.Listener<JSONObject> success) {
        // The url is the base host plus "scenead_core_service" plus the path, for example
        // "/api/user/login". On failure the success listener is never called.
        JsonNetRequest.builder(application)
                .url(NetSeverUtils.buildUrl(NetSeverUtils.getBaseHost(), "scenead_core_service", path))
                .json(body)
                .success(success)
                .fail(error -> LogUtils.loge(null, path + " failed: " + error))
                .build()
                .request();
    }
}
