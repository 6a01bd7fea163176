/*
 * Handles a JSON scheme whose type is "mustang_download" by opening, fetching or downloading the
 * advertised app. canHandle parses the scheme and reads the plan's download info. If the package
 * is installed it launches the app and tracks the click; otherwise it tries the app market when
 * the plan asks for it. If it does not try the market, or the market cannot be opened, it calls
 * handleDownloadFallback, which either starts the download directly or shows a confirmation
 * screen.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.ad.adsources.mustang.ConfirmDownloadActivity;
import com.obraren.sceneadsdk.adcore.ad.adsources.mustang.MustangManager;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.ZhikeDownloadHelper;
import com.obraren.sceneadsdk.adcore.core.launch.strategy.data.CommonAdDownloadInfo;
import com.obraren.sceneadsdk.base.utils.device.DeviceUtils;

import org.json.JSONObject;

/**
 * Handling and claiming the scheme happen together in canHandle: a true result means the scheme
 * was consumed.
 */
public class MustangDownloadHandler extends SchemeHandler {

    /**
     * 直接开始下载，或者弹出下载确认界面
     */
    private void handleDownloadFallback(Context context, AdPlanDto adPlanDto) {

        // Download info is non-null here, because the only caller checks it first.
        CommonAdDownloadInfo commonAdDownloadInfo = adPlanDto.getCommonAdDownloadInfo();

        //已经下载过了，或者不需要提示，直接交给下载处理
        if (ZhikeDownloadHelper.isDownloaded(
                commonAdDownloadInfo.getDownloadUrl())
                || !commonAdDownloadInfo.isNeedNotify()) {
            // A finished download, or a plan that needs no prompt, goes straight to the download
            // manager.
            MustangManager.getInstance(context).startDownload(adPlanDto);

        } else {
            //不在下载中，才弹出下载界面
            if (!ZhikeDownloadHelper.isDownloading(
                    commonAdDownloadInfo.getDownloadUrl())) {
                // The confirmation screen opens only when no download of this URL is in progress;
                // otherwise nothing happens. NEW_TASK is set because the context may not be an
                // Activity.
                Intent intent = new Intent();
                intent.setClass(context, ConfirmDownloadActivity.class);
                intent.putExtra("key_data", adPlanDto);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                DeviceUtils.startActivitySafely(context, intent);
            }
        }
    }

    @Override
    public boolean canHandle(Context context, String schemePath) {
        try {
            // The scheme path must itself be JSON; any other text throws, and the method returns
            // false.
            JSONObject jsonObject = new JSONObject(schemePath);
            String type = jsonObject.optString("type");
            if (!TextUtils.isEmpty(type)) {
                if (type.equals("mustang_download")) {
                    String param = jsonObject.optString("param");
                    // If param parses to null, the next call throws, and the catch returns false.
                    AdPlanDto adPlanDto = JSON.parseObject(param, AdPlanDto.class);
                    CommonAdDownloadInfo commonAdDownloadInfo = adPlanDto.getCommonAdDownloadInfo();
                    if (commonAdDownloadInfo != null) {
                        // An installed package takes priority over the market and over
                        // downloading.
                        if (DeviceUtils.isAppInstalled(context, commonAdDownloadInfo.getPackageName())) {
                            DeviceUtils.launchApp(context, commonAdDownloadInfo.getPackageName());
                            MustangManager.getInstance(context).trackEvent("点击广告打开应用",
                                    commonAdDownloadInfo.getPackageName());
                        } else {
                            // A failure to start the market intent, such as no handler for market
                            // links, falls back to the download handling.
                            if (commonAdDownloadInfo.isJumpMarket()) {
                                try {
                                    Uri uri = Uri.parse("market://details?id=" + commonAdDownloadInfo.getPackageName());
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    handleDownloadFallback(context, adPlanDto);
                                }
                            } else {
                                handleDownloadFallback(context, adPlanDto);
                            }
                        }
                    }
                    // True is returned for any mustang_download scheme that got this far, even
                    // when the download info was null and nothing was done.
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return false;
    }
}
