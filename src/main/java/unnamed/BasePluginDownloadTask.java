package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.plugin.PluginUtils;
import com.obraren.sceneadsdk.adcore.plugin.data.PluginListBean;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.io.File;

/**
 * A plugin file download that is tried again, up to three times, before it fails. Subclasses do
 * the download and report its end through onDownloadSuccess or onDownloadError.
 */
public abstract class BasePluginDownloadTask {

    private static final int MAX_RETRY_COUNT = 3;

    protected final Context context;
    private final PluginListBean pluginInfo;
    private final String url;
    private String pathName;
    private int retryCount;
    private PluginUtils.DownloadCallback callback;

    BasePluginDownloadTask(Context context, PluginListBean item, String url) {
        this.context = context;
        this.pluginInfo = item;
        this.url = url;
    }

    /** Downloads the file to pathName and tells the callback once it is there or has failed. */
    public void start(String pathName, PluginUtils.DownloadCallback callback) {
        // Kept before the download starts, so a download that ends at once can still report.
        this.pathName = pathName;
        this.callback = callback;
        startDownload(url, pathName);
    }

    abstract void startDownload(String url, String pathName);

    boolean canRetry() {
        // True for counts 0, 1 and 2: three retries after the first try, four attempts in all.
        return retryCount < MAX_RETRY_COUNT;
    }

    /**
     * Does not check canRetry itself; callers check first. Uses the url and path given to start.
     */
    void retryDownload() {
        retryCount++;
        startDownload(url, pathName);
    }

    int getRetryCount() {
        return retryCount;
    }

    PluginListBean getPluginInfo() {
        return pluginInfo;
    }

    void log(String msg) {
        LogUtils.logi("xmscenesdk_PLUGIN", msg);
    }

    void onDownloadSuccess() {
        // Only valid after start has set the callback and path; reports the downloaded file's MD5.
        callback.onSuccess(PluginUtils.getFileMd5(new File(pathName)), pathName, true);
    }

    void onDownloadError(String errorMsg) {
        callback.onError(errorMsg);
    }
}
