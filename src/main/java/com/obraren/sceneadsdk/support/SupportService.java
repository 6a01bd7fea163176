/*
 * Opens the support module's pages by sending each request through open. open sets the target
 * activity class, the Chinese page title and FLAG_ACTIVITY_NEW_TASK, then starts the activity
 * through DeviceUtils.startActivitySafely. Sign-in and the first-coin award go to
 * SupportDialogActivity with their values as extras. The wheel and idiom answer reuse the caller's
 * intent on SupportActivity, and withdraw opens WithdrawActivity.
 */
package com.obraren.sceneadsdk.support;

import android.content.Context;
import android.content.Intent;

import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.utils.device.DeviceUtils;

/**
 * The SDK's own support module: opens its pages and dialogs.
 */
public class SupportService implements ISupportService {

    private final Context context;

    public SupportService(Context context) {
        // Holds the application context so no activity is kept alive; showSignInDialog starts its
        // page from this context.
        this.context = context.getApplicationContext();
    }

    @Override
    public void showSignInDialog(String param, SceneAdPath path) {
        Intent intent = new Intent().putExtra("param", param).putExtra("start_from", path);
        open(context, intent, SupportDialogActivity.class, "签到");
    }

    @Override
    public void openWheel(Context context, Intent intent) {
        open(context, intent, SupportActivity.class, "幸运大转盘");
    }

    @Override
    public void openJddDialog(Context context, int awardCoin, long awardTime, SceneAdPath path) {
        Intent intent = new Intent().putExtra("awardCoin", awardCoin).putExtra("awardTime", awardTime)
                .putExtra("start_from", path);
        open(context, intent, SupportDialogActivity.class, "首次签到奖励");
    }

    @Override
    public void launchIdiomAnswer(Context context, Intent intent) {
        open(context, intent, SupportActivity.class, "成语答题");
    }

    @Override
    public void launchWithdrawActivity(Context context) {
        open(context, new Intent(), WithdrawActivity.class, "提现");
    }

    /**
     * The caller's intent is changed in place: its component and title extra are overwritten.
     */
    private static void open(Context context, Intent intent, Class<? extends SupportActivity> page, String title) {
        intent.setClass(context, page);
        intent.putExtra(SupportActivity.KEY_TITLE, title);
        // NEW_TASK is needed so a start from the application context, which has no task of its
        // own, can succeed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        DeviceUtils.startActivitySafely(context, intent);
    }
}
