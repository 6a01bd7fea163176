/*
 * Singleton front end for the scene ad SDK and the game's ad slots. init stores the application,
 * builds SceneAdParams and pre-initialises the SDK; checkPrivacyAndInit then runs the full SDK
 * init, which on MIUI waits for the privacy agreement callback. Banner, info-flow, feed, splash
 * and interstitial controllers are created lazily on their first load or show call. Reward-video
 * loaders are kept per ad id in adCache, and the reward methods pick or configure one from there.
 * When no loader can be made for a reward id, the game is told through a script call.
 */
package unnamed;

import android.app.Application;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.quavonex.hongbao.R;
import com.tencent.bugly.crashreport.CrashReport;
import com.quavonex.hongbao.AppActivity;
import com.quavonex.hongbao.def.GameDef;
import com.quavonex.hongbao.utils.MiscUtils;
import com.quavonex.hongbao.utils.ReportUtils;
import com.quavonex.hongbao.utils.XmLog;
import com.obraren.scenead.ext.AdController;
import com.obraren.scenead.ext.SceneAdExt;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.beans.wx.IWxCallback;
import com.obraren.sceneadsdk.base.beans.wx.WxLoginResult;
import com.obraren.sceneadsdk.base.beans.wx.WxUserLoginResult;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.deviceActivate.PrejudgeNatureBean;
import com.obraren.sceneadsdk.privacyAgreement.IPrivacyAgreementCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {

    /**
     * Created once by getInstance; every other class reaches this state through it.
     */
    private static AdManager instance;
    private SceneAdParams sceneAdParams;
    private String sceneTag;
    private String sceneName, sceneKey, sceneCode;
    private float ecpmFloor;
    private long lastRewardTime;
    private String lastShowPlacementId, lastShowEcpm, highEcpm, highA6Ecpm;
    /**
     * Set by init and read by initSdk, so init must run before checkPrivacyAndInit.
     */
    private Application application;

    public void setEcpmFloor(float ecpmFloor) {
        this.ecpmFloor = ecpmFloor;
    }

    public void setLastRewardTime(long lastRewardTime) {
        this.lastRewardTime = lastRewardTime;
    }

    public void setLastShowPlacementId(String lastShowPlacementId) {
        this.lastShowPlacementId = lastShowPlacementId;
    }

    public void setLastShowEcpm(String lastShowEcpm) {
        this.lastShowEcpm = lastShowEcpm;
    }

    public void setHighEcpm(String highEcpm) {
        this.highEcpm = highEcpm;
    }

    public void setHighA6Ecpm(String highA6Ecpm) {
        this.highA6Ecpm = highA6Ecpm;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public void setSceneKey(String sceneKey) {
        this.sceneKey = sceneKey;
    }

    public void setSceneTag(String tag) {
        this.sceneTag = tag;
    }

    public void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }

    /**
     * Each controller below stays null until its first load or show call creates it with that
     * call's position. Later calls reuse that instance, so a different position passed afterwards
     * is ignored.
     */
    private FeedAdController feedAd;
    private BannerAdController bannerAd;
    private SplashAdManager splashAd;
    private BannerAdController infoFlowAd;
    private AdController interstitialAd;
    private RewardVideoLoader currentRewardAd;
    /**
     * Reward loaders keyed by ad id. The map is created at the end of init, so any reward method
     * called before init fails on a null map. It never holds null values, because getOrCreateAd
     * only stores loaders it could make.
     */
    private Map<String, RewardVideoLoader> adCache;
    /**
     * Guards the login callback in initSdk: its setup runs only while this is false, and the
     * callback sets it true.
     */
    private boolean wxLoggedIn = false;
    private boolean withdrawn;

    private AdManager() {
    }

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                // The second null check inside the class lock stops a thread that waited on the
                // lock from making a second object.
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the cached loader for adId, or makes one against AppActivity.instance. A failed
     * create returns null and caches nothing, so the next call for that id tries again.
     */
    private RewardVideoLoader getOrCreateAd(String adId) {
        RewardVideoLoader ad = adCache.get(adId);
        if (ad == null) {
            ad = RewardVideoLoader.create(AppActivity.instance, adId);
            if (ad != null) {
                adCache.put(adId, ad);
            }
        }
        return ad;
    }

    public void setDebugMode(boolean debug) {
    }

    public void setStartTime(long startTime) {
    }

    public void init(Application app) {
        application = app;
        String pkgName = app.getPackageName();
        String versionName = "";
        int versionCode = 0;
        // If the package can't be found, the SDK gets an empty version name and version code 0.
        try {
            versionName = app.getPackageManager().getPackageInfo(pkgName, 0).versionName;
            versionCode = app.getPackageManager().getPackageInfo(pkgName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        sceneAdParams = SceneAdParams.builder()
                .isDebug(false)
                .netMode(1)
                .prdid(GameDef.gameId)
                .appVersion(versionName)
                .appVersionCode(versionCode)
                .appName(app.getResources().getString(R.string.app_name))
                .wxAppId(GameDef.wxAppId)
                .wxSecret(GameDef.wxAppSecret)
                .gdtAppId(GameDef.gdtAppId)
                .csjAppId(GameDef.csjAppId)
                .kuaiShouAppId(GameDef.ksAppId)
                .needInitOaid(true)
                .enableInnerTrack(true)
                .needRequestIMEI(true)
                .canShowNotification(false)
                .shuMengAppKey("YOUR_SHUMENG_APP_KEY")
                .supportGroupPackages(GameDef.isGroupPackages)
                .shumengInitListener((res, deviceId) -> {
                    // Only a successful init with a non-empty device id is reported; a failure or
                    // an empty id is dropped.
                    if (res && !TextUtils.isEmpty(deviceId)) {
                        SceneAdExt.reportDeviceId(app, deviceId);
                    }
                }).build();

        // On MIUI the Android ID is switched off for pre-init. initSdk switches it back on after
        // the privacy agreement has been accepted.
        if (MiscUtils.isXiaomiMiui()) {
            SceneAdSdk.disableAndroidId(app, true);
        }
        SceneAdSdk.preInit(application, sceneAdParams);

        // 预判结果不做处理
        SceneAdSdk.prejudgeNatureChannel((PrejudgeNatureBean prejudgeNatureBean) -> {
        });
        adCache = new HashMap<>();
    }

    public boolean isWxLoggedIn() {
        return wxLoggedIn;
    }

    public void setWxLoggedIn(boolean wxLoggedIn) {
        this.wxLoggedIn = wxLoggedIn;
    }

    public void setWithdrawn(boolean withdrawn) {
        this.withdrawn = withdrawn;
    }

    /**
     * 核心广告加载与展示方法
     */

    // 加载信息流广告
    public void loadInfoFlowAd(String position) {
        // Info-flow slots reuse BannerAdController, and load and show share this one instance.
        if (infoFlowAd == null) {
            infoFlowAd = new BannerAdController(AppActivity.instance, position);
        }
        infoFlowAd.load();
    }

    // 展示信息流广告
    public void showInfoFlowAd(String position) {
        if (infoFlowAd == null) {
            infoFlowAd = new BannerAdController(AppActivity.instance, position);
        }
        infoFlowAd.show();
    }

    // 加载信息流广告
    public void loadFeedAd(String position) {
        if (feedAd == null) {
            feedAd = new FeedAdController(AppActivity.instance, position);
        }
        feedAd.load();
    }

    // 展示信息流广告
    public void showFeedAdAt(String position, int top) {
        if (feedAd == null) {
            feedAd = new FeedAdController(AppActivity.instance, position);
        }
        feedAd.refreshAd(top);
    }

    // 加载开屏广告
    public void loadSplashAd(String position) {
        if (splashAd == null) {
            splashAd = new SplashAdManager(AppActivity.instance, position);
        }
        splashAd.load();
    }

    // 展示开屏广告
    public void showSplashAd(String position) {
        if (splashAd == null) {
            splashAd = new SplashAdManager(AppActivity.instance, position);
        }
        splashAd.show();
    }

    // 加载激励视频广告
    public void showRewardVideo(String adId) {
        // This calls load on the loader, not show; showRewardVideoAd and showBestRewardAd are the
        // paths that display.
        currentRewardAd = getOrCreateAd(adId);
        if (currentRewardAd == null) {
            XmLog.error("创建广告失败！！" + adId);
            // Tells the game the call failed: for adId "123" the script run is
            // xm_jsbridge_showrewardvideoback_123('error').
            GameSdkManager.getInstance().evaluateScript("xm_jsbridge_showrewardvideoback_" + adId + "('error')");
            return;
        }
        currentRewardAd.load(adId);
    }

    // 加载横幅广告
    public void loadBannerAd(String position) {
        if (bannerAd == null) {
            bannerAd = new BannerAdController(AppActivity.instance, position);
        }
        bannerAd.load();
    }

    // 展示横幅广告
    public void showBannerAd(String position) {
        if (bannerAd == null) {
            bannerAd = new BannerAdController(AppActivity.instance, position);
        }
        bannerAd.show();
    }

    public void closeBannerAd() {
        // Logs and returns if no banner has been loaded or shown yet.
        if (bannerAd == null) {
            XmLog.error("尚未初始化横幅广告！");
            return;
        }
        bannerAd.close();
    }

    // 加载插屏广告
    public void loadInterstitialAd(String position) {
        if (interstitialAd == null) {
            // Interstitials use the SDK's AdController directly, with default worker params and no
            // listener.
            interstitialAd = new AdController(AppActivity.instance, new SceneAdRequest(position), new AdWorkerParams(), null);
        }
        interstitialAd.load();
    }

    // 展示插屏广告
    public void showInterstitialAd(String position) {
        if (interstitialAd == null) {
            interstitialAd = new AdController(AppActivity.instance, new SceneAdRequest(position), new AdWorkerParams(), null);
        }
        // Shows in AppActivity.instance, the same activity the controller was built with.
        interstitialAd.show(AppActivity.instance);
    }

    // 检查隐私协议并初始化 SDK
    public void checkPrivacyAndInit() {
        // Only MIUI waits for the privacy agreement; elsewhere the full init runs at once.
        if (MiscUtils.isXiaomiMiui()) {
            SceneAdSdk.checkPrivacyAgreement(AppActivity.instance, new IPrivacyAgreementCallback() {
                @Override
                public void callbackAction(int resultCode) {
                    // Only logs; the init itself happens in doAfterAgreed.
                    XmLog.info("checkPrivacyAgreement callbackAction");
                }

                @Override
                public void doAfterAgreed() {
                    initSdk();
                }
            });
        } else {
            initSdk();
        }
    }

    // 初始化 SDK
    private void initSdk() {
        // Undoes the Android ID switch-off made in init before the full SDK init.
        if (MiscUtils.isXiaomiMiui()) {
            SceneAdSdk.disableAndroidId(application, false);
        }
        SceneAdSdk.init(application, sceneAdParams);
        SceneAdExt.registerNetworkChangeReceiver(application);
        //上报新用户启动游戏
        reportNewUserLaunch();
        SceneAdSdk.setWebAuthorizeListener(new IWxCallback() {
            @Override
            public void loginCallback(WxUserLoginResult result) {
                if (AdManager.getInstance() == null) {
                    return;
                }
                // The listener may fire more than once; after the first call the flag makes later
                // calls return at once.
                if (AdManager.getInstance().isWxLoggedIn()) {
                    return;
                }
                SceneAdSdk.preLoadAd();
                // The flag is set before the remote-config fetch starts. The risk check runs only
                // in that fetch's callback, after the config has arrived.
                AdManager.getInstance().setWxLoggedIn(true);
                GameSdkManager.getInstance().fetchRemoteConfig(() -> {
                        RiskControlManager.getInstance().checkShuMengRisk(AppActivity.instance);
                });
                // Called straight away, without waiting for the fetch to finish.
                GameSdkManager.getInstance().notifyClientReady();
                //设置bugly设备id
                CrashReport.setDeviceId(application, SceneAdSdk.getDeviceId(application));
            }

            @Override
            public void onWxLoginAuthorizeResult(WxLoginResult wxLoginResult) {
                XmLog.info("wxLoginResult：" + wxLoginResult);
            }
        });
    }

    // 展示激励视频广告
    public void showBestRewardAd(String adId) {
        // Both ids stay "" if no config is cached yet, or it lacks either key or can't parse it; the
        // second is skipped when the first throws. getAdEcpm scores "" as 0.
        String highPriceAdID = "", highA6PriceAdID = "";
        JSONObject userConf = GameSdkManager.getInstance().getUserConfig();

        try {
            highPriceAdID = new JSONObject(userConf.getString("rewardads_high")).getString("code");
            highA6PriceAdID = new JSONObject(userConf.getString("rewardads_high_A6")).getString("code");

        } catch (JSONException | NullPointerException e) {
            XmLog.error(e.getMessage());
        }
        XmLog.info("highPriceAdID:" + highPriceAdID + ", highA6PriceAdID:" + highA6PriceAdID);
        // getAdEcpm creates and caches loaders for the high ids as well, so this comparison has
        // that side effect.
        double normalVideoEcpm = getAdEcpm(adId);
        double highEcpm = getAdEcpm(highPriceAdID);
        double highA6Ecpm = getAdEcpm(highA6PriceAdID);
        XmLog.info("normalVideoEcpm:" + normalVideoEcpm + ", highEcpm:" + highEcpm +
                ", highA6Ecpm:" + highA6Ecpm);
        // The highest eCPM wins, and a tie goes to the earlier candidate. With normal 12.5, high
        // 30 and A6 30, the high id is played; with all three at 0.0, the normal id is played.
        if (normalVideoEcpm >= highEcpm && normalVideoEcpm >= highA6Ecpm) {
            getOrCreateAd(adId).playAd(adId);
        } else if (highEcpm >= normalVideoEcpm && highEcpm >= highA6Ecpm) {
            getOrCreateAd(highPriceAdID).playAd(highPriceAdID);
        } else if (highA6Ecpm >= normalVideoEcpm && highA6Ecpm >= highEcpm) {
            getOrCreateAd(highA6PriceAdID).playAd(highA6PriceAdID);
        } else {
            getOrCreateAd(adId).playAd(adId);
        }
    }

    /**
     * An empty id, a loader that could not be made or one that isn't ready scores 0.0, so it loses
     * to any ready ad with a positive eCPM.
     */
    private double getAdEcpm(String adId) {
        if (TextUtils.isEmpty(adId)) {
            return 0.0;
        }
        RewardVideoLoader ad = getOrCreateAd(adId);
        if (ad != null && ad.isReady()) {
            return ad.getAdInfo().getEcpm();
        } else {
            return 0.0;
        }
    }

    /**
     * Sets the loader's minimum eCPM, pending check flag and reload limit before show, so show
     * runs with these values. The loader also becomes currentRewardAd.
     */
    public void showRewardVideoAd(String adId, boolean checkPreEcpm, double minEcpm, int maxReloadCount) {
        currentRewardAd = getOrCreateAd(adId);
        if (currentRewardAd == null) {
            XmLog.error("创建广告失败！！" + adId);
            GameSdkManager.getInstance().evaluateScript("xm_jsbridge_showrewardvideoback_" + adId + "('error')");
            return;
        }
        currentRewardAd.setMinEcpm(minEcpm);
        currentRewardAd.setPendingEcpmCheck(checkPreEcpm);
        currentRewardAd.setMaxReloadCount(maxReloadCount);
        currentRewardAd.show(adId);
    }

    // 销毁所有广告
    public void destroyAllAds() {
        // Loaders are destroyed but stay in adCache and in the fields, so a later load or show
        // call goes to the same objects.
        for (String ad : adCache.keySet()) {
            RewardVideoLoader adVideoLoader = adCache.get(ad);
            if (adVideoLoader != null) {
                adVideoLoader.destroyAd();
            }
        }
        if (infoFlowAd != null) {
            infoFlowAd.destroy();
        }
        if (feedAd != null) {
            feedAd.destroy();
        }
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (splashAd != null) {
            splashAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    public void dismissInfoFlowAd() {
        if (infoFlowAd == null) {
            XmLog.error("尚未初始化信息流广告！");
            return;
        }
        infoFlowAd.close();
    }
    public void closeFeedAd(){
        if (feedAd == null) {
            XmLog.error("尚未初始化信息流广告！");
            return;
        }
        feedAd.close();
    }
    public String getSceneTag() {
        return sceneTag;
    }

    public float getEcpmFloor() {
        return ecpmFloor;
    }

    /**
     * Returns "" when rewardads_high is missing, its value isn't a JSON object, or that object has
     * no code.
     */
    public String getHighAdId() {
        try {
            return new JSONObject(GameSdkManager.getInstance().getUserConfig().getString("rewardads_high")).getString("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same lookup as getHighAdId, for the rewardads_high_A6 key.
     */
    public String getHighA6AdId() {
        try {
            return new JSONObject(GameSdkManager.getInstance().getUserConfig().getString("rewardads_high_A6")).getString("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getSceneName() {
        return sceneName;
    }

    public String getSceneKey() {
        return sceneKey;
    }

    public String getSceneCode() {
        return sceneCode;
    }

    /**
     * Collects the info JSON of every cached reward loader and skips those that return null. The
     * order follows the HashMap, not creation.
     */
    public JSONArray getAdsInfo() {
        JSONArray result = new JSONArray();
        for (String ad : adCache.keySet()) {
            RewardVideoLoader adVideoLoader = adCache.get(ad);
            JSONObject adInfoJson = adVideoLoader.getAdInfoJson();
            if (adInfoJson != null) {
                result.put(adInfoJson);
            }
        }
        return result;
    }

    /**
     * On the first launch there is no saved flag, so the new-user event is tracked and the flag is
     * saved as "1". Later launches show banner position 20013 instead. If building the event
     * throws, the flag isn't saved and the next init tries again.
     */
    private void reportNewUserLaunch() {
        String newUserLaunchGame = MiscUtils.getData("NEW_USER_LAUNCH_GAME", null);
        if (TextUtils.isEmpty(newUserLaunchGame)) {
            try {
                JSONObject event_properties = new JSONObject();
                event_properties.put("get_to_Android", "new_0");
                ReportUtils.trackEvent("new_user_behavior", event_properties);
                MiscUtils.saveData("NEW_USER_LAUNCH_GAME", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            showBannerAd("20013");
        }
    }
}
