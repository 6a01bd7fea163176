/*
 * Keeps one shared map from package name to a downloaded app that is not installed yet. Each scan
 * first adds the given app, replacing any entry with the same package, and then walks every
 * waiting app. An app that is already installed, or whose file is gone, is removed and its
 * notification cancelled. Every other app gets its notification posted again, and tapping it opens
 * the package installer on the file.
 */
package com.obraren.sceneadsdk.adcore.installReminder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.installReminder.data.InstallAppData;
import com.obraren.sceneadsdk.base.utils.device.DeviceUtils;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 安装提醒: keeps the downloaded apps that are not installed yet, and shows a notification for
 * each that installs it when tapped. An app that is installed, or whose file is gone, is dropped
 * and its notification removed.
 */
public class InstallReminderManager {

    private static final InstallReminderManager INSTANCE = new InstallReminderManager();

    /**
     * Keyed by package name, so scanning the same package twice keeps one entry, holding the newer
     * data.
     */
    private final Map<String, InstallAppData> pending = new ConcurrentHashMap<>();

    public static InstallReminderManager getInstance() {
        return INSTANCE;
    }

    /** Adds the app to the ones waiting, then checks them all again. */
    public void scan(InstallAppData data) {
        pending.put(data.getPackageName(), data);
        Context context = SceneAdSdk.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android 8.0 (API 26), and creating a channel that
        // already exists leaves it as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("install_reminder", "安装提醒",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        for (Iterator<InstallAppData> it = pending.values().iterator(); it.hasNext(); ) {
            InstallAppData app = it.next();
            File file = new File(app.getFilePath());
            // Used both as the notification id and as the PendingIntent request code, so each
            // package keeps a single notification that later scans update; for example, package
            // "a" hashes to 97.
            int id = app.getPackageName().hashCode();
            // Running this check on every scan is what removes the notification once the app is
            // installed or its file is deleted.
            if (DeviceUtils.isAppInstalled(context, app.getPackageName()) || !file.isFile()) {
                it.remove();
                manager.cancel(id);
                continue;
            }
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context, not from an activity.
            Intent install = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Notification notification = new NotificationCompat.Builder(context, "install_reminder")
                    .setSmallIcon(android.R.drawable.stat_sys_download_done)
                    .setContentTitle(app.getPackageName())
                    .setContentText("已下载完成，点击安装")
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(context, id, install,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                    .build();
            manager.notify(id, notification);
        }
    }
}
