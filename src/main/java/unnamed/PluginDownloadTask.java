package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.liulishuo.filedownloader.m;
import com.liulishuo.filedownloader.r;
import com.obraren.sceneadsdk.adcore.plugin.data.PluginListBean;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.io.File;

/**
 * Plugin download with retries. A 3000 ms no-progress watchdog counts as an error.
 */
class PluginDownloadTask extends BasePluginDownloadTask {

    private com.liulishuo.filedownloader.a_2 downloadTask;
    /**
     * Uses the no-arg Handler constructor, so this task must be built on a thread with a Looper.
     * The watchdog fires on that thread.
     */
    private TimeoutHandler progressHandler = new TimeoutHandler();

    PluginDownloadTask(Context context, PluginListBean item, String url) {
        super(context, item, url);
    }

    @Override
    void startDownload(String url, String pathName) {
        File file = new File(pathName);
        final String name = file.getName();
        downloadTask = r.c().b(url)
                .setPath(pathName)
                .s(file.getName())
                .R(1000)
                .E(true)
                .K(3)
                .T(new m() {

                    @Override
                    protected void b(com.liulishuo.filedownloader.a_2 task) {
                        super.b(task);
                        LogUtils.logi("xmscenesdk_PLUGIN", name + " 已下载完成");
                        onDownloadSuccess();
                    }

                    @Override
                    protected void d(com.liulishuo.filedownloader.a_2 task, Throwable e) {
                        super.d(task, e);
                        onDownloadError(e.getMessage());
                    }

                    @Override
                    protected void h(com.liulishuo.filedownloader.a_2 task, int soFarBytes, int totalBytes) {
                        super.h(task, soFarBytes, totalBytes);
                        // Divides by 1000, so 2,500,000 bytes is logged as 2500KB.
                        int soFarBytesK = soFarBytes / 1000;
                        int totalBytesK = totalBytes / 1000;
                        LogUtils.logi("xmscenesdk_PLUGIN", name + " 已下载：" + soFarBytesK + "KB, 总大小：" + totalBytesK + "KB");
                        // Each progress report restarts the watchdog, so it trips only after 3000
                        // ms without one.
                        progressHandler.startTimeoutWatch();
                    }

                    @Override
                    protected void i(com.liulishuo.filedownloader.a_2 task, Throwable e, int soFarBytes, int totalBytes) {
                        super.i(task, e, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void j(com.liulishuo.filedownloader.a_2 task) {
                        super.j(task);
                        progressHandler.startTimeoutWatch();
                    }
                });

        downloadTask.start();
    }

    @Override
    void onDownloadError(String errorMsg) {
        // The old task is stopped before retrying, so its callbacks and pending timeout cannot
        // fire into the new attempt.
        stopDownload();
        // A timeout also goes through here and uses up a retry.
        if (canRetry()) {
            LogUtils.logw("xmscenesdk_PLUGIN", "【开始尝试重新下载】，已重试次数： " + getRetryCount());
            retryDownload();
        } else {
            LogUtils.loge("xmscenesdk_PLUGIN", "【重新下载失败，已达到最大重试次数】： " + getRetryCount());
            // The failure is recorded before the base class is notified.
            PluginDownloadRecorder.recordFailure(context, getPluginInfo());
            super.onDownloadError(errorMsg);
        }
    }

    @Override
    void onDownloadSuccess() {
        stopDownload();
        super.onDownloadSuccess();
    }

    /**
     * Requires startDownload to have run, since downloadTask is null before that.
     */
    private void stopDownload() {
        downloadTask.pause();
        // Detaching the listener stops late callbacks from re-entering success or error handling.
        downloadTask.T(null);
        progressHandler.cancelTimeoutWatch();
    }

    private final class TimeoutHandler extends Handler {

        private void startTimeoutWatch() {
            // Removing first keeps at most one timeout pending.
            removeMessages(1);
            sendEmptyMessageDelayed(1, 3000);
        }

        private void cancelTimeoutWatch() {
            removeMessages(1);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    log("trigger no progress time out");
                    onDownloadError("no progress time out");
                    break;
            }
        }
    }
}
