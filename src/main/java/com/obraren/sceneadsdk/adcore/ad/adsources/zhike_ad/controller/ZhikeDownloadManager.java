/*
 * Runs ad app downloads through one shared instance. Each call to download records a bean per URL
 * and registers a listener and a broadcast receiver the first time. It then opens the app if
 * installed, installs a file already downloaded, or starts a download. Listener callbacks redraw
 * or cancel a per-download notification whose button sends a broadcast back to the receiver to
 * pause or resume. On completion the file is installed and handed to the install reminder. A
 * separate pre-download path fetches a filtered list one file at a time through a chained finish
 * listener. The bean map and the set of URLs that get notifications are read and changed while
 * holding the lock on downloadBeans.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.controller;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.PreDownloadDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.ZhikeDownloadBean;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.ZhikeDownloadService;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.ZhikeDownloadHelper;
import com.obraren.sceneadsdk.adcore.installReminder.InstallReminderManager;
import com.obraren.sceneadsdk.adcore.installReminder.data.InstallAppData;
import com.obraren.sceneadsdk.adcore.utils.common.SizeFormatter;
import com.obraren.sceneadsdk.base.utils.device.DeviceUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.net.AdStatisticController;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.DownloadListener;
import unnamed.ToastUtils;

/**
 * 下载管理
 */
public class ZhikeDownloadManager {

    /**
     * URLs whose downloads get a progress notification; a URL is added only when its first
     * addDownloadTask call passes updateNotification true, and showNotification and isNotifiedUrl
     * both require it.
     */
    private Set<String> notifyUrls = new HashSet<>();

    private final Context appContext;
    /**
     * One bean per download URL; the first addDownloadTask for a URL creates it and later calls
     * for the same URL leave it unchanged, so name and package come from that first call.
     */
    private final Map<String, ZhikeDownloadBean> downloadBeans = new HashMap<>();
    /**
     * Every callback looks the URL up in downloadBeans, so downloads this manager never added skip
     * statistics; showNotification separately ignores URLs not in notifyUrls.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(final String url) {
            showNotification(url);
            String packageName = null;
            ZhikeDownloadBean download = downloadBeans.get(url);
            if (download != null) {
                packageName = download.getPackageName();
                //下载开始打点上报
                downloadStatistics("开始下载", packageName);
            }
        }

        @Override
        public void onDownloadFailed(final String url) {
            // The notification is cancelled by download id even when no bean exists for the URL.
            cancelNotification(url);
            String packageName = null;
            ZhikeDownloadBean download = downloadBeans.get(url);
            if (download != null) {
                packageName = download.getPackageName();
                //下载失败打点上报
                downloadStatistics("下载失败", packageName);
            }
        }

        @Override
        public void onDownloadComplete(String url) {
            cancelNotification(url);
            ZhikeDownloadBean download = downloadBeans.get(url);
            String installPkg = null;
            if (download != null) {
                installPkg = download.getPackageName();
                //下载完成打点上报
                downloadStatistics("下载完成", installPkg);
                // 下载完成添加到安装提醒
                InstallAppData installAppData = new InstallAppData();
                installAppData.setAdSource("commonad");
                installAppData.setPackageName(installPkg);
                // The reminder gets the same path that is checked and installed below, derived
                // from the bean's download URL.
                installAppData.setFilePath(ZhikeDownloadHelper.getFilePath(download.getDownloadUrl()));
                InstallReminderManager.getInstance().scan(installAppData);

                File file = new File(ZhikeDownloadHelper.getFilePath(download.getDownloadUrl()));
                // The reminder is scanned in any case, but the installer only starts when the path
                // names an existing regular file.
                if (appContext != null && file.exists() && file.isFile()) {
                    //点击安装文件打点上报
                    installStatistics("下载完成开始安装", installPkg);
                    DeviceUtils.installApk(appContext, file);
                }
            }
        }
        @Override
        public void onDownloadPaused(final String url) {
            // Redrawn rather than cancelled, so the paused state and the resume button text show.
            showNotification(url);
            String packageName = null;
            ZhikeDownloadBean download = downloadBeans.get(url);
            if (download != null) {
                packageName = download.getPackageName();
                //下载暂停打点上报
                downloadStatistics("下载暂停", packageName);
            }
        }
        @Override
        public void onDownloadProgress(final String url, final int total, final long process) {
            // The lock guards the read and update of lastUpdateTime; showNotification takes the
            // same lock again, which Java allows on the same thread. Example: last redraw at
            // 10,000 ms, a callback at 10,600 ms is skipped and one at 11,001 ms redraws, so at
            // most about one redraw per second per URL.
            synchronized (downloadBeans) {
                ZhikeDownloadBean download = downloadBeans.get(url);
                if (download != null) {
                    if (System.currentTimeMillis() - download.getLastUpdateTime() > 1000) {
                        showNotification(url);
                        download.setLastUpdateTime(System.currentTimeMillis());
                    }
                }
            }
        }
    };

    /**
     * Set only after both the helper listener and the receiver are registered.
     */
    private volatile boolean receiverRegistered;

