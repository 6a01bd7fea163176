/*
 * Asks in a dialog whether to download the app of the ad plan passed as "key_data". On yes, it
 * passes the whole plan to MustangManager.startDownload.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.mustang;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;

/**
 * Asks the user to confirm the download of an ad plan's app ("key_data": AdPlanDto), then has
 * MustangManager download it.
 */
public class ConfirmDownloadActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AdPlanDto adPlanDto = (AdPlanDto) getIntent().getSerializableExtra("key_data");
        // With no plan or no download info there is no name or url to use, so the activity closes
        // without a dialog.
        if (adPlanDto == null || adPlanDto.getCommonAdDownloadInfo() == null) {
            finish();
            return;
        }
        // Either button, or cancelling, dismisses the dialog, and the dismiss listener then
        // finishes the activity, so it never stays open with no dialog.
        new AlertDialog.Builder(this)
                .setMessage("下载" + adPlanDto.getCommonAdDownloadInfo().getAppName() + "？")
                .setPositiveButton("下载", (dialog, which) -> MustangManager.getInstance(this).startDownload(adPlanDto))
                .setNegativeButton("取消", null)
                .setOnDismissListener(dialog -> finish())
                .show();
    }
}
