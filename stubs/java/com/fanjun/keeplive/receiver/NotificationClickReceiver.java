// Stand-in for the fanjun keep-alive library's NotificationClickReceiver (com.fanjun.keeplive, not
// on Maven Central): a click on the foreground notification reaches its click listener.
package com.fanjun.keeplive.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fanjun.keeplive.KeepLive;

public final class NotificationClickReceiver extends BroadcastReceiver {
    public static final String ACTION = "KEEPLIVE_CLICK_NOTIFICATION";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION.equals(intent.getAction()) && KeepLive.a != null && KeepLive.a.getClickListener() != null) {
            KeepLive.a.getClickListener().a(context, intent);
        }
    }
}
