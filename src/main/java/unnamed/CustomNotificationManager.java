/*
 * Creates a low-importance channel named after the app, builds an ongoing notification from the
 * bean's title and content with the app's icon, and posts it. It then records a show event and
 * tells the listener. Each getInstance call returns a new manager bound to the application
 * context, so instances share no state.
 */
package unnamed;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.obraren.sceneadsdk.base.utils.device.DeviceUtils;
import com.obraren.sceneadsdk.keeplive.data.NotificationBean;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts the resident notification with the server's text, under the resident notification's id.
 * A click opens the app. Its showing is recorded as the default one's is ("resident_notice"),
 * with style 1, the server's.
 */
public class CustomNotificationManager {

    private static final int NOTIFICATION_ID = 13691;
    private static final String CHANNEL_ID = "scenesdk_resident";
    private final Context context;

    private CustomNotificationManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Works with the given context's application. */
    public static CustomNotificationManager getInstance(Context context) {
        return new CustomNotificationManager(context);
    }

    public void show(NotificationBean bean, KeepLiveNotifier.NotificationListener listener) {
        NotificationBean.NbarObject nbar = bean.getNbarObject();
        // Creating a channel whose id already exists does not add a second one, which lets this
        // run on every show. On versions without channels the compat call does nothing.
        NotificationManagerCompat.from(context).createNotificationChannel(
                new NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW)
                        .setName(DeviceUtils.getAppName(context, context.getPackageName())).build());
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(nbar.getTitle())
                .setContentText(nbar.getContent())
                .setSmallIcon(DeviceUtils.getAppIcon(context, context.getPackageName()))
                .setOngoing(true);
        // Without a launch intent for the package, the notification has no click action.
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again with the same id replaces the earlier notification instead of adding
        // another.
        manager.notify(NOTIFICATION_ID, builder.build());
        Map<String, Object> mapObj = new HashMap<>();
        // The event carries the state_action value and notice_style 1 as its JSON payload.
        mapObj.put("state_action", "展示");
        mapObj.put("notice_style", 1);
        StatisticsManager.getInstance().track("resident_notice", new JSONObject(mapObj));
        // The listener is optional and receives the title that was shown.
        if (listener != null) {
            listener.onNoticeShown(nbar.getTitle());
        }
    }
}
