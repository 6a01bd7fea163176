/*
 * Main game screen built on the Cocos2d-x activity. It forwards Android lifecycle, intent,
 * back-key, configuration and saved-state events to the SDKWrapper singleton, and sends pause and
 * resume to GameSdkManager. When it is first created as task root, it attaches the ad container to
 * the inherited frame layout and asks for phone, storage and calendar permissions. It then reports
 * device activation with the result of that request, and starts the ad SDK, the game SDK and the
 * calendar reminders. The static instance field decides whether onDestroy tears down the engine
 * and the ads.
 */
package com.quavonex.hongbao;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.tbruyelle.rxpermissions3.RxPermissions;
import com.quavonex.hongbao.def.GameDef;
import com.quavonex.hongbao.utils.CalendarUtils;
import com.quavonex.hongbao.utils.XmLog;
import com.quavonex.hongbao.view.AdContainerHolder;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.R;
import org.cocos2dx.money.SDKWrapper;

import unnamed.AdManager;
import unnamed.GameSdkManager;

public class AppActivity extends Cocos2dxActivity {
	
	/**
	 * Holds the most recent activity that is the task root; a copy launched into a running task
	 * finishes and does not replace it.
	 */
	public static AppActivity instance;
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The SDK sees the back key before the default handling, which may finish the activity.
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass setup runs before the task-root check, so even a copy that finishes at
        // once goes through it first.
        super.onCreate(savedInstanceState);
        
        //防止重复开启
        // A copy that is not the task root finishes and skips all further setup, so permissions,
        // ads and reminders are set up only once.
        if (!isTaskRoot()) {
            finish();
    		return;
    	}
        instance = this;

 
        findViewById(R.id.view_top);
        AdContainerHolder.getInstance().init(mFrameLayout);

        // The observable emits one boolean, true only if all four permissions are granted.
        // deviceActivate gets 1 in that case and 2 otherwise, and its callback stores the reported
        // city in GameDef.userCity. The calls after this block are not held back for the user's
        // answer.
        new RxPermissions(this)
                .request(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_CALENDAR,
                        Manifest.permission.WRITE_CALENDAR)
                .subscribe(granted -> {
                    XmLog.info("权限请求结果：" + granted);
                    SceneAdSdk.deviceActivate(granted ? 1 : 2, deviceActivateBean -> {
                        XmLog.info("预判归因:" + deviceActivateBean.city + ", " + deviceActivateBean.province);
                        GameDef.userCity = deviceActivateBean.city;
                    });
                });

        AdManager.getInstance().checkPrivacyAndInit();
        GameSdkManager.getInstance().init(getContext());
        CalendarUtils.addDailyReminders(this);
    }


    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // The arguments are red, green, blue and alpha bits, then depth and stencil bits. They ask
        // for a 16-bit 565 colour buffer with no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);
        return glSurfaceView;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A copy finished in onCreate leaves the running activity's engine and ads alone.
        if (instance != this) {
            return;
        }
        SDKWrapper.getInstance().onDestroy();
        AdManager.getInstance().destroyAllAds();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume go only to GameSdkManager; SDKWrapper is not told about them here.
        GameSdkManager.getInstance().pause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    protected void onResume() {
        super.onResume();
        GameSdkManager.getInstance().resume();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onStart() {
        SDKWrapper.getInstance().onStart();
        super.onStart();
    }


    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
