// Stand-in for the Cocos2d-x engine's activity (the engine cannot be had here). It holds the
// engine view in mFrameLayout as the real one does; it renders nothing.
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

/**
 * Extends FragmentActivity, unlike the engine's, which extends Activity.
 */
public class Cocos2dxActivity extends FragmentActivity {
    private static Context sContext;
    protected FrameLayout mFrameLayout;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        mFrameLayout = new FrameLayout(this);
        mFrameLayout.setId(R.id.view_top);
        mFrameLayout.addView(onCreateView());
        setContentView(mFrameLayout);
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }
}
