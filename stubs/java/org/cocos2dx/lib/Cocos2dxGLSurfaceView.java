// Stand-in for the Cocos2d-x engine's GL view: a plain view that keeps the chosen config.
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

/**
 * A plain View, unlike the engine's, which is a GLSurfaceView.
 */
public class Cocos2dxGLSurfaceView extends View {
    private int[] eglConfig;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public void setEGLConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil) {
        eglConfig = new int[]{red, green, blue, alpha, depth, stencil};
    }
}