    /**
     * Called on every download; only the first call with the flag unset does the work. The
     * filter's action and package-name category match what buildPauseIntent puts on the button's
     * intent.
     */
    private void register() {
        if (!receiverRegistered) {
            ZhikeDownloadHelper.getInstance(this.appContext).addDownloadListener(this.downloadListener);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("operation_zhike_download_state");
            intentFilter.addCategory(appContext.getPackageName());
            appContext.registerReceiver(actionReceiver, intentFilter);
            receiverRegistered = true;
        }
    }

    /**
     * Taken at construction and used as the timestamp of every notification, so redraws do not
     * change the shown time.
     */
    private long startTime = System.currentTimeMillis();

    private volatile static ZhikeDownloadManager instance;

    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or action maps to the empty string so the switch never sees null and
            // falls to default.
            switch (intent == null || intent.getAction() == null ? "" : intent.getAction()) {
                case "operation_zhike_download_state":
                    String url = intent.getStringExtra("download_url");
                    // Only URLs that have both a notification and a bean are toggled; other
                    // broadcasts with this action are ignored.
                    if (!TextUtils.isEmpty(url) && isNotifiedUrl(url)) {
                        // 已暂停则继续下载，否则暂停
                        boolean paused = ZhikeDownloadHelper.getStatus(url) == FileDownloadStatus.paused;
                        if (paused) {
                            // Resume reuses download with null name and package; since the URL
                            // already has a bean, addDownloadTask keeps the stored values.
                            download(url, null, null);
                        } else {
                            // The notification is redrawn after the pause request so the button
                            // label reflects the new status.
                            ZhikeDownloadHelper.getInstance(context).pauseDownload(url);
                            showNotification(url);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private boolean isNotifiedUrl(String url) {
        synchronized (downloadBeans) {
            return this.notifyUrls.contains(url) && downloadBeans.containsKey(url);
        }
    }

    /**
     * Double-checked locking on a volatile field; the context argument only matters on the first
     * call and only its application context is kept.
     */
    public static ZhikeDownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ZhikeDownloadManager.class) {
                if (instance == null) {
                    instance = new ZhikeDownloadManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Registering the package with the service happens outside the lock and only for a URL seen
     * for the first time.
     */
    private void addDownloadTask(String url, String fileName, String packageName, boolean updateNotification) {
        synchronized (downloadBeans) {
            if (downloadBeans.containsKey(url)) {
                return;
            }
            downloadBeans.put(url, new ZhikeDownloadBean(url, fileName, packageName));
            if (updateNotification) {
                this.notifyUrls.add(url);
            }
        }
        ZhikeDownloadService.getInstance().addDownloadPackage(packageName);
    }

    /**
     * The intent is limited to this app's package and carries the same action and category the
     * receiver filters on. The request code is the download id shifted right by two, e.g. id 13
     * gives 3. FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take the new extras.
     */
    private PendingIntent buildPauseIntent(String url) {
        Intent intent = new Intent();
        intent.putExtra("download_url", url);
        intent.setAction("operation_zhike_download_state");
        intent.addCategory(this.appContext.getPackageName());
        intent.setPackage(this.appContext.getPackageName());
        int reqCode = ZhikeDownloadHelper.getDownloadId(url) >> 2;
        return PendingIntent.getBroadcast(this.appContext, reqCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private ZhikeDownloadManager(Context context) {
        // The application context is stored so the singleton does not hold on to the caller's
        // context.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Returns silently unless the URL is in notifyUrls and has a bean; the whole build runs under
     * the downloadBeans lock.
     */
    private void showNotification(String url) {
        synchronized (downloadBeans) {
            if (!this.notifyUrls.contains(url)) {
                return;
            }
            ZhikeDownloadBean bean = downloadBeans.get(url);
            if (bean == null) {
                return;
            }
            try {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this.appContext, "download_app");
                RemoteViews customView = new RemoteViews(this.appContext.getPackageName(), R.layout.sceneadsdk_zhike_download_notification_layout);
                // setAutoCancel is called twice and the later true wins, so tapping the
                // notification body dismisses it.
                builder.setAutoCancel(false).setCustomContentView(customView)
                        .setWhen(startTime)
                        .setOngoing(false)
                        .setAutoCancel(true)
                        .setChannelId("download_app")
                        .setSmallIcon(android.R.drawable.stat_sys_download);
                customView.setTextViewText(R.id.download_name, bean.getAppName());
                long total = ZhikeDownloadHelper.getTotalBytes(url);
                long process = ZhikeDownloadHelper.getSoFarBytes(url);
                // Shows bytes so far over total bytes, each formatted by SizeFormatter with 1 as
                // its second argument.
                customView.setTextViewText(R.id.download_size_info, String.format("%s/%s",
                        SizeFormatter.formatSize(process, 1), SizeFormatter.formatSize(total, 1)));
                int percent = ZhikeDownloadHelper.getProgressPercent(url);
                // The bar's maximum is 100, so the helper's percent value is used directly.
                customView.setProgressBar(R.id.download_notification_progressbar, 100, percent, false);
                // One status read decides both labels, so the state text and the button text
                // always agree.
                boolean paused = ZhikeDownloadHelper.getStatus(url) == FileDownloadStatus.paused;
                String actionText = paused ? "继续" : "暂停";
                String stateInfo = paused ? "已暂停" : "正在下载";
                customView.setTextViewText(R.id.download_state, stateInfo);
                customView.setTextViewText(R.id.pause_btn, actionText);
                customView.setOnClickPendingIntent(R.id.pause_btn, buildPauseIntent(url));
                final Notification notification = builder.build();
                NotificationManager manager = (NotificationManager) this.appContext
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                // On Android O and later a channel must exist before notifying, so the
                // low-importance channel without vibration is created on each redraw.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = new NotificationChannel("download_app",
                            "下载进度", NotificationManager.IMPORTANCE_LOW);
                    notificationChannel.enableVibration(false);
                    manager.createNotificationChannel(notificationChannel);
                }
                // The download id is the notification id, which is also what cancelNotification
                // uses to remove it.
                manager.notify(ZhikeDownloadHelper.getDownloadId(url), notification);
            } catch (Exception e) {
                // Any failure while building or posting is only printed, so progress callbacks
                // keep running.
                e.printStackTrace();
            }

        }
    }

    /**
     * Unlike showNotification this neither checks notifyUrls nor takes the lock.
     */
    private void cancelNotification(final String url) {
        try {
            NotificationManager manager = (NotificationManager) this.appContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(ZhikeDownloadHelper.getDownloadId(url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始下载
     *
     * @param url
     */
    public void download(String url, String packageName, String fileName) {
        // The public order is url, packageName, fileName but the call swaps the last two into the
        // four-argument order, and never enables a notification.
        download(url, fileName, packageName, false);
    }

    /**
     * Package name to ad plan, filled by recordDownloadInfo and read by handleAppInstall.
     */
    private Map<String, AdPlanDto> adPlans = new ConcurrentHashMap<>();

    /**
     * 应用程序安装
     *
     * @param pkgName
     */
    public boolean handleAppInstall(String pkgName) {
        // Returns true only for packages recorded earlier through recordDownloadInfo; other
        // installs produce no statistic.
        AdPlanDto adPlanDto = adPlans.get(pkgName);
        if (adPlanDto != null) {
            installStatistics("安装成功", pkgName);
            return true;
        }
        return false;
    }

    /**
     * 开始预下载，这里处理过滤，控制下载数量等
     * @param preDownloadDtos
     * @param preDownloadCountLimit
     */
    public void preDownload(List<PreDownloadDto> preDownloadDtos, int preDownloadCountLimit) {
        // Filters the input in order and then downloads the survivors one after another.
        final List<PreDownloadDto> preDownloadDtoList = new ArrayList<>();

        StringBuilder sb = new StringBuilder();
        StringBuilder filterSb = new StringBuilder();
        for (PreDownloadDto item : preDownloadDtos) {
            sb.append("pkgName : ").append(item.getMPackageName()).append(";;;;");
            // An item is kept while fewer than the limit are kept and its URL has no bean, its
            // package is not installed and its file is not already downloaded. Example: limit 2,
            // four items with the second installed, keeps the first and third; a limit of 0 or
            // less keeps none.
            if (preDownloadDtoList.size() < preDownloadCountLimit &&
                    !downloadBeans.containsKey(item.getMUrl()) &&
                    !DeviceUtils.isAppInstalled(appContext, item.getMPackageName()) &&
                    !ZhikeDownloadHelper.isDownloaded(item.getMUrl())) {
                preDownloadDtoList.add(item);
                filterSb.append("pkgName : ").append(item.getMPackageName()).append("url : ").append(item.getMUrl()).append("===============");
            } else {
                LogUtils.logw(null, "skip download name : " + item.getMPackageName());
            }
        }

        LogUtils.logw(null, "preDownload count limit : " + preDownloadCountLimit + " , all list: " + sb.toString());

        // Nothing to start, so no finish listener is created.
        if (preDownloadDtoList.size() == 0) {
            LogUtils.logw(null, "empty preDownload list after filter and return");
            return;
        }

        LogUtils.logi(null, "preDownload list size : " + preDownloadDtoList.size() + " after filter : " + filterSb.toString());

        // 逐个顺序预下载，一个结束后再开始下一个
        BaseDownloadTask.FinishListener finishListener = new BaseDownloadTask.FinishListener() {
            // Index of the item whose task has just finished; the same listener object is passed
            // to every task in the chain, so the counter carries over between tasks.
            private int index = 0;
            @Override
            public void over(BaseDownloadTask baseDownloadTask) {
                // Detaching itself and the task listener stops the finished task from calling back
                // again.
                baseDownloadTask.removeFinishListener(this);
                baseDownloadTask.setListener(null);
                // A non-null error cause marks failure; either way the chain moves on to the next
                // item.
                if (baseDownloadTask.getErrorCause() != null){
                    LogUtils.loge(null, "preDownload index : " + index + " fail : " + "name " + baseDownloadTask.getTag() + " , path : " + baseDownloadTask.getPath());
                    PreDownloadDto preDownloadDto = preDownloadDtoList.get(index);
                    ZhikeDownloadManager.this.preDownloadStatistics("下载失败", preDownloadDto);
                } else {
                    //预下载成功打点
                    LogUtils.logi(null, "preDownload index : " + index + " success : " + "name " + baseDownloadTask.getTag() + " , path : " + baseDownloadTask.getPath());
                    PreDownloadDto preDownloadDto = preDownloadDtoList.get(index);
                    ZhikeDownloadManager.this.preDownloadStatistics("下载完成", preDownloadDto);
                }

                index = index + 1;
                // The next item starts only after the previous task finished, so at most one
                // pre-download runs per call.
                if (index < preDownloadDtoList.size()) {
                    PreDownloadDto preDownloadDto = preDownloadDtoList.get(index);
                    LogUtils.logi(null, "start preDownload index " + index + " : " + "pkg " + preDownloadDto.getMPackageName() + " , " + "url : " + preDownloadDto.getMUrl());
                    ZhikeDownloadManager.this.preDownloadStatistics("开始下载", preDownloadDto);
                    ZhikeDownloadHelper.getInstance(appContext).preDownload(preDownloadDto.getMUrl(), preDownloadDto.getMPackageName(), this);
                } else {
                    LogUtils.logi(null, "preDownload index success : " + index + " and finish download list");
                }
            }
        };

        // Starts the first item directly; every later item is started from the finish listener.
        PreDownloadDto preDownloadDto = preDownloadDtoList.get(0);
        LogUtils.logi(null, "start preDownload index 0 : " + "pkg " + preDownloadDto.getMPackageName() + " , " + "url : " + preDownloadDto.getMUrl());
        ZhikeDownloadHelper.getInstance(appContext).preDownload(preDownloadDto.getMUrl(), preDownloadDto.getMPackageName(), finishListener);
    }

    /**
     * 预下载打点上报
     */
    public void preDownloadStatistics(String adDownState, PreDownloadDto preDownloadDto) {
        // Any exception while building or sending the report is swallowed, so reporting never
        // stops the download chain.
        try {
            HashMap<String, Object> customPointParamMap = new HashMap<>();
            customPointParamMap.put("adDownState", adDownState);
            customPointParamMap.put("ad_app_pkg_name", preDownloadDto.getMPackageName());
            AdStatisticController.getInstance(appContext).adPreDownload(String.valueOf(preDownloadDto.getId()), preDownloadDto.getResourceId(), preDownloadDto.getTypeId(), customPointParamMap);
        } catch (Exception e) {
            // 忽略上报异常
        }
    }

    /**
     * 记录下载相关信息
     * @param pkgName
     * @param adPlanDto
     */
    public void recordDownloadInfo(String pkgName, AdPlanDto adPlanDto) {
        // A later call for the same package replaces the earlier plan.
        adPlans.put(pkgName, adPlanDto);
    }

    /**
     * download
     *
     * @param url
     * @param fileName
     * @param packageName
     */
    public void download(String url, String fileName, String packageName, boolean updateNotification) {
        // Records the task and registers listeners before branching, so callbacks from a download
        // started here find the bean.
        LogUtils.logi(null, "start download pkbName : " + packageName + ", url : " + url);
        addDownloadTask(url, fileName, packageName, updateNotification);
        register();
        // 判断应用是否已安装
        // 1.已安装就直接打开应用
        // 2.没安装，安装包存在就直接安装，不存在开始下载
        boolean appInstalled = DeviceUtils.isAppInstalled(this.appContext, packageName);
        // Installed apps are opened instead of downloaded, even if a file for the URL exists.
        if (appInstalled) {
            DeviceUtils.launchApp(this.appContext, packageName);
            downloadStatistics("点击广告打开应用", packageName);
        } else if (!ZhikeDownloadHelper.isDownloaded(url)) {
            ZhikeDownloadHelper.getInstance(this.appContext).startDownload(url, fileName, false);
            ToastUtils.makeToast(this.appContext, "已开始下载", Toast.LENGTH_SHORT).show();
        } else {
            //开始安装
            File file = new File(ZhikeDownloadHelper.getFilePath(url));
            // Installs straight from the URL's file path without first checking that the file
            // exists.
            DeviceUtils.installApk(this.appContext, file);
            //点击安装文件打点上报
            installStatistics("点击广告开始安装", packageName);

            // 添加到安装提醒
            InstallAppData installAppData = new InstallAppData();
            // The same reminder data as in onDownloadComplete, so both install paths are tracked
            // alike.
            installAppData.setAdSource("commonad");
            installAppData.setPackageName(packageName);
            installAppData.setFilePath(ZhikeDownloadHelper.getFilePath(url));
            InstallReminderManager.getInstance().scan(installAppData);

        }
    }

    /**
     * 下载打点上报，当前为空实现
     */
    public void downloadStatistics(String adDownState, String installPkg) {
    }

    /**
     * 安装打点上报，当前为空实现
     */
    public void installStatistics(String adDownState, String installPkg) {
    }
}
