/*
 * Sets up and refreshes the persistent notification of the KeepLive foreground service. init runs
 * once per process: it stores the notification text and show flag from the SDK parameters in the
 * scenesdkother preferences, registers the account, and after a delay loads remote notification
 * config. Both success and failure of that load lead to showNotification. That method shows a
 * custom notification when the config enables one, and otherwise builds a ForegroundNotification
 * and passes it to KeepLive. The preference store is created lazily by whichever method first
 * needs it.
 */
package unnamed;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.blankj.utilcode.util.StringUtils;
import com.fanjun.keeplive.KeepLive;
import com.fanjun.keeplive.config.ForegroundNotification;
import com.fanjun.keeplive.config.c;
import com.fanjun.keeplive.receiver.NotificationClickReceiver;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.utils.common.ProductUtils;
import com.obraren.sceneadsdk.base.net.ResponseCallback;
import com.obraren.sceneadsdk.base.utils.device.DeviceUtils;
import com.obraren.sceneadsdk.keeplive.data.NotificationBean;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class KeepLiveNotifier {

    /**
     * Read only inside showNotification, so it must be set before the delayed config load finishes
     * to take effect there.
     */
    public static boolean enableKeepLive = false;
    private static PreferenceStore cacheStore;
    /**
     * Set at the end of init so later calls return at once; nothing in this class resets it.
     */
    private static boolean initialized = false;


    /**
     * Every preference read or write calls this first, so any of them may be the call that creates
     * the store.
     */
    private static void ensureCacheStore(Context context) {
        if (cacheStore == null) {
            cacheStore = new PreferenceStore(context, "scenesdkother");
        }
    }

    /**
     * 更新前台服务通知栏
     */
    public static void updateNotification(Context context, String content, RemoteViews customView) {
        //是否初始化服务
        if (KeepLive.a != null) {
            // The text is persisted first, so a later showNotification, which reads its content
            // from preferences, uses the same text.
            saveNftContent(context, content);
            // A null content is stored and shown as an empty string.
            KeepLive.a.description(content == null ? "" : content);
            KeepLive.a.contentView(customView);
            // The click intent targets NotificationClickReceiver with a fixed action. It is passed
            // together with the current title, description, icon and content view when the
            // notification is re-posted under the fixed id 13691.
            Intent clickIntent = new Intent(context, NotificationClickReceiver.class);
            clickIntent.setAction("KEEPLIVE_CLICK_NOTIFICATION");
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(13691, c.b(context, KeepLive.a.getTitle(), KeepLive.a.getDescription(), KeepLive.a.getIconRes(), KeepLive.a.getContentView(), clickIntent));
        }
    }

    private static ForegroundNotification buildForegroundNotification(Context context, String title, String content, NotificationListener listener) {
        SceneAdParams params = SceneAdSdk.getParams();
        // A configured small icon is used only when it is positive; zero, a negative value or
        // missing parameters fall back to the app's icon from DeviceUtils.
        int smallIcon = params != null && params.getKeepLiveNoticeSmallIcon() > 0 ? params.getKeepLiveNoticeSmallIcon()
                : DeviceUtils.getAppIcon(context, context.getPackageName());
        ForegroundNotification notification = new ForegroundNotification(
                title, content, smallIcon, new com.fanjun.keeplive.config.a_2() {
            @Override
            public void a(Context context, Intent intent) {
                try {
                    // The launch intent is null for a package without a launcher activity, and
                    // then nothing is started. FLAG_ACTIVITY_NEW_TASK is needed because this
                    // context need not be an Activity.
                    Intent mainIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    if (mainIntent != null) {
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mainIntent);
                    }

                    // The listener receives the title and content captured when this notification
                    // was built, not any later update.
                    if (listener != null) {
                        listener.onNoticeClicked(title, content);
                    }

                    // Click tracking sends state_action 点击 and notice_style 0 to the
                    // resident_notice event; any exception from launching or tracking is
                    // swallowed.
                    Map<String, Object> mapObj = new HashMap<>();
                    mapObj.put("state_action", "点击");
                    mapObj.put("notice_style", 0);
                    StatisticsManager.getInstance().track("resident_notice", new JSONObject(mapObj));
                } catch (Exception e) {
                }
            }
        }
        );
        return notification;
    }

    private static String getNftContent(Context context) {
        ensureCacheStore(context);
        return cacheStore.getString("adSdkServiceNftContent");
    }

    /**
     * Maps the main product id derived from prdId to a fixed slogan; a blank id, or one matching
     * none of the four known ids, gives an empty string.
     */
    private static String getProductNotice(String prdId) {
        prdId = ProductUtils.getMainPrdid(prdId);
        String customContent = "";
        if (StringUtils.isTrimEmpty(prdId)) {
            return customContent;
        }

        if (ProductUtils.JDD_PRD_ID.equals(prdId)) {
            customContent = "保持记账良好习惯";
        } else if (ProductUtils.QZX_PRD_ID.equals(prdId)) {
            customContent = "购物先上趣专享";
        } else if (ProductUtils.FINEVIDEO_PRD_ID.equals(prdId)) {
            customContent = "做特效弹指间";
        } else if (ProductUtils.CZWY_PRD_ID.equals(prdId)) {
            customContent = "养车年省5000元";
        }
        return customContent;
    }

    private static boolean canShowNft(Context context) {
        ensureCacheStore(context);
        return cacheStore.getBoolean("adSdkServiceCanShowNft");
    }

    /**
     * 初始化前台服务
     */
    public static void init(final Application application) {
        if (initialized) {
            return;
        }

        // Without SDK parameters nothing is written, so the preferences keep whatever values they
        // already hold.
        if (SceneAdSdk.getParams() != null) {
            String notificationContent = SceneAdSdk.getParams().getNotificationContent();
            if (StringUtils.isTrimEmpty(notificationContent)) {
                // A blank configured text falls back to the product slogan, which may itself be
                // empty; showNotification later replaces empty text with a default built from the
                // app name.
                notificationContent = getProductNotice(SceneAdSdk.getPrdid());
            }
            saveNftContent(application, notificationContent);
            saveCanShowNft(application, SceneAdSdk.getParams().isCanShowNotification());
        }

        // 初始化账户系统
        initAccountSdk(application);

        // The config load and display run on a worker thread after a delay of 8000. The listener
        // and custom view are read from the parameters at that later moment, not at init time.
        ThreadUtils.runOnWorkerDelayed(new Runnable() {
            @Override
            public void run() {
                SceneAdParams params = SceneAdSdk.getParams();
                KeepLiveNotifier.NotificationListener noticeListener = null;
                RemoteViews notificationContentView = null;
                if (params != null) {
                    //设置前台服务点击事件
                    noticeListener = SceneAdSdk.getParams().getOnNotificationEventListener();
                    notificationContentView = SceneAdSdk.getParams().getNotificationContentView();
                }
                loadNotificationConfig(application, noticeListener, notificationContentView);
            }
        }, 8000);

        // The flag is set only after scheduling, so an exception earlier in init leaves it false
        // and a later call runs init again.
        initialized = true;
    }

    private static void saveNftContent(Context context, String content) {
        ensureCacheStore(context);
        cacheStore.putString("adSdkServiceNftContent", content == null ? "" : content);
    }

    private static void saveCanShowNft(Context context, boolean canShow) {
        ensureCacheStore(context);
        cacheStore.putBoolean("adSdkServiceCanShowNft", canShow);
    }

    /**
     * Whatever the outcome, showNotification runs once per load. On success it gets the bean. On
     * failure it gets null, which forces the default foreground notification.
     */
    public static void loadNotificationConfig(final Application application, final NotificationListener listener, final RemoteViews contentView) {
        NotificationConfigLoader.getInstance(application).loadConfig(new ResponseCallback<NotificationBean>() {
            @Override
            public void onSuccess(NotificationBean data) {
                showNotification(data, application, listener, contentView);
            }

            @Override
            public void onFail(String errorMessage) {
                showNotification(null, application, listener, contentView);
            }
        });
    }

    private static void showNotification(NotificationBean configBean, Application application, NotificationListener listener, RemoteViews contentView) {
        // Any exception while configuring or showing the notification is swallowed.
        try {
            //设置是否在通知栏上显示操作
            boolean canShow = KeepLive.e = canShowNft(application);
            KeepLive.e(enableKeepLive);
            //设置是否同时启动1像素Activity
            KeepLive.c(SceneAdSdk.getParams() != null && SceneAdSdk.getParams().isEnableKeepLiveOnePixelActivity());

            String title = DeviceUtils.getAppName(application, application.getPackageName());
            String content = getNftContent(application);
            // Stored content that is null or only whitespace is replaced by the app name followed
            // by a fixed phrase.
            if (content == null || content.trim().equals("")) {
                content = title + "守护中，持续帮您赚钱";
            }

            // onNoticeCreated fires only when showing is allowed, the device runs API 25 (N_MR1)
            // or later, and a listener exists.
            if (canShow && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && listener != null) {
                listener.onNoticeCreated(title, content);
            }

            // The custom notification manager is used only when the config exists, its switch
            // equals 1 and it carries a notification object. Every other case, including a failed
            // config load, takes the foreground-notification path.
            if (configBean != null
                    && configBean.getNbarSwitch() == 1
                    && configBean.getNbarObject() != null) {
                CustomNotificationManager.getInstance(application).show(configBean, listener);

            } else {
                ForegroundNotification notification = buildForegroundNotification(application, title, content, listener);
                if (notification != null) {
                    // The custom RemoteViews from the SDK parameters, possibly null, becomes the
                    // content view of the foreground notification.
                    notification.contentView(contentView);
                }
                KeepLive.d(application, KeepLive.RunMode.ROGUE, notification, new com.fanjun.keeplive.config.b() {
                    @Override
                    public void a() {
                    }

                    @Override
                    public void onStop() {
                    }
                });

                // Only the foreground-notification branch records the 展示 event under
                // resident_notice; the custom branch records nothing here.
                Map<String, Object> mapObj = new HashMap<>();
                mapObj.put("state_action", "展示");
                mapObj.put("notice_style", 0);
                StatisticsManager.getInstance().track("resident_notice", new JSONObject(mapObj));
            }
        } catch (Exception e) {
        }
    }

    /**
     * 初始化账户 sdk
     */
    public static void initAccountSdk(Context context) {
        // Failures in account setup are printed and ignored, so init carries on.
        try {
            com.obraren.sceneadsdk.keeplive.account.AccountUtils.init(context);
            String appName = DeviceUtils.getAppName(context, context.getPackageName());
            com.obraren.sceneadsdk.keeplive.account.AccountUtils.addAccount(appName, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callbacks for the persistent notification; this class calls onNoticeCreated and
     * onNoticeClicked, and never calls onNoticeShown.
     */
    public interface NotificationListener {
        public void onNoticeCreated(String title, String content);

        public void onNoticeShown(String title);

        public void onNoticeClicked(String title, String content);
    }
}
