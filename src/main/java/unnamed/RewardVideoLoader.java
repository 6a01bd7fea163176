/*
 * Manages one rewarded-video placement by holding an AdController and reporting each step to the
 * script side. It does this through evaluateScript calls to xm_jsbridge_loadrewardvideoback_ or
 * xm_jsbridge_showrewardvideoback_ followed by the placement id. load and requestNewAd start a
 * request, and onAdLoaded appends the eCPM to ecpmHistory. show runs checkEcpmAndReload on a ready
 * ad, which either calls AdManager.showBestRewardAd or reloads while the eCPM is below minEcpm and
 * reloads remain. playAd then displays the ad and resets the cycle, and onAdClosed starts loading
 * the next ad.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quavonex.hongbao.utils.MiscUtils;
import com.quavonex.hongbao.utils.ReportUtils;
import com.quavonex.hongbao.utils.XmLog;
import com.obraren.scenead.ext.AdController;
import com.obraren.scenead.ext.AdListenerAdapter;
import com.obraren.sceneadsdk.adcore.ad.data.AdInfo;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardVideoLoader extends AdListenerAdapter {
    private String placementId = "";
    private AdController sceneAd;
    /**
     * 0 means idle, 1 means a request is in flight, and 2 means an ad is loaded and ready.
     */
    private int loadState;
    private boolean clicked;
    private Activity activity;
    /**
     * Counts show calls made while a load is in flight; together with loadStartTime it decides
     * when show restarts a stalled load.
     */
    private int loadingWaitCount = 0;
    private long loadStartTime = 0;
    /**
     * Below this eCPM a ready ad is reloaded instead of shown; left at 0, only a negative eCPM
     * falls under it.
     */
    private double minEcpm;
    /**
     * When true, the next successful load runs checkEcpmAndReload by itself, which is how a reload
     * started for low eCPM resumes the show.
     */
    private boolean pendingEcpmCheck;
    /**
     * Upper bound on low-eCPM reloads per show; at 0 the reload branch is never taken.
     */
    private int maxReloadCount = 0;
    /**
     * Gets one entry per onAdLoaded and is only ever appended to here, so the last entry is the
     * newest load and the one before it the previous load.
     */
    private List<Double> ecpmHistory = new ArrayList<>();
    private String logTag = "REWARDVIDEO -> ";

    /**
     * 已经重新加载次数
     */
    private int reloadCount = 0;

    private RewardVideoLoader() {
    }

    public void setLogTag(String logTag) {
        this.logTag = logTag;
    }

    /**
     * 上报当前展示的广告信息
     */
    private void reportAdInfo() {
        AdInfo adInfo = sceneAd.getAdInfo();

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cmd", "reportpkgname");

            // Package name and placement id are added only when non-empty. The ecpm test passes
            // whenever adInfo is non-null, because the concatenated string always has content.
            if (adInfo != null && !TextUtils.isEmpty(adInfo.getAdAppPackageName())) {
                jsonObject.put("packagename", adInfo.getAdAppPackageName());
            }

            if (adInfo != null && !TextUtils.isEmpty(adInfo.getAdCodeId())) {
                jsonObject.put("placementid", adInfo.getAdCodeId());
            }

            if (adInfo != null && !TextUtils.isEmpty("" + adInfo.getEcpm())) {
                jsonObject.put("ecpm", adInfo.getEcpm());
            }

            jsonObject.put("isclick", clicked);

            String msg = jsonObject.toString();
            XmLog.info(logTag + "广告信息: " + msg);
            // The JSON text is placed inside single quotes as the script argument.
            GameSdkManager.getInstance().evaluateScript("xm_jsbridge_showrewardvideoback_" + placementId + "('" + msg + "')");
        } catch (JSONException e) {
            XmLog.info("JSONException: " + e.getMessage());
        }
    }

    public void setPendingEcpmCheck(boolean pendingEcpmCheck) {
        this.pendingEcpmCheck = pendingEcpmCheck;
    }

    private void checkEcpmAndReload() {
        XmLog.info(logTag + "该代码位历次加载视频的ecpm:" + ecpmHistory.toString());
        // preEcpm is the load before the current one and stays 0 with fewer than two entries,
        // which disables the first branch. Example: history [8.0, 12.5] gives preEcpm 8.0, and a
        // current eCPM of 12.5 beats it, so the first branch runs. With [20.0, 5.0], minEcpm 10
        // and maxReloadCount 2 at reloadCount 0, the second branch reloads.
        double preEcpm = 0;
        if (ecpmHistory != null && ecpmHistory.size() > 1) {
            preEcpm = ecpmHistory.get(ecpmHistory.size() - 2);
        }

        AdInfo adInfo = sceneAd.getAdInfo();

        reportEcpmLoad();

        if (preEcpm != 0 && adInfo.getEcpm() > preEcpm) {
            XmLog.info(logTag + "高于上一次加载到的ecpm,:" + adInfo.getEcpm() + ", preEcpm:" + preEcpm);
            AdManager.getInstance().showBestRewardAd(placementId);
        } else if (adInfo.getEcpm() < minEcpm && reloadCount < maxReloadCount) {
            XmLog.info(logTag + "本次播放的视频ecpm过低，重新加载:" + adInfo.getEcpm() + ", 上次加载到视频的ecpm:" + preEcpm + ",已经重新加载次数: " + reloadCount);
            reloadCount++;
            // The flag makes onLoadSuccess repeat this check once the replacement loads; loadState
            // is cleared first, and requestNewAd then sets it to 1.
            pendingEcpmCheck = true;
            loadState = 0; // 允许重新加载
            requestNewAd();
        } else {
            XmLog.info(logTag + "已经重新加载次数: " + reloadCount + ", ecpm:" + adInfo.getEcpm());
            AdManager.getInstance().showBestRewardAd(placementId);
        }
    }

    /**
     * The constructor is private, so outside code obtains instances only here. The controller is
     * built with this object as its listener, so all callbacks land in this class.
     */
    public static RewardVideoLoader create(final Activity activity, String id) {
        RewardVideoLoader rewardVideoLoader = new RewardVideoLoader();
        rewardVideoLoader.activity = activity;
        rewardVideoLoader.placementId = id;
        rewardVideoLoader.sceneAd = new AdController(activity, new SceneAdRequest(id), null, rewardVideoLoader);
        rewardVideoLoader.resetState();
        rewardVideoLoader.setLogTag("REWARDVIDEO " + id + " -> ");
        return rewardVideoLoader;
    }

    public void setMaxReloadCount(int maxReloadCount) {
        this.maxReloadCount = maxReloadCount;
    }

    private void resetState() {
        loadState = 0;
        pendingEcpmCheck = false;
        clicked = false;
    }

    /**
     * Clears clicked so the next show reports a fresh click state, tells the script side
     * 'success', and continues a pending eCPM check.
     */
    private void onLoadSuccess() {
        loadState = 2;
        clicked = false;
        GameSdkManager.getInstance().evaluateScript("xm_jsbridge_loadrewardvideoback_" + placementId + "('success')");
        if (pendingEcpmCheck) {
            checkEcpmAndReload();
        }
    }

    private void reportEcpmLoad() {
        JSONObject jsonObject = new JSONObject();
        // Reports only after at least one reload, with two loads on record. Example: [6.0, 9.0]
        // sends ad_loading_result true and ad_loading_ecpm 9.0, with the floor from AdManager as
        // the average.
        if (reloadCount > 0 && ecpmHistory != null && ecpmHistory.size() >= 2) {
            try {
                double currentEcpm = ecpmHistory.get(ecpmHistory.size() - 1);
                double preEcpm = ecpmHistory.get(ecpmHistory.size() - 2);
                jsonObject.put("ad_loading_result", currentEcpm > preEcpm);
                jsonObject.put("ad_loading_ecpm", ecpmHistory.get(ecpmHistory.size() - 1));
                jsonObject.put("ad_loading_average_ecpm", AdManager.getInstance().getEcpmFloor());
                ReportUtils.trackEvent("ad_loading", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void requestNewAd() {
        // The old controller is destroyed and replaced, never reused, so each request gets a fresh
        // AdController with this object as listener. The timer and wait count restart for the
        // timeout check in show.
        sceneAd.destroy();
        sceneAd = null;
        sceneAd = new AdController(activity, new SceneAdRequest(placementId), null, this);
        sceneAd.load();
        loadState = 1;
        loadStartTime = System.currentTimeMillis();
        loadingWaitCount = 0;
        GameSdkManager.getInstance().evaluateScript("xm_jsbridge_loadrewardvideoback_" + placementId + "('start')");
    }

    public void destroyAd() {
        sceneAd.destroy();
    }

    public boolean isReady() {
        return sceneAd.isReady();
    }

    public AdInfo getAdInfo() {
        return sceneAd.getAdInfo();
    }

    /**
     * 获取广告信息
     */
    public JSONObject getAdInfoJson() {
        try {
            // Gson writes the info as JSON text that is parsed back. A null info becomes the text
            // null, which is not an object, so this returns null.
            return new JSONObject(new Gson().toJson(sceneAd.getAdInfo()));
        } catch (JSONException e) {
            e.printStackTrace();

            return null;
        }
    }

    public void load(String tag) {
        setLogTag(tag);
        // A ready ad is not reloaded and the script side gets 'repeat'; while a request is in
        // flight (state 1) nothing happens.
        if (sceneAd.isReady()) {
            loadState = 2;
            GameSdkManager.getInstance().evaluateScript("xm_jsbridge_loadrewardvideoback_" + placementId + "('repeat')");
            return;
        }

        if (loadState != 1) {
            requestNewAd();
        }
    }

    public void setMinEcpm(double minEcpm) {
        this.minEcpm = minEcpm;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        clicked = true;
        GameSdkManager.getInstance().evaluateScript("xm_jsbridge_showrewardvideoback_" + placementId + "('click')");
        XmLog.info(logTag + "onAdClicked");
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        XmLog.info(logTag + "onAdClosed");
        clicked = false;
        GameSdkManager.getInstance().evaluateScript("xm_jsbridge_showrewardvideoback_" + placementId + "('close')");

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cmd", "reportclose");
            jsonObject.put("code", placementId);
            String msg = jsonObject.toString();
            GameSdkManager.getInstance().evaluateScript("xm_jsbridge_showrewardvideoback_" + placementId + "('" + msg + "')");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Preloads the next ad as soon as this one closes, after the script side has received both
        // close messages.
        requestNewAd();
        AdManager.getInstance().setLastRewardTime(System.currentTimeMillis());
    }

    @Override
    public void onAdFailed(String message) {
        super.onAdFailed(message);
        XmLog.error(logTag + "视频加载失败" + message);
        MiscUtils.showDebugTip("加载失败：" + placementId);
        loadState = 0;
        // A failed reload drops the eCPM check, so a later load does not play unasked.
        pendingEcpmCheck = false;
        // JSONObject.quote wraps the message in double quotes with escaping, giving a string
        // literal as the second script argument.
        GameSdkManager.getInstance().evaluateScript("xm_jsbridge_loadrewardvideoback_" + placementId + "('fail', " + JSONObject.quote(message) + ")");
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        AdInfo adInfo = sceneAd.getAdInfo();

        ecpmHistory.add(adInfo.getEcpm());
        XmLog.info(logTag + "onAdLoaded," + sceneAd.isReady() + ", info:" + new Gson().toJson(adInfo));
        MiscUtils.showDebugTip("加载成功：" + placementId);

        try {
            // No user config yet (null), or a missing or malformed entry, skips both high-eCPM
            // updates but not the ready check below.
            String defalutHighId = new JSONObject(GameSdkManager.getInstance().getUserConfig().getString("rewardads_high_A6")).getString("code");
            if (placementId.equals(defalutHighId)) {
                AdManager.getInstance().setHighA6Ecpm(adInfo.getEcpm() + "");
            }

            String defalutHighIdOld = new JSONObject(GameSdkManager.getInstance().getUserConfig().getString("rewardads_high")).getString("code");
            if (placementId.equals(defalutHighIdOld)) {
                AdManager.getInstance().setHighEcpm(adInfo.getEcpm() + "");
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }

        // An ad that reports loaded but is not ready triggers a fresh request instead of success.
        if (!sceneAd.isReady()) {
            requestNewAd();
        } else {
            onLoadSuccess();
        }
    }

    @Override
    public void onAdShowFailed(ErrorInfo errorInfo) {
        super.onAdShowFailed();
        XmLog.info(logTag + "onAdShowFailed:" + errorInfo.getMessage());
        // Show failure drops the state to idle, so a later load or show starts a new request; the
        // error report always sends code "0".
        loadState = 0;
        GameSdkManager.getInstance().evaluateScript("xm_jsbridge_loadrewardvideoback_" + placementId + "('fail')");

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cmd", "reporterrorcode");
            jsonObject.put("code", "0");
            jsonObject.put("pfcode", placementId);

            String msg = jsonObject.toString();
            GameSdkManager.getInstance().evaluateScript("xm_jsbridge_loadrewardvideoback_" + placementId + "('" + msg + "')");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdShowed() {
        super.onAdShowed();
        XmLog.info(logTag + "onAdShowed");
        GameSdkManager.getInstance().evaluateScript("xm_jsbridge_showrewardvideoback_" + placementId + "('start')");

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cmd", "reportstart");
            jsonObject.put("code", placementId);
            // verifyStamp is the current time in milliseconds at the moment the ad appears.
            jsonObject.put("verifyStamp", System.currentTimeMillis());
            String msg = jsonObject.toString();
            GameSdkManager.getInstance().evaluateScript("xm_jsbridge_showrewardvideoback_" + placementId + "('" + msg + "')");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        reportAdInfo();
        // Records the shown eCPM and placement as strings after reportAdInfo, which includes the
        // current clicked flag.
        AdManager.getInstance().setLastShowEcpm(sceneAd.getAdInfo().getEcpm() + "");
        AdManager.getInstance().setLastShowPlacementId(placementId + "");
    }

    @Override
    public void onRewardFinish() {
        super.onRewardFinish();
        XmLog.info(logTag + "onRewardFinish");
        GameSdkManager.getInstance().evaluateScript("xm_jsbridge_showrewardvideoback_" + placementId + "('reward')");
        RiskControlManager.getInstance().reportWithVideoEnd();

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cmd", "reportreward");
            jsonObject.put("code", placementId);
            String msg = jsonObject.toString();
            GameSdkManager.getInstance().evaluateScript("xm_jsbridge_showrewardvideoback_" + placementId + "('" + msg + "')");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSkippedVideo() {
        super.onSkippedVideo();
        XmLog.info(logTag + "onSkippedVideo");
    }

    @Override
    public void onStimulateSuccess() {
        super.onStimulateSuccess();
        XmLog.info(logTag + "onStimulateSuccess");
        AdManager.getInstance().setLastRewardTime(System.currentTimeMillis());
    }

    @Override
    public void onVideoFinish() {
        super.onVideoFinish();
        XmLog.info(logTag + "onVideoFinish");
        GameSdkManager.getInstance().evaluateScript("xm_jsbridge_showrewardvideoback_" + placementId + "('end')");
    }

    public void show(String tag) {
        setLogTag(tag);
        XmLog.error(logTag + "show: isReady: " + sceneAd.isReady() + ", id" + placementId + "" +
                ", mLoadState" + loadState);
        if (sceneAd.isReady()) {
            checkEcpmAndReload();
        } else if (loadState == 1) {
            loadingWaitCount++;
            GameSdkManager.getInstance().evaluateScript("xm_jsbridge_showrewardvideoback_" + placementId + "('loading')");

            // Restarts the load on the sixth waiting call, or once more than 60,000 ms have passed
            // since requestNewAd.
            if (loadingWaitCount > 5 || (System.currentTimeMillis() - loadStartTime > 60 * 1000))// 超时了执行重新加载
                requestNewAd();
        } else {
            // 直接重新开始加载
            requestNewAd();
            GameSdkManager.getInstance().evaluateScript("xm_jsbridge_showrewardvideoback_" + placementId + "('loading')");
        }
    }

    public void playAd(String tag) {
        setLogTag(tag);
        MiscUtils.showDebugTip("播放广告：" + tag);
        sceneAd.show(activity);
        // Clearing these means a later load does not run the eCPM check, and the reload budget
        // starts again from 0.
        pendingEcpmCheck = false;
        loadState = 0;
        reloadCount = 0;
        clicked = false;
    }
}
