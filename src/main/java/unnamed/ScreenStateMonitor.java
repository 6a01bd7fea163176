/*
 * Watches the default display and turns its on and off changes into local broadcasts of
 * ACTION_SCREEN_OFF, ACTION_SCREEN_ON and, once the keyguard is gone, ACTION_USER_PRESENT. init
 * must run first: it sets the application, keyguard manager and display that later steps read, and
 * it registers the listener on the main looper. The screenOff flag drops repeated states. After
 * the screen turns on, unlockCheckTask polls the keyguard every 500 ms until it is unlocked.
 */
package unnamed;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

public class ScreenStateMonitor {

    private static DisplayManager.DisplayListener displayListener;
    private static KeyguardManager keyguardManager;
    private static Display display;
    /**
     * Starts false, so an on state before any off state is ignored.
     */
    private static boolean screenOff;
    /**
     * Created on the thread that loads the class. Unlock polling runs on this handler, not on the
     * main-looper handler made in init.
     */
    private static Handler handler = new Handler();

    public static Application application;

    public static void init(Application app) {
        //监听显示器需要4.4以上
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            return;
        }
        application = app;
        keyguardManager = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        DisplayManager displayService = (DisplayManager) app.getSystemService(Context.DISPLAY_SERVICE);
        display = displayService.getDisplay(Display.DEFAULT_DISPLAY);

        Handler handler = new Handler(Looper.getMainLooper());

        // A second init unregisters the existing listener before registering it again, so it is
        // never registered twice.
        if (displayListener != null) {
            displayService.unregisterDisplayListener(displayListener);
        } else {
            createDisplayListener();
        }

        displayService.registerDisplayListener(displayListener, handler);
    }

    static void onScreenOn() {
        dispatchScreenOn();
    }

    static void onScreenOff() {
        dispatchScreenOff();
    }

    static Runnable unlockCheckTask = new Runnable() {

        @Override
        public void run() {
            if (keyguardManager.isKeyguardLocked()) {
                handler.postDelayed(this, 500);
            } else {
                logInfo("监听屏幕状态：解锁屏");
                // Removes any other queued copy of the task, so polling ends once the unlock has
                // been sent.
                handler.removeCallbacks(unlockCheckTask);

                //用户已解锁
                sendBroadcastAction(Intent.ACTION_USER_PRESENT);
            }
        }
    };

    static void logInfo(String msg) {
        writeLog(msg);
    }

    private static void writeLog(String str) {
        LogUtils.logi("locker", str);
    }

    private static void sendBroadcastAction(String action) {
        LocalBroadcastManager.getInstance(application).sendBroadcast(new Intent(action));
    }

    private static void createDisplayListener() {
        displayListener = new DisplayManager.DisplayListener() {
            @Override
            public void onDisplayAdded(int displayId) {

            }

            @Override
            public void onDisplayRemoved(int displayId) {

            }

            @Override
            public void onDisplayChanged(int displayId) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    if (display.getState() == Display.STATE_ON) {
                        onScreenOn();
                    } else if (display.getState() == Display.STATE_OFF) {
                        onScreenOff();
                    }
                }
            }
        };
    }

    private static void dispatchScreenOff() {
        if (screenOff) {
            //屏幕早已关闭
            return;
        }

        screenOff = true;
        writeLog("监听屏幕状态：灭屏");
        sendBroadcastAction(Intent.ACTION_SCREEN_OFF);

        // Stops unlock polling while the screen is off.
        handler.removeCallbacks(unlockCheckTask);

    }

    private static void dispatchScreenOn() {
        if (!screenOff) {
            //屏幕早已开启
            return;
        }

        writeLog("监听屏幕状态：亮屏");

        // The unlock check is posted before ACTION_SCREEN_ON is sent.
        handler.postDelayed(unlockCheckTask, 500);

        sendBroadcastAction(Intent.ACTION_SCREEN_ON);

        // Cleared only after the broadcasts, so on and off events strictly alternate.
        screenOff = false;

    }

}
