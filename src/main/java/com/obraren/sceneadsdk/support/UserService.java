/*
 * Fulfils the user service by passing first sign-in coin grants, together with where they came
 * from, to UserCoinManager.
 */
package com.obraren.sceneadsdk.support;

import android.content.Context;

import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.services.IUserService;

import unnamed.UserCoinManager;

/**
 * The SDK's own account module: grants coins through UserCoinManager.
 */
public class UserService implements IUserService {

    private final Context context;

    public UserService(Context context) {
        // Keeps only the application context, so no activity is held.
        this.context = context.getApplicationContext();
    }

    @Override
    public void addJddFirstCoin(SceneAdPath path) {
        UserCoinManager.getInstance(context).signInFirstTime(path);
    }
}
