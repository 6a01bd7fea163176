/*
 * Static entry points that the game's script layer calls by name to reach native Android features:
 * ad loading and display, risk-control flags, package and file queries, APK download and install,
 * WeChat login through the ad SDK, clipboard, toasts, vibration and event reporting. Many bodies
 * are posted to mHandler, so they run later on the main thread and give the caller no return
 * value; their results go back by building a script call string and passing it to
 * GameSdkManager.evaluateScript, whose function names must match those defined on the script side.
 * Methods that return a String or boolean answer directly on the calling thread. Nearly every
 * method reads the shared static AppActivity.instance, so that activity must be set before the
 * first call arrives.
 */
package com.quavonex.hongbao.bridge;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quavonex.hongbao.AppActivity;
import com.quavonex.hongbao.def.GameDef;
import com.quavonex.hongbao.def.OutGameBean;
import com.quavonex.hongbao.utils.ApkManager;
import com.quavonex.hongbao.utils.DownloadedApkScanner;
import com.quavonex.hongbao.utils.ReportUtils;
import com.quavonex.hongbao.utils.XmLog;
import com.quavonex.hongbao.view.CaptchaDialog;
import com.quavonex.hongbao.view.CustomToast;
import com.quavonex.hongbao.view.WebActivity;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.beans.wx.IWxCallback;
import com.obraren.sceneadsdk.base.beans.wx.WxLoginResult;
import com.obraren.sceneadsdk.base.beans.wx.WxUserLoginResult;
import com.obraren.sceneadsdk.support.functions.FunctionEntrance;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdManager;
import unnamed.GameSdkManager;
import unnamed.RiskControlManager;

public class NativeBridge {
    /**
     * Bound to the main looper: posting to it moves work onto the main thread whatever thread the
     * caller is on, and the posted tasks run in the order they were posted.
     */
    public static Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Behavior id sent to SceneAdSdk.triggerBehavior after a successful WeChat authorization, with
     * its own decimal text as the value, e.g. 10502 with "10502".
     */
    public static int NEW_USER_POINT = 10502;

    // 自定义锚点
    private static final int DIY_KEY_POINT = 10466;
    /**
     * Sent alongside DIY_KEY_POINT as its string value; it holds the same number, so the two must
     * be changed together.
     */
    private static final String DIY_KEY_POINT_VALUE = "10466";

    /**
     * js调用原生
     *
     * @param message { cmd: "", param: {}}
     */
    public static void xm_jsbridge_callbridge(final String message) {
        // Parsing happens inside the posted task, so a malformed message is only logged and the
        // caller never learns of the failure.
        mHandler.post(() -> {
            try {
                XmLog.info("xm_jsbridge_callbridge message:" + message);
                JSONObject jsonObject = new JSONObject(message);
                String cmd = jsonObject.getString("cmd");
                if (cmd.equals("realName")) {
                    if (jsonObject.has("param")) {
                        jsonObject.getString("param");
                    }
                }
            } catch (JSONException e) {
                XmLog.error("xm_jsbridge_callbridge message error  " + e);
            }
        });
    }

    /**
     * js调用原生，直接返回结果
     *
     * @param message { cmd: ""}
     */
    public static String xm_jsbridge_callbridgedirect(final String message) {
        // Returns the cmd itself only when it is "cashverify", and "" for any other cmd or
        // unparsable JSON, so the caller can tell whether the command was taken.
        XmLog.debug("callbridgedirect: " + message);
        try {
            JSONObject jsonObject = new JSONObject(message);
            String cmd = jsonObject.getString("cmd");
            if (cmd.equals("cashverify")) {
                // The dialog is built on the main thread; this method returns before the posted
                // task runs, so the dialog appears after the caller already has its answer.
                mHandler.post(() ->{
                    new CaptchaDialog(AppActivity.instance).show();
                });
                return cmd;
            }
        } catch (JSONException e) {
            XmLog.error("xm_jsbridge_callbridge message error  " + e);
        }
        return "";
    }

    /**
     * 检查指定包名的app是否安装
     *
     * @param packageName 包名
     * @return 是否安装 true 安装 false 未安装
     */
    public static boolean xm_jsbridge_checkAppIsInstall(final String packageName) {
        XmLog.debug("xm_jsbridge_checkAppIsInstall: " + ApkManager.getInstance().isPackageInstalled(AppActivity.instance, packageName));
        return ApkManager.getInstance().isPackageInstalled(AppActivity.instance, packageName);
    }

