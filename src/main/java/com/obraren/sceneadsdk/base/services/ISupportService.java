/*
 * Callers fetch this through ServiceManager.getService. That returns null when no implementation
 * is registered, so every caller must check before opening a page or dialog.
 */
package com.obraren.sceneadsdk.base.services;

import android.content.Context;
import android.content.Intent;

import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;

/**
 * The support module's pages and dialogs that scheme handlers open.
 */
public interface ISupportService {

    void showSignInDialog(String param, SceneAdPath path);

    void openWheel(Context context, Intent intent);

    void openJddDialog(Context context, int awardCoin, long awardTime, SceneAdPath path);

    void launchIdiomAnswer(Context context, Intent intent);

    void launchWithdrawActivity(Context context);
}
