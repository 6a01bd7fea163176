// Stand-in for the fanjun keep-alive library's KeepLive (com.fanjun.keeplive, not on Maven
// Central), with the members its caller uses under the names it uses: d(..) takes the foreground
// notification and posts it through NotificationManager; no keep-alive services run here.
package com.fanjun.keeplive;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.fanjun.keeplive.config.ForegroundNotification;
import com.fanjun.keeplive.config.b;
import com.fanjun.keeplive.config.c;
import com.fanjun.keeplive.receiver.NotificationClickReceiver;

public final class KeepLive {
    /** The id the foreground notification is posted under. */
    private static final int NOTIFICATION_ID = 13691;
    /** The foreground notification in use; null until d(..) has run. */
    public static ForegroundNotification a;
    /** Whether the notification shows in the notification bar. */
    public static boolean e;
    private static boolean keepAlive;
    private static boolean onePixelActivity;

    private KeepLive() {
    }

    /** Whether the keep-alive work is wanted; no such work runs in this stand-in. */
    public static void e(boolean enable) {
        keepAlive = enable;
    }

    /** Whether a one-pixel activity is used as well; none is shown in this stand-in. */
    public static void c(boolean enable) {
        onePixelActivity = enable;
    }

    /**
     * Starts the work: keeps the notification, posts it when e is set, then tells the callback
     * that the work runs.
     */
    public static void d(Application application, RunMode mode, ForegroundNotification notification, b callback) {
        a = notification;
        if (e && notification != null) {
            Intent click = new Intent(application, NotificationClickReceiver.class);
            click.setAction(NotificationClickReceiver.ACTION);
            NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(NOTIFICATION_ID, c.b(application, notification.getTitle(), notification.getDescription(),
                    notification.getIconRes(), notification.getContentView(), click));
        }
        if (callback != null) {
            callback.a();
        }
    }

    public enum RunMode {
        ROGUE
    }
}
