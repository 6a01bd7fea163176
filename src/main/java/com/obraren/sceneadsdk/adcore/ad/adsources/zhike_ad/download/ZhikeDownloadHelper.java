/*
 * Starts, pauses and queries FileDownloader tasks for ad apps, keyed only by url. Each url maps to
 * one save path and so to one download id, which the status, byte and notification queries all
 * work out again from the url. Visible downloads report through one shared task listener that fans
 * out to every registered DownloadListener. Background pre-downloads skip those listeners and
 * report only to the finish listener passed in.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download;

import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.DownloadListener;

/**
 * Downloads ad apps with FileDownloader, each to the library's default path for its url, and
 * tells the listeners of each download's steps. Needs FileDownloader set up.
 */
public class ZhikeDownloadHelper {

    private static volatile ZhikeDownloadHelper instance;

    /**
     * Copy-on-write, so a listener can be added while a task callback is iterating, possibly on
     * another thread, without a ConcurrentModificationException.
     */
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Every visible download shares this one task listener. Each callback passes on only the
     * task's url, so listeners tell downloads apart by url.
     */
    private final FileDownloadSampleListener taskListener = new FileDownloadSampleListener() {
        @Override
        protected void started(BaseDownloadTask task) {
            listeners.forEach(listener -> listener.onDownloadStart(task.getUrl()));
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // The order passed on is total bytes, then bytes so far, the reverse of this
            // callback's own parameters.
            listeners.forEach(listener -> listener.onDownloadProgress(task.getUrl(), totalBytes, soFarBytes));
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            listeners.forEach(listener -> listener.onDownloadComplete(task.getUrl()));
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            listeners.forEach(listener -> listener.onDownloadPaused(task.getUrl()));
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            listeners.forEach(listener -> listener.onDownloadFailed(task.getUrl()));
        }
    };

    public static ZhikeDownloadHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ZhikeDownloadHelper.class) {
                if (instance == null) {
                    instance = new ZhikeDownloadHelper();
                }
            }
        }
        return instance;
    }

    public void addDownloadListener(DownloadListener listener) {
        listeners.add(listener);
    }

    /** Downloads the url's file; name tags the task. */
    public void startDownload(String url, String name, boolean forceReDownload) {
        // The path comes from the url, so starting the same url again targets the same file and
        // task id. forceReDownload true asks FileDownloader to fetch the file again even if it is
        // already there.
        FileDownloader.getImpl().create(url)
                .setPath(getFilePath(url))
                .setTag(name)
                .setForceReDownload(forceReDownload)
                .setListener(taskListener)
                .start();
    }

    /** Downloads the url's file in the background, without telling the listeners. */
    public void preDownload(String url, String packageName, BaseDownloadTask.FinishListener finishListener) {
        // No setListener here, so none of the shared callbacks fire. Only the given finish
        // listener hears the end, and the tag is the package name rather than an app name.
        FileDownloader.getImpl().create(url)
                .setPath(getFilePath(url))
                .setTag(packageName)
                .addFinishListener(finishListener)
                .start();
    }

    public void pauseDownload(String url) {
        FileDownloader.getImpl().pause(getDownloadId(url));
    }

    public static String getFilePath(String url) {
        return FileDownloadUtils.getDefaultSaveFilePath(url);
    }

    /** The download's id, which is also the id of its notification. */
    public static int getDownloadId(String url) {
        // Worked out from the url and its path alone, so it can be recomputed anywhere without
        // keeping the task.
        return FileDownloadUtils.generateId(url, getFilePath(url));
    }

    /** FileDownloadStatus of the download: -2 paused, -3 completed, 0 unknown. */
    public static int getStatus(String url) {
        return FileDownloader.getImpl().getStatus(url, getFilePath(url));
    }

    public static long getTotalBytes(String url) {
        return FileDownloader.getImpl().getTotal(getDownloadId(url));
    }

    public static long getSoFarBytes(String url) {
        return FileDownloader.getImpl().getSoFar(getDownloadId(url));
    }

    public static int getProgressPercent(String url) {
        long total = getTotalBytes(url);
        // Multiplies before dividing and rounds down: 3,500,000 of 7,000,000 bytes gives
        // 350,000,000 / 7,000,000 = 50. A total of 0, as before the size is known, gives 0 rather
        // than a division by zero.
        return total > 0 ? (int) (getSoFarBytes(url) * 100 / total) : 0;
    }

    /** Whether the file is all there; FileDownloader renames it to its path only when complete. */
    public static boolean isDownloaded(String url) {
        return new File(getFilePath(url)).isFile();
    }

    public static boolean isDownloading(String url) {
        // isIng is true for the in-progress states, the positive status values; paused, completed
        // and error are not counted.
        return FileDownloadStatus.isIng(getStatus(url));
    }

    public static boolean isNotificationShowing(String url) {
        // Reads the app's own active notifications through FileDownloader's stored application
        // context. getActiveNotifications exists from API level 23.
        NotificationManager manager = (NotificationManager) FileDownloadHelper.getAppContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        int id = getDownloadId(url);
        // Only the id is compared; a match on id alone counts as showing.
        for (StatusBarNotification notification : manager.getActiveNotifications()) {
            if (notification.getId() == id) {
                return true;
            }
        }
        return false;
    }
}
