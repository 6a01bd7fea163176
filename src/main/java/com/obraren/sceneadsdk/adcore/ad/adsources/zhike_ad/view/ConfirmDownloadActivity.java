/*
 * Shows a dialog asking whether to download the app described by the CommonAdDownloadInfo in the
 * "key_data" extra. On yes it calls ZhikeDownloadManager.download directly with the info's url,
 * name, package and notify flag; no ad plan is involved.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.controller.ZhikeDownloadManager;
import com.obraren.sceneadsdk.adcore.core.launch.strategy.data.CommonAdDownloadInfo;

/**
 * Asks the user to confirm an ad app's download ("key_data": CommonAdDownloadInfo), then
 * downloads it with its notification.
 */
public class ConfirmDownloadActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final CommonAdDownloadInfo info = (CommonAdDownloadInfo) getIntent().getSerializableExtra("key_data");
        // With no info there is nothing to show, so the activity closes at once.
        if (info == null) {
            finish();
            return;
        }
        // Dismissal by either button or by cancelling finishes the activity, so it never stays
        // open behind a closed dialog.
        new AlertDialog.Builder(this)
                .setMessage("下载" + info.getAppName() + "？")
                .setPositiveButton("下载", (dialog, which) -> ZhikeDownloadManager.getInstance(this)
                        .download(info.getDownloadUrl(), info.getAppName(), info.getPackageName(), info.isNeedNotify()))
                .setNegativeButton("取消", null)
                .setOnDismissListener(dialog -> finish())
                .show();
    }
}
