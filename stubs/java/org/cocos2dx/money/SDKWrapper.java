// Stand-in for the engine's SDK wrapper: the game shell forwards the activity's lifecycle to
// it; with no engine plug-ins behind it, it only keeps the context and the GL view.
package org.cocos2dx.money;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class SDKWrapper {
    private static final SDKWrapper INSTANCE = new SDKWrapper();
    private Context context;
    private Cocos2dxGLSurfaceView view;

    public static SDKWrapper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void setGLSurfaceView(Cocos2dxGLSurfaceView view, Activity activity) {
        this.view = view;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    public void onBackPressed() {}

    public void onConfigurationChanged(Configuration newConfig) {}

    public void onNewIntent(Intent intent) {}

    public void onRestart() {}

    public void onRestoreInstanceState(Bundle savedInstanceState) {}

    public void onSaveInstanceState(Bundle outState) {}

    public void onStart() {}

    public void onStop() {}

    public void onPause() {}

    public void onResume() {}

    public void onDestroy() {}
}