    /**
     * 检查指定路径的文件是否存在
     *
     * @param filePath 文件path
     * @return 是否存在 true 存在 false 不存在
     */
    public static boolean xm_jsbridge_checkFileIsExist(final String filePath) {
        // isFile is false both for a missing path and for a directory, so a directory path reports
        // false.
        File apkFile = new File(filePath);
        XmLog.debug("xm_jsbridge_checkFileIsExist: " + apkFile.isFile());
        return apkFile.isFile();
    }


    /**
     * 检查是否是广告过来的用户 true 广告用户 false非广告用户
     */
    public static boolean xm_jsbridge_checkIsAdUser() {
        XmLog.debug("xm_jsbridge_checkIsAdUser: " + RiskControlManager.getInstance().isNotNativeUser());
        return RiskControlManager.getInstance().isNotNativeUser();
    }

    /**
     * 检查用户是否使用开发者模式、root或无限制模式
     */
    public static boolean xm_jsbridge_checkIsDevelepMode() {
        XmLog.debug("xm_jsbridge_checkIsDevelep: " + RiskControlManager.getInstance().isDevelopModeFlag()
        + ", " + RiskControlManager.getInstance().isRootFlag() + ", " + RiskControlManager.getInstance().isNoLimitFlag());
        // True if any one of the three flags is set; the log above prints each flag separately so
        // the one that triggered can be seen.
        return RiskControlManager.getInstance().isDevelopModeFlag()
                || RiskControlManager.getInstance().isRootFlag()
                || RiskControlManager.getInstance().isNoLimitFlag();
    }

    /**
     * 检查用户是否插卡
     */
    public static boolean xm_jsbridge_checkIsHaveSim() {
        XmLog.debug("xm_jsbridge_checkIsHaveSim: " + RiskControlManager.getInstance().isSimFlag());
        return RiskControlManager.getInstance().isSimFlag();
    }

    public static boolean xm_jsbridge_checkIsShumengDangerUser() {
        XmLog.debug("xm_jsbridge_checkIsShumengDangerUser: " + RiskControlManager.getInstance().isOutGameFlag());
        return RiskControlManager.getInstance().isOutGameFlag();
    }

