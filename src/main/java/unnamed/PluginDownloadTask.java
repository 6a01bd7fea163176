/*
 * Downloads a plugin file with FileDownloader and feeds the outcome into the retry and reporting
 * flow of BasePluginDownloadTask. Every start or progress callback rearms a 3000 ms watchdog on a
 * Handler, and if no further callback arrives in time, the watchdog reports a timeout error. Each
 * success or error first stops the task and the watchdog. An error then triggers a retry while
 * canRetry allows, or records the failure and hands it to the base class.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.obraren.sceneadsdk.adcore.plugin.data.PluginListBean;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.io.File;

public class PluginDownloadTask extends BasePluginDownloadTask {

    private BaseDownloadTask downloadTask;
    /**
     * Handler() binds to the Looper of the thread constructing this task, so that thread needs a
     * Looper, and timeout messages are handled on it.
     */
    private TimeoutHandler progressHandler = new TimeoutHandler();

    public PluginDownloadTask(Context context, PluginListBean item, String url) {
        super(context, item, url);
    }

    @Override
    void startDownload(String url, String pathName) {
        File file = new File(pathName);
        final String name = file.getName();
        // The file is fetched again even if it exists. FileDownloader also retries up to 3 times
        // on its own before error fires, apart from this class's retry count. Progress arrives at
        // most once per 1000 ms, well inside the 3000 ms watchdog.
        downloadTask = FileDownloader.getImpl().create(url)
                .setPath(pathName)
                .setTag(file.getName())
                .setCallbackProgressMinInterval(1000)
                .setForceReDownload(true)
                .setAutoRetryTimes(3)
                .setListener(new FileDownloadSampleListener() {

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        super.completed(task);
                        LogUtils.logi("xmscenesdk_PLUGIN", name + " 已下载完成");
                        onDownloadSuccess();
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        super.error(task, e);
                        onDownloadError(e.getMessage());
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.progress(task, soFarBytes, totalBytes);
                        // Sizes are divided by 1000, not 1024, for the log: 2,500,000 bytes logs
                        // as 2500KB.
                        int soFarBytesK = soFarBytes / 1000;
                        int totalBytesK = totalBytes / 1000;
                        LogUtils.logi("xmscenesdk_PLUGIN", name + " 已下载：" + soFarBytesK + "KB, 总大小：" + totalBytesK + "KB");
                        // Each progress report pushes the timeout back by another 3000 ms.
                        progressHandler.startTimeoutWatch();
                    }

                    @Override
                    protected void retry(BaseDownloadTask task, Throwable e, int soFarBytes, int totalBytes) {
                        super.retry(task, e, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void started(BaseDownloadTask task) {
                        super.started(task);
                        progressHandler.startTimeoutWatch();
                    }
                });

        downloadTask.start();
    }

    @Override
    void onDownloadError(String errorMsg) {
        // The current task is paused and its listener removed before deciding, so its late
        // callbacks cannot report a second outcome.
        stopDownload();
        if (canRetry()) {
            LogUtils.logw("xmscenesdk_PLUGIN", "【开始尝试重新下载】，已重试次数： " + getRetryCount());
            retryDownload();
        } else {
            LogUtils.loge("xmscenesdk_PLUGIN", "【重新下载失败，已达到最大重试次数】： " + getRetryCount());
            // The failure is recorded and passed to the base class only once retries are
            // exhausted.
            PluginDownloadRecorder.recordFailure(context, getPluginInfo());
            super.onDownloadError(errorMsg);
        }
    }

    @Override
    void onDownloadSuccess() {
        stopDownload();
        super.onDownloadSuccess();
    }

    private void stopDownload() {
        // Requires startDownload to have run, since downloadTask is assigned only there.
        downloadTask.pause();
        downloadTask.setListener(null);
        progressHandler.cancelTimeoutWatch();
    }

    private final class TimeoutHandler extends Handler {

        private void startTimeoutWatch() {
            // Removing before sending keeps at most one timeout message pending.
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
                    // A timeout goes through the same error path as a download error, so it counts
                    // toward the retry limit.
                    onDownloadError("no progress time out");
                    break;
            }
        }
    }
}
