/*
 * Checks for a remote app update. After write-storage permission is granted, it downloads a config
 * file from GameDef.forceConfigUrl into external storage, parses its "update" section into a
 * VersionConfig and compares that with the installed app. The calls run in a fixed chain:
 * requestStoragePermission, the permission result, the download callback, then checkForUpdate,
 * which opens UpdateActivity with the config when an update applies. One shared instance keeps the
 * config, the local package name and the version code between these steps. The permission request
 * and the update screen both need AppActivity.instance.
 */
package unnamed;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.quavonex.hongbao.AppActivity;
import com.quavonex.hongbao.def.GameDef;
import com.quavonex.hongbao.def.VersionConfig;
import com.quavonex.hongbao.utils.XmLog;
import com.quavonex.hongbao.view.UpdateActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import okhttp3.Call;

import org.json.JSONException;

/**
 * 检查远程更新
 */
public class UpdateManager {

    private static UpdateManager instance;

    /**
     * 通过Intent传递版本配置时使用的key
     */
    public static String versionConfigKey = "VERSION_CONFIG";

    /**
     * Points to a fixed "xmcache" folder on external storage, which is why write permission is
     * requested before the download.
     */
    private String cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "xmcache";

    /**
     * The file name carries GameDef.gameId, so each game keeps its own cached version file.
     */
    private String versionFileName = "XmVersion" + GameDef.gameId + ".xml";

    private VersionConfig versionConfig;

    /**
     * Stays 0 if the package lookup fails, so any remote versionCode above 0 then counts as newer.
     */
    private int currentVersionCode = 0;

    private String localPackageName = "";

    private UpdateManager(){

    }

    /**
     * Created on the first call and shared by every later caller, so the config and version fields
     * carry over between calls.
     */
    public static UpdateManager getInstance(){
        if(instance == null){
            instance = new UpdateManager();
        }
        return instance;
    }

    //申请写存储的权限，获取远程版本文件
    public void requestStoragePermission(){
        RxPermissions rxPermissions = new RxPermissions(AppActivity.instance);
        // The permission result arrives in this callback; a denial stops the chain before anything
        // is downloaded.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
            onStoragePermissionResult(granted);
        });
    }

    private void onStoragePermissionResult(Boolean granted) {
        if(!granted){
            XmLog.error("没有写入权限,无法拉取版本信息文件！");
            return;
        }
        this.downloadVersionConfig();
    }

    /**
     * 下载远程版本配置文件，保存到本地。
     */
    private void downloadVersionConfig(){
        XmLog.info("存在版本文件：" + GameDef.forceConfigUrl);
        // An empty or null URL ends the check silently, after the URL has been logged.
        if(TextUtils.isEmpty(GameDef.forceConfigUrl)) return;

        RequestBuilder builder = HttpClientHolder.get();
        builder.url(GameDef.forceConfigUrl);
        // FileCallback saves the response as versionFileName inside cacheDir and hands that file
        // to onResponse.
        builder.build().execute(new FileCallback(cacheDir, versionFileName){
            @Override
            public void onError(Call call, Exception e, int id) {
                XmLog.error("版本文件拉取失败: " + e.getMessage());
            }

            @Override
            public void onResponse(File file, int id) {
                XmLog.info("下载完成：" + file.getAbsolutePath());
                try {
                    ConfigDocument doc;
                    // The stream is closed once parsing ends, even if parsing fails, before the
                    // parsed document is used.
                    try (FileInputStream fis = new FileInputStream(file)) {
                        doc = new ConfigDocument.Parser(fis, null).parse();
                    }

                    XmLog.info("配置文件详情: " + doc.toString());
                    Gson gson = new Gson();
                    // The parsed document is turned into JSON and its "update" object is mapped by
                    // Gson. A missing "update" throws a JSONException, which is caught below, and
                    // checkForUpdate is skipped.
                    versionConfig = gson.fromJson(doc.toJson().getJSONObject("update").toString(), VersionConfig.class);

                    checkForUpdate();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 检查远程是否更新，如果更新就打开更新页面，否则不打开。
     */
    private void checkForUpdate(){
        // The guard stops the method before versionConfig is read when no config has been parsed.
        if(versionConfig == null){
            XmLog.info("未获取到版本配置");
            return;
        }

        //获取当前应用信息
        localPackageName = AppActivity.instance.getPackageName();
        try {
            PackageInfo packageInfo = AppActivity.instance.getPackageManager().getPackageInfo(localPackageName, 0);
            // Read from the installed package; on a lookup failure the earlier value is kept.
            currentVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //相同gameId的情况(即是本游戏)
        if(!TextUtils.isEmpty(versionConfig.getGameid()) && versionConfig.getGameid().equals(GameDef.gameId)){

            // Same gameid: a newer remote versionCode opens the update screen. Example: remote 12
            // against installed 10 opens it, while 10 against 10 only logs. An empty gameid
            // matches neither branch, so nothing happens.
            if(versionConfig.getVersionCode() > currentVersionCode){ //远程版本号比游戏版本号高
                openUpdateActivity();
            }else{
                XmLog.debug("远程包不高于本地版本");
            }
        }
        else if(!TextUtils.isEmpty(versionConfig.getGameid()) && !versionConfig.getGameid().equals(GameDef.gameId)){ //不同gameId的情况
            // Different gameid and the same package name: only the version is compared. With a
            // different package, the screen also requires that package to be missing. For example,
            // remote 5 against local 3 opens nothing when the other app is already installed.
            if(localPackageName.equals(versionConfig.getPackageName())){ //本地包名和远程包名相同
                if(versionConfig.getVersionCode() > currentVersionCode){ //远程版本号比游戏版本号高
                    openUpdateActivity();
                }
            }
            else{ //本地包名和远程包名不相同，远程包名的应用未安装时打开更新页面
                if(versionConfig.getVersionCode() > currentVersionCode && !isRemoteAppInstalled()){
                    openUpdateActivity();
                }
            }

        }
    }

    /**
     * 如果是不同gameId的更新，查看远程包名的应用是否已经安装。
     */
    public boolean isRemoteAppInstalled(){
        // Returns false for a missing config, an empty gameid or a gameid that matches this game;
        // only a different game's package is looked up.
        if(versionConfig == null || TextUtils.isEmpty(versionConfig.getGameid()) || versionConfig.getGameid().equals(GameDef.gameId)) return false;
        return isPackageInstalled(versionConfig.getPackageName());
    }

    /**
     * 查找该包名的应用是否已安装，同包名应用安装在包管理器中，就返回true。否则返回false
     * @param packagename 包名
     * @return 是否已安装
     */
    public boolean isPackageInstalled(String packagename) {
        try {
            // The package manager throws NameNotFoundException for a package that is not
            // installed, and that becomes false.
            PackageInfo packageInfo = AppActivity.instance.getPackageManager().getPackageInfo(packagename, 0);
            XmLog.debug("已安装与远程包同包名应用!" + packageInfo.packageName + ", " + packageInfo.versionName);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 打开更新页面
     */
    private void openUpdateActivity(){
        Intent intent = new Intent(AppActivity.instance, UpdateActivity.class);
        // VersionConfig must be Parcelable or Serializable for this putExtra overload. The config
        // is passed under versionConfigKey.
        intent.putExtra(versionConfigKey, versionConfig);
        AppActivity.instance.startActivity(intent);
    }
}
