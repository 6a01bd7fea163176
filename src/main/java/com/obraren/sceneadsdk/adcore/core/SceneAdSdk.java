package com.obraren.sceneadsdk.adcore.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.liulishuo.filedownloader.FileDownloader;
import com.obraren.sceneadsdk.adcore.plugin.controller.PluginController;
import com.obraren.sceneadsdk.base.beans.wx.IWxCallback;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ServiceManager;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateBean;
import com.obraren.sceneadsdk.deviceActivate.PrejudgeNatureBean;
import com.obraren.sceneadsdk.privacyAgreement.IPrivacyAgreementCallback;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import org.json.JSONObject;

import java.util.UUID;

import unnamed.PreferenceStore;

/**
 * The ad SDK's entry: the app pre-initialises it with its params at start, and initialises it
 * (setting up the ad sources) once the user may be served ads.
 */
public class SceneAdSdk {

    private static Application application;
    private static SceneAdParams params;
    private static IWxCallback webAuthorizeListener;
    private static boolean androidIdDisabled;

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

    public static void init(Application app, SceneAdParams sceneAdParams) {
        preInit(app, sceneAdParams);
        FileDownloader.setup(app);
        PluginController.getIns(app).startRequestPlugin(app, sceneAdParams.getAppVersionCode(), null);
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
    public static String getDeviceId(Context context) {
        PreferenceStore store = new PreferenceStore(context, "scenesdk_device");
        String deviceId = store.getString("device_id");
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString();
            store.putString("device_id", deviceId);
        }
        return deviceId;
    }

    public static String getUserId() {
        return null;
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

    public static void track(String event, JSONObject properties) {
        StatisticsManager.getInstance().track(event, properties);
    }

    public static void triggerBehavior(int behavior, String value) {
        LogUtils.logi(null, "triggerBehavior " + behavior + " " + value);
    }

    public static void launch(Context context, String launchParam) {
        LogUtils.logi(null, "launch " + launchParam);
    }

    public static void preLoadAd() {
        LogUtils.logi(null, "preLoadAd");
    }

    public static void requestXmossConfig() {
        LogUtils.logi(null, "requestXmossConfig");
    }

    public static void deviceActivate(int permissionResult, DeviceActivateCallback callback) {
        LogUtils.logi(null, "deviceActivate " + permissionResult);
    }

    public static void prejudgeNatureChannel(PrejudgeNatureCallback callback) {
        LogUtils.logi(null, "prejudgeNatureChannel");
    }

    public static void checkPrivacyAgreement(Activity activity, IPrivacyAgreementCallback callback) {
        LogUtils.logi(null, "checkPrivacyAgreement");
    }

    public static void setWebAuthorizeListener(IWxCallback listener) {
        webAuthorizeListener = listener;
    }

    public static void callWxLoginAuthorization(Activity activity, IWxCallback callback) {
        LogUtils.logi(null, "callWxLoginAuthorization");
    }
}
