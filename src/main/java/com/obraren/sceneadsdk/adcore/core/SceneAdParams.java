package com.obraren.sceneadsdk.adcore.core;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.List;

import lombok.Builder;
import lombok.Getter;

import unnamed.KeepLiveNotifier;

/**
 * The SDK's settings, built once by the app: product id, app version, network ids of each ad
 * source and feature switches. Unset ids are null; a source without its ids is not set up.
 */
@Getter
@Builder
public class SceneAdParams {

    /** Called with the device-id SDK's result and the device id it gives. */
    public interface ShumengInitListener {
        /**
         * success is the device-id SDK's result; deviceId is the id it gave.
         */
        void onResult(boolean success, String deviceId);
    }

    private boolean isDebug;
    /** 1 is the production servers, 0 the test servers. */
    private int netMode;
    private String prdid;
    private String appVersion;
    private int appVersionCode;
    private String appName;
    private String wxAppId;
    private String wxSecret;
    private boolean needInitOaid;
    private boolean enableInnerTrack;
    private boolean needRequestIMEI;
    private boolean canShowNotification;
    private String shuMengAppKey;
    private boolean supportGroupPackages;
    private ShumengInitListener shumengInitListener;

    private boolean enableInnerAttribution;
    private boolean forceNatureUser;
    private boolean enableKeepLiveOnePixelActivity;
    private boolean canWriteLogFile;
    private Class<? extends Activity> mainActivityClass;
    private String notificationContent;
    private RemoteViews notificationContentView;
    private KeepLiveNotifier.NotificationListener onNotificationEventListener;
    private int keepLiveNoticeSmallIcon;
    private String bQGameAppid;
    private String bQGameAppHost;

    private String gdtAppId;
    private String csjAppId;
    private String csjMediationAppId;
    private String kuaiShouAppId;
    private String mobvistaAppId;
    private String mobvistaAppKey;
    private String tongWanAppKey;
    private String adTalkAppKey;
    private String sigmobAppId;
    private String sigmobAppKey;
    private String plbAppKey;
    private String vloveplayerAppId;
    private String vloveplayerApiKey;
    private String hongYiAppId;
    private String mercuryMediaId;
    private String mercuryMediaKey;
    private String oneWayAppId;
    private String tuiaAppKey;
    private String baiduAppId;
    private String wangMaiAppKey;
    private String wangMaiApptoken;
    private String kleinAppId;
    private String mustangAppId;
    private String inmobiAppId;
    private String bingomobiAppId;
    private String iqiyiAppId;
    private String umAppKey;
    private String umAppSecret;
    private String mobTechAppKey;
    private String mobTechAppSecret;
    private String oppoAppId;
    private String vivoAppId;

    /**
     * The non-empty ids given for the named ad source (as SourceManager names them), or an
     * empty list.
     */
    public List<String> getKeysByAdSource(String adSource) {
        String[] ids;
        // adSource must not be null: a switch on a null String throws NullPointerException. Names
        // match case-sensitively, and two are lower case.
        switch (adSource) {
            case "GDT": ids = new String[]{gdtAppId}; break;
            case "CSJ": ids = new String[]{csjAppId}; break;
            case "CSJMediation": ids = new String[]{csjMediationAppId}; break;
            case "KuaiShou": ids = new String[]{kuaiShouAppId}; break;
            // Id before key; a source with one of the two missing returns one entry, and which one
            // is lost.
            case "mobvista": ids = new String[]{mobvistaAppId, mobvistaAppKey}; break;
            case "Sigmob": ids = new String[]{sigmobAppId, sigmobAppKey}; break;
            case "baidu": ids = new String[]{baiduAppId}; break;
            // Every other name gets an empty list, including sources that have id fields here.
            default: ids = new String[0]; break;
        }
        List<String> keys = new ArrayList<>();
        for (String id : ids) {
            // Null and empty ids are skipped, so an empty list means the source is not set up.
            if (!TextUtils.isEmpty(id)) {
                keys.add(id);
            }
        }
        // A new list on each call.
        return keys;
    }
}
