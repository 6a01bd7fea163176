/*
 * Process-wide start-up. It installs MultiDex, and then in onCreate it builds the shared HTTP
 * client, loads AppConfig.json from assets into the static GameDef fields, initialises AdManager,
 * and configures crash reporting from values the config supplied. The crash setup reads those
 * GameDef fields, so initConfig must stay ahead of initBugly.
 */
package com.quavonex.hongbao;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;

import androidx.multidex.MultiDex;

import com.tencent.bugly.crashreport.CrashReport;
import com.quavonex.hongbao.def.GameDef;
import com.quavonex.hongbao.utils.MiscUtils;
import com.quavonex.hongbao.utils.XmLog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdManager;
import unnamed.HttpClientHolder;
import unnamed.LogInterceptor;

public class QuavonexApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed in attachBaseContext so that classes in secondary dex files can
        // load before onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initHttpUtil();
        initConfig();
        initQuavonexSdk();
        initBugly();
    }

    private void initBugly() {
        CrashReport.setDeviceModel(this, Build.MODEL);
        CrashReport.setAppChannel(this, GameDef.gameId);
        try {
            // If the package lookup fails, the version is left unset and start-up continues.
            CrashReport.setAppVersion(this, getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        CrashReport.setAppPackage(this, getPackageName());
        // buglyServerUrl is null when the config omitted it or could not be read, and in that case
        // no custom server is set.
        if (GameDef.buglyServerUrl != null) {
            CrashReport.setServerUrl(GameDef.buglyServerUrl);
        }
        CrashReport.initCrashReport(this, GameDef.buglyid, false);
    }

    private void initQuavonexSdk() {
        AdManager.getInstance().init(this);
    }

    private void initConfig() {
        AssetManager am = getAssets();
        JSONObject config = null;
        try {
            config = new JSONObject(MiscUtils.readStream(am.open("AppConfig.json")));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A missing or malformed AppConfig.json leaves config null, and every GameDef field keeps
        // its earlier value.
        if (config != null) {
            // getString throws on the first missing key, so every key after it is skipped. For
            // example, if ak were absent, gameId through peopleId are set, but ak, sk,
            // isGroupPackages, buglyid and buglyServerUrl are not. Only buglyServerUrl is
            // optional, read with a null default.
            try {
                GameDef.gameId = config.getString("gameId");
                GameDef.wxAppId = config.getString("wxAppId");
                GameDef.wxAppSecret = config.getString("wxSecret");
                GameDef.packageName = config.getString("packageName");
                GameDef.forceConfigUrl = config.getString("forceConfigUrl");
                GameDef.hotUpdateUrl = config.getString("hotUpdateUrl");
                GameDef.gameServerUrl = config.getString("gameServerUrl");
                GameDef.peopleId = config.getString("peopleConfigId");
                GameDef.ak = config.getString("ak");
                GameDef.sk = config.getString("sk");
                GameDef.isGroupPackages = config.getBoolean("isGroupPackages");
                GameDef.buglyid = config.getString("buglyid");
                GameDef.buglyServerUrl = config.optString("buglyServerUrl", null);
            } catch (JSONException e) {
                XmLog.error("QuavonexApplication：" + e.getMessage());
            }
            // The three ad network app ids are in their own try block, so they are still read when
            // the block above stopped early.
            try {
                GameDef.gdtAppId = config.getString("gdtAppId");
                GameDef.csjAppId = config.getString("csjAppId");
                GameDef.ksAppId = config.getString("ksAppId");
            }catch (JSONException e){
                XmLog.error("QuavonexApplication：" + e.getMessage());
            }
        }
    }

    private void initHttpUtil() {
        // Connect and read timeouts are each 10 000 ms. The client carries a LogInterceptor tagged
        // with XmLog.netLogTag and is stored in HttpClientHolder for shared use.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new LogInterceptor(XmLog.netLogTag))
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .build();
        HttpClientHolder.setClient(okHttpClient);
    }

}
