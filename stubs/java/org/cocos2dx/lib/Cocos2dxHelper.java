// Stand-in for the Cocos2d-x engine's helper: there is no GL thread here, so a task runs on the
// main looper, where the engine's replies would be handled.
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

public class Cocos2dxHelper {
    private static final Handler GL_THREAD = new Handler(Looper.getMainLooper());

    public static void runOnGLThread(Runnable runnable) {
        // Posts to the main looper, unlike the engine, which queues it on its GL thread.
        GL_THREAD.post(runnable);
    }
}