    /**
     * 检查手机是否安装指定包名的apk
     *
     * @param params {"index": "", "pkgnamelist": "com.wc.xxxx.ppppp,com.wc.xxxxx1"}
     */
    public static void xm_jsbridge_checkappinstall(final String params) {
        XmLog.debug("checkappinstall2->" + params);
        // Defaults only; if either key is missing or has the wrong type the method returns without
        // calling back, so the script side gets no completion call.
        int index = 0;
        String packageNames = "";
        try {
            JSONObject jsonObject = new JSONObject(params);
            index = jsonObject.getInt("index");
            packageNames = jsonObject.getString("pkgnamelist");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // An index of -1 means no callback target, so the check is skipped entirely.
        if (index == -1 || packageNames == null) {
            return;
        }

        PackageInfo packageInfo = null;
        // Example: "com.a,com.b" gives ["com.a", "com.b"]; each name is queried exactly as split,
        // with no trimming.
        String[] packNameList = packageNames.split(",");

        // A HashMap collapses duplicate names into one key, and its iteration order, which sets
        // the JSON key order, need not match the input order.
        Map<String, Boolean> map = new HashMap<>();
        for (String s : packNameList) {
            try {
                // 查询指定包名的包详情
                packageInfo = AppActivity.instance.getPackageManager().getPackageInfo(s, 0);
            } catch (PackageManager.NameNotFoundException e) {
                // 未安装该包
                packageInfo = null;
                XmLog.info("xm_jsbridge_checkappinstall->未安装该包:" + s);
            }
            map.put(s, (packageInfo != null));
        }

        if (map.size() == 0) {
            return;
        }

        XmLog.debug(map.toString());

        // Builds e.g. {"com.a":true,"com.b":false}; with index 3 the script call becomes
        // xm_jsbridge_checkappinstallcomplete_3('{"com.a":true,"com.b":false}'), the JSON passed
        // as a single-quoted string for the script to parse.
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, Boolean> entry : map.entrySet()) {
            try {
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 回传js结果调用的方法名
        String call = "xm_jsbridge_checkappinstallcomplete_" + index;
        // 调用js的方法
        GameSdkManager.getInstance().evaluateScript(call + "('" + jsonObject + "')");
    }

    /*
     * 关闭 Banner 广告
     */
    public static void xm_jsbridge_closebannerad(final String message) {
        // The message is only logged; closing ignores it and runs on the main thread.
        mHandler.post(() -> {
            XmLog.info("xm_jsbridge_closebannerad --> " + message);
            AdManager.getInstance().closeBannerAd();
        });
    }

    /*
     * 关闭信息流广告
     */
    public static void xm_jsbridge_closeexpressad(final String message) {
        // As with the banner close, the message is only logged and the close runs on the main
        // thread.
        mHandler.post(() -> {
            XmLog.info("xm_jsbridge_closeexpressad --> " + message);
            AdManager.getInstance().closeFeedAd();
        });
    }

    /**
     * 上报自定义锚点
     */
    public static void xm_jsbridge_diyKeyPoint() {
        // Takes no input from script; it always reports the same fixed id and value.
        SceneAdSdk.triggerBehavior(DIY_KEY_POINT, DIY_KEY_POINT_VALUE);
        XmLog.info("上报自定义锚点：" + DIY_KEY_POINT + ", value: " + DIY_KEY_POINT_VALUE);
    }

    /**
     * js调用 下载游戏
     *
     * @param gameInfo "'{appid: "包名","download_url" : "下载地址"}'"
     */
    public static void xm_jsbridge_downloadgame(final String gameInfo) {
        XmLog.debug("xm_jsbridge_downloadgame gameInfo: " + gameInfo);
        // A null or empty string is rejected before Gson sees it.
        if (TextUtils.isEmpty(gameInfo)) {
            XmLog.error("请传入游戏信息");
            return;
        }
        // The bean's download URL, appid and title drive the download; the appid is also echoed in
        // every progress callback.
        OutGameBean gameBean = new Gson().fromJson(gameInfo, OutGameBean.class);
        ApkManager.getInstance().downloadApk(AppActivity.instance, gameBean.getDownload_url(), gameBean.getAppid(), gameBean.getTitle(), new ApkManager.DownloadListener() {
            @Override
            public void onProgress(float percent) {
                // Each progress update builds {"appid": ..., "percent": ...} and calls
                // xm_jsbridge_downloadprogress with it; if building fails paramStr stays "" and
                // the script is still called with ''.
                JSONObject param = new JSONObject();
                String paramStr = "";
                try {
                    param.put("appid", gameBean.getAppid());
                    param.put("percent", percent);
                    paramStr = param.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                GameSdkManager.getInstance().evaluateScript("xm_jsbridge_downloadprogress('" + paramStr + "')");
            }

            @Override
            public void onFinished(File installFile) {
                // Installation starts as soon as the download reports its file; a null file means
                // nothing is installed and the script is not told.
                if (installFile != null) {
                    ApkManager.getInstance().installApk(AppActivity.instance, installFile.getAbsolutePath());
                }
            }
        });
    }

    /*
     * 进入游戏主界面
     */
    public static void xm_jsbridge_enterGame() {
        XmLog.info("进入游戏主界面：xm_jsbridge_enterGame");
        // Marks the runtime as initialized when the script reports that the main screen is
        // reached.
        GameSdkManager.getInstance().setInitialized(true);
    }

    public static void xm_jsbridge_exitgame(final String param) {
        XmLog.debug("exitGame message: " + param);
        // Ends the whole process at once; param is only logged.
        System.exit(0);
    }

    /**
     * 根据包名获取其此包信息
     *
     * @param packageName 包名，如果为空则取自身
     * @return json
     */
    public static String xm_jsbridge_getPackInfo(final String packageName) {
        XmLog.debug("xm_jsbridge_getPackInfo->" + packageName);
        JSONObject jsonObject = new JSONObject();
        String result = "";
        try {
            // A null or empty name falls back to this app's own package.
            String targetPackage = (packageName == null || packageName.equals("")) ? AppActivity.instance.getPackageName() : packageName;
            PackageInfo info = AppActivity.instance.getPackageManager().getPackageInfo(targetPackage, 0);

            jsonObject.put("packageName", info.packageName);
            jsonObject.put("versionCode", info.versionCode);
            jsonObject.put("versionName", info.versionName);

            result = jsonObject.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // "" on any failure; otherwise e.g.
        // {"packageName":"com.a","versionCode":12,"versionName":"1.2"}.
        return result;
    }

    /**
     * 获取用户归属的城市名
     */
    public static String xm_jsbridge_getUserCity() {
        XmLog.debug("xm_jsbridge_getUserCity: " + GameDef.userCity);
        // Returns whatever GameDef.userCity holds at call time, which may still be unset.
        return GameDef.userCity;
    }

    /**
     * 获取用户配置
     */
    public static void xm_jsbridge_getUserConfig() {
        mHandler.post(() -> {
            XmLog.debug("xm_jsbridge_getUserConfig");
            // The config may not be loaded yet when the script asks; then the request is
            // remembered instead of answered, so the script must expect the reply to arrive later.
            if (GameSdkManager.getInstance().isConfigLoaded()) {
                GameSdkManager.getInstance().sendUserConfigBack();
            } else {
                // 配置未加载完成，标记需要通知游戏
                GameSdkManager.getInstance().setNotifyUserConfig(true);
            }
        });
    }

    /**
     * 获取已下载的apk信息
     */
    public static String xm_jsbridge_getdownloadapkinfo(String beginTime) {
        XmLog.debug("xm_jsbridge_getdownloadapkinfo: begintime: " + beginTime);
        // beginTime must be a decimal long; null or non-numeric text makes parseLong throw
        // NumberFormatException, which nothing here catches.
        long begin = Long.parseLong(beginTime);
        // Returns the scanner's JSON array, as a string, of downloaded APKs it finds since begin.
        JSONArray apkJsonArray = DownloadedApkScanner.getDownloadsSince(AppActivity.instance, begin);
        Log.d(DownloadedApkScanner.logTag, apkJsonArray.toString());
        return apkJsonArray.toString();
    }

    /**
     * 获取所有已加载广告的信息
     */
    public static String xm_jsbridge_getrewardloadedinfo() {
        XmLog.debug("xm_jsbridge_getrewardloadedinfo: ");
        // Converts AdManager's current ads info to a string at call time.
        return AdManager.getInstance().getAdsInfo().toString();
    }

    /**
     * js调用 通过原生指定路径安装apk
     *
     * @param path apk路径
     */
    public static void xm_jsbridge_installapkbypath(final String path) {
        XmLog.debug("xm_jsbridge_installapkbypath: path: " + path);
        if (path == null) {
            XmLog.debug("xm_jsbridge_installapkbypath: path is null");
            return;
        }
        // Reads the package name from the APK file without installing it; if the file cannot be
        // parsed archive is null and the install is still attempted.
        PackageInfo archive = AppActivity.instance.getPackageManager().getPackageArchiveInfo(path, 0);
        // Skips the install when a package of the same name is already present, whatever its
        // version.
        if (archive != null && ApkManager.getInstance().isPackageInstalled(AppActivity.instance, archive.packageName)) {
            XmLog.debug("xm_jsbridge_installapkbypath: this apk already is installed");
            return;
        }
        ApkManager.getInstance().installApk(AppActivity.instance, path);
    }

    /**
     * 跳转指定包名APK
     *
     * @param gameParams 游戏相关参数
     */
    public static void xm_jsbridge_jumpotherapp(final String gameParams) {
        XmLog.debug("jumpOtherApp: " + gameParams);
        // The appid is used as the package name to launch.
        OutGameBean outGameBean = new Gson().fromJson(gameParams, OutGameBean.class);
        // getLaunchIntentForPackage returns null when the package is absent or has no launcher
        // activity, which leads to the fail callback.
        Intent intent = AppActivity.instance.getPackageManager().getLaunchIntentForPackage(outGameBean.getAppid());
        String result = "";
        if (intent != null) {
            // Runs on the calling thread; the success callback goes to the script after
            // startActivity is called.
            result = "xm_jsbridge_jumpothersuc('" + outGameBean.getAppid() + "')";
            AppActivity.instance.startActivity(intent);
            GameSdkManager.getInstance().evaluateScript(result);
        } else {
            result = "xm_jsbridge_jumpotherfail('" + outGameBean.getAppid() + "')";
            XmLog.debug("jumpOtherApp " + gameParams + " error:  intent == null");
            GameSdkManager.getInstance().evaluateScript(result);
        }
    }

    /**
     * 加载 Banner 广告
     *
     * @param message {id: "广告id"}
     */
    public static void xm_jsbridge_loadbannerad(final String message) {
        mHandler.post(() -> {
            XmLog.info("xm_jsbridge_loadbannerad --> " + message);
            try {
                JSONObject jsonObject = new JSONObject(message);
                // "id" is required; a missing id throws JSONException, which is only logged, so no
                // ad loads and the script is not told.
                String uuId = jsonObject.getString("id");

                AdManager.getInstance().loadBannerAd(uuId);
            } catch (JSONException e) {
                XmLog.info("xm_jsbridge_loadbannerad error--> " + e.getMessage());
            }
        });
    }

    /**
     * 加载信息流广告
     *
     * @param message {id: "广告id"}
     */
    public static void xm_jsbridge_loadexpressad(final String message) {
        mHandler.post(() -> {
            XmLog.info("xm_jsbridge_loadexpressad --> " + message);
            try {
                JSONObject jsonObject = new JSONObject(message);
                // Same contract as the banner load: the feed ad loads only when "id" parses.
                String uuId = jsonObject.getString("id");
                AdManager.getInstance().loadFeedAd(uuId);
            } catch (JSONException e) {
                XmLog.info("xm_jsbridge_loadexpressad error--> " + e.getMessage());
            }
        });
    }

    /**
     * 加载插屏广告
     *
     * @param message {id: "广告id"}
     */
    public static void xm_jsbridge_loadinterstitialad(final String message) {
        XmLog.debug("loadinterstitialad " + message);
        mHandler.post(() -> {
            try {
                JSONObject jsonObject = new JSONObject(message);
                String uuId = jsonObject.getString("id");
                // Loads on the main thread; a bad message is logged and no ad is requested.
                AdManager.getInstance().loadInterstitialAd(uuId);
            } catch (JSONException e) {
                XmLog.error("loadExpressAd message error  " + e);
            }
        });
    }

    /**
     * 加载激励视频广告
     *
     * @param message {id: "广告id"}
     */
    public static void xm_jsbridge_loadrewardvideoad(final String message) {
        mHandler.post(() -> {
            XmLog.debug("xm_jsbridge_loadrewardvideoad --> " + message);
            try {
                JSONObject jsonObject = new JSONObject(message);
                String uuId = jsonObject.getString("id");
                // Passes the id to AdManager.showRewardVideo; this is the only step taken for the
                // load request.
                AdManager.getInstance().showRewardVideo(uuId);
            } catch (JSONException e) {
                XmLog.error("xm_jsbridge_loadrewardvideoad message error  " + e.getMessage());
            }
        });
    }

    /**
     * js调用登陆接口(微信授权接口)
     *
     * @param platformName 平台名
     */
    public static void xm_jsbridge_loginplatform(final String platformName) {
        XmLog.info("loginPlatform->" + platformName);

        // Authorization runs through the ad SDK; only onWxLoginAuthorizeResult drives the script
        // callback and reporting, while loginCallback just logs.
        SceneAdSdk.callWxLoginAuthorization(AppActivity.instance, new IWxCallback() {
            @Override
            public void loginCallback(WxUserLoginResult result) {
                XmLog.info("微信 loginCallback:" + result.toString());
            }

            @Override
            public void onWxLoginAuthorizeResult(WxLoginResult wxLoginResult) {
                // Every authorization result is reported with its success flag as "true" or
                // "false", before the branch below.
                ReportUtils.reportWxLogin("wx_sign_reason", wxLoginResult.isSuccess() + "");
                if (wxLoginResult.isSuccess()) {
                    String info = new Gson().toJson(wxLoginResult);
                    XmLog.info("微信 onWxLoginAuthorizeResult:" + info);

                    // The result is serialized to JSON by Gson and placed inside single quotes in
                    // the script call xm_jsbridge_logincomplete('...').
                    String jsFuncName = String.format("xm_jsbridge_logincomplete('%s')", info);
                    GameSdkManager.getInstance().evaluateScript(jsFuncName);

                    // On success the order is: script callback, then risk-control login report,
                    // then the new-user behavior report.
                    RiskControlManager.getInstance().reportWithLogin();

                    // 上报微信登陆成功
                    SceneAdSdk.triggerBehavior(NEW_USER_POINT, NEW_USER_POINT + "");
                    XmLog.info("上报微信登陆成功：" + NEW_USER_POINT + ", value: " + NEW_USER_POINT);

                } else {
                    // 微信登陆失败
                    Toast.makeText(AppActivity.instance, "微信授权失败：" + wxLoginResult.getErrMsg(), Toast.LENGTH_LONG).show();
                    ReportUtils.reportWxLogin("wx_sign_fail", wxLoginResult.getErrMsg());
                }
            }
        });
    }

    /**
     * 打开用户协议、隐私协议
     *
     * @param agreeType 协议类型：1 用户协议，2 隐私政策
     */
    public static void xm_jsbridge_openAgreement(final String agreeType) {
        mHandler.post(() -> {
            XmLog.debug("xm_jsbridge_openAgreement:" + agreeType);
            // "1" opens the user agreement, "2" the privacy policy, anything else does nothing; a
            // null agreeType throws inside the posted task.
            if (agreeType.equals("1")) {
                FunctionEntrance.launchAgreementPage(AppActivity.instance);
            } else if (agreeType.equals("2")) {
                FunctionEntrance.launchPolicyPage(AppActivity.instance);
            }
        });
    }

    /**
     * 上报提现安全数据
     */
    public static void xm_jsbridge_reportCashSafeData() {
        // Runs on the calling thread; the report is left to RiskControlManager.
        RiskControlManager.getInstance().reportWithCash();
    }

    /**
     * 神策上报事件
     */
    public static void xm_jsbridge_reportEvent_ShenCe(final String eventCode, final String params) {
        mHandler.post(() -> {
            try {
                // Empty params send the event with null properties; invalid JSON is logged and the
                // event is still sent with null properties, so a bad property string never drops
                // the event.
                if (!TextUtils.isEmpty(params)) {
                    ReportUtils.trackEvent(eventCode, new JSONObject(params));
                } else {
                    ReportUtils.trackEvent(eventCode, null);
                }
            } catch (JSONException e) {
                XmLog.error("xm_jsbridge_reportEvent: eventProp JSON解析失败" + e.getMessage());
                ReportUtils.trackEvent(eventCode, null);
            }
        });
    }

    /**
     * 设置系统共享板中的文本信息
     *
     * @param text 文本信息
     */
    public static void xm_jsbridge_setclipboarddata(final String text) {
        try {
            // Runs on the calling thread; any exception, including a missing clipboard service, is
            // turned into a 'fail' callback.
            ClipboardManager clipboard = (ClipboardManager) AppActivity.instance.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", text);
            clipboard.setPrimaryClip(clip);

            GameSdkManager.getInstance().evaluateScript("xm_jsbridge_clipback('success')");
        } catch (Exception e) {
            GameSdkManager.getInstance().evaluateScript("xm_jsbridge_clipback('fail')");
            e.printStackTrace();
        } finally {
            // The finally block means the script always gets two calls in order: 'success' or
            // 'fail', then 'complete'.
            GameSdkManager.getInstance().evaluateScript("xm_jsbridge_clipback('complete')");
        }
    }

    /**
     * 显示自定义toast
     */
    public static void xm_jsbridge_showCustomtoast(final String message, final String title) {
        XmLog.debug("showCustomtoast message: " + message);
        mHandler.post(() -> {
            CustomToast.show(AppActivity.instance,message,title);
            // Re-shows the toast as the timer ticks, at start and about 3.5 s in, so it stays up
            // about 7 seconds before onFinish cancels it.
            new CountDownTimer(7000, 3500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    CustomToast.show(AppActivity.instance,message,title);
                }
                @Override
                public void onFinish() {
                    CustomToast.cancel(AppActivity.instance);
                }
            }.start();
        });
    }

    /**
     * 显示web页面
     */
    public static void xm_jsbridge_showWeb(final String url) {
        // The URL is handed over as the "url" extra, and the activity is started from the calling
        // thread.
        Intent intent = new Intent(AppActivity.instance, WebActivity.class);
        intent.putExtra("url", url);
        AppActivity.instance.startActivity(intent);
    }

    /**
     * 展示 Banner 广告
     *
     * @param message {id: "广告id"}
     */
    public static void xm_jsbridge_showbannerad(final String message) {
        mHandler.post(() -> {
            XmLog.info("xm_jsbridge_showbannerad --> " + message);
            try {
                JSONObject jsonObject = new JSONObject(message);
                String uuId = jsonObject.getString("id");
                AdManager.getInstance().showBannerAd(uuId);
            } catch (JSONException e) {
                XmLog.error("xm_jsbridge_showbannerad --> error  " + e.getMessage());
            }
        });
    }

    /**
     * 显示信息流广告
     *
     * @param message {id: "广告id", top: "顶部位置"}
     */
    public static void xm_jsbridge_showexpressad(final String message) {
        mHandler.post(() -> {
            XmLog.info("xm_jsbridge_showexpressad --> " + message);
            try {
                JSONObject jsonObject = new JSONObject(message);
                String uuId = jsonObject.getString("id");
                // "top" must be present and numeric; org.json also accepts a numeric string such
                // as "120" here.
                int top = jsonObject.getInt("top");
                AdManager.getInstance().showFeedAdAt(uuId, top);
            } catch (JSONException e) {
                XmLog.error("xm_jsbridge_showexpressad --> error  " + e.getMessage());
            }
        });
    }

    /**
     * 显示插屏广告
     *
     * @param message {id: "广告id"}
     */
    public static void xm_jsbridge_showinterstitialad(final String message) {
        mHandler.post(() -> {
            XmLog.debug("showinterstitialad: " + message);
            try {
                JSONObject jsonObject = new JSONObject(message);
                String uuId = jsonObject.getString("id");
                // Shows on the main thread; a message without "id" is logged and no ad is shown.
                AdManager.getInstance().showInterstitialAd(uuId);
            } catch (JSONException e) {
                XmLog.error("showinterstitialad message error  " + e);
            }
        });
    }

    /**
     * 展示激励视频
     *
     * @param message {id: "广告id", wait: , ecpm: , reLoadCount: }
     */
    public static void xm_jsbridge_showrewardvideo(final String message) {
        mHandler.post(() -> {
            XmLog.debug("xm_jsbridge_showrewardvideo --> " + message);
            try {
                JSONObject jsonObject = new JSONObject(message);
                String uuId = jsonObject.getString("id");
                // All four fields are required: a missing wait, ecpm or reLoadCount aborts the
                // show with only a log; getBoolean also accepts the strings "true" and "false".
                boolean shouldWait = jsonObject.getBoolean("wait");
                AdManager.getInstance().showRewardVideoAd(uuId, shouldWait, jsonObject.getDouble("ecpm"), jsonObject.getInt("reLoadCount"));
            } catch (JSONException e) {
                XmLog.error("xm_jsbridge_showrewardvideo message error  " + e.getMessage());
            }
        });
    }

    /**
     * 显示toast
     */
    public static void xm_jsbridge_showtoast(final String message) {
        XmLog.debug("showToast message: " + message);
        // Posted so the toast is created on the main thread.
        mHandler.post(() -> Toast.makeText(AppActivity.instance, message, Toast.LENGTH_SHORT).show());
    }

    /**
     * 同步ecpm_ave
     */
    public static void xm_jsbridge_syncEcpmAve(final float value) {
        XmLog.debug("xm_jsbridge_syncEcpmAve: ecpmAve: " + value);
        // Stores the script's average value as AdManager's eCPM floor, on the calling thread.
        AdManager.getInstance().setEcpmFloor(value);
    }

    /**
     * 震动
     *
     * @param message 1 短震动，2 长震动，其他 多次震动
     */
    public static void xm_jsbridge_vibrate(final String message) {
        XmLog.error("vibrate:" + message);
        Vibrator vibrator = (Vibrator) AppActivity.instance.getSystemService(Context.VIBRATOR_SERVICE);
        // "1" vibrates 300 ms and "2" 1000 ms; a null message throws NullPointerException here.
        if (message.equals("1")) {
            vibrator.vibrate(300);
        } else if (message.equals("2")) {
            vibrator.vibrate(1000);
        } else {
            // Pattern values alternate off and on: wait 1000 ms, vibrate 1000 ms, then pause 1000
            // ms; repeat -1 plays the pattern once.
            long[] pattern = {1000, 1000, 1000};
            vibrator.vibrate(pattern, -1);
        }
    }

    /**
     * 客户端就绪通知
     */
    public static void xm_nativebridge_clientready() {
        XmLog.info("xm_nativebridge_clientready");
        mHandler.post(() -> {
            // On the main thread the runtime is marked ready before notifyClientReady is called,
            // and the withdrawn flag is reset to false afterwards.
            GameSdkManager.getInstance().getGameRuntime().setReady(true);
            GameSdkManager.getInstance().notifyClientReady();
            AdManager.getInstance().setWithdrawn(false);
        });
    }
}
