// Stand-in for the fanjun keep-alive library's notification builder (com.fanjun.keeplive, not on
// Maven Central), under the names its caller uses.
package com.fanjun.keeplive.config;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public final class c {
    private static final String CHANNEL_ID = "keeplive";

    private c() {
    }

    /** An ongoing notification; a click sends clickIntent as a broadcast. */
    public static Notification b(Context context, String title, String text, int iconRes, RemoteViews contentView, Intent clickIntent) {
        NotificationManagerCompat.from(context).createNotificationChannel(
                new NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW)
                        .setName(title == null ? CHANNEL_ID : title).build());
        PendingIntent click = PendingIntent.getBroadcast(context, 0, clickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(iconRes)
                .setContentIntent(click)
                .setOngoing(true);
        if (contentView != null) {
            builder.setCustomContentView(contentView);
        }
        return builder.build();
    }
}
