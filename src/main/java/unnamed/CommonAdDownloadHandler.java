/*
 * Handles JSON scheme messages whose "type" is "commonad_download" by parsing the "param" string
 * with fastjson into a CommonAdDownloadInfo and acting on it right away, so canHandle both decides
 * and performs the action. If the package is installed, the app is launched. Otherwise the market
 * page opens when isJumpMarket is set. In every other case startDownload runs, which either hands
 * the URL to the ZhikeDownloadManager singleton or opens ConfirmDownloadActivity so the user can
 * confirm.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.controller.ZhikeDownloadManager;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.ZhikeDownloadHelper;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.ConfirmDownloadActivity;
import com.obraren.sceneadsdk.adcore.core.launch.strategy.data.CommonAdDownloadInfo;
import com.obraren.sceneadsdk.base.utils.device.DeviceUtils;

import org.json.JSONObject;

public class CommonAdDownloadHandler extends SchemeHandler {

    private void startDownload(Context context, CommonAdDownloadInfo data) {
        // Goes straight to the download manager when this URL is already downloading or no
        // notification is wanted; only a new download that wants a notification goes to the
        // confirm screen.
        if (ZhikeDownloadHelper.isDownloading(data.getDownloadUrl())
                || !data.isNeedNotify()) {
            ZhikeDownloadManager.getInstance(context).download(data.getDownloadUrl(), data.getAppName(),
                    data.getPackageName(), data.isNeedNotify());
        }
        else {
            // If a notification for this URL is already on screen, nothing happens, so a repeat
            // request does not open a second confirm screen.
            if (ZhikeDownloadHelper.isNotificationShowing(data.getDownloadUrl())) {
                return;
            }
            //通知栏不存在，显示确认弹框
            Intent intent = new Intent();
            intent.setClass(context, ConfirmDownloadActivity.class);
            intent.putExtra("key_data", data);
            // Needed because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DeviceUtils.startActivitySafely(context, intent);
        }

    }

    @Override
    public boolean canHandle(Context context, String jsonStr) {
        // Any exception, from bad JSON or from the actions below, is printed and the method
        // returns false.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String type = jsonObject.optString("type");
            if (TextUtils.isEmpty(type)) {
                return false;
            }

            if (type.equals("commonad_download")) {
                String data = jsonObject.optString("param");
                CommonAdDownloadInfo callBackCommonAd = JSON.parseObject(data, CommonAdDownloadInfo.class);
                // A message of this type counts as handled even when param parses to null, though
                // nothing is done.
                if (null == callBackCommonAd) {
                    return true;
                }

                if (DeviceUtils.isAppInstalled(context, callBackCommonAd.getPackageName())) {
                    DeviceUtils.launchApp(context, callBackCommonAd.getPackageName());

                    // Records an open-app statistic with the package name after the launch.
                    ZhikeDownloadManager.getInstance(context).downloadStatistics("点击广告打开应用", callBackCommonAd.getPackageName());
                } else if (callBackCommonAd.isJumpMarket()) {
                    try{
                        Uri uri = Uri.parse("market://details?id=" + callBackCommonAd.getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // If startActivity throws, for example because nothing handles the market
                        // URI, the catch falls back to the download path.
                        context.startActivity(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                        startDownload(context, callBackCommonAd);
                    }
                }else {
                    startDownload(context, callBackCommonAd);
                }
                // True means the message was consumed; messages of any other type fall through to
                // false.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
