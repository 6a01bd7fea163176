/*
 * Fetches the plugin list for a host id from the server, downloads each listed plugin, then
 * records the outcome and marks stale plugin files for deletion. Data flows from
 * startRequestPlugin through fetchPluginList and onConfigLoaded, which parses the reply's "list"
 * field into beans, to downloadPlugins, which starts one download per bean and counts each
 * finished one on a CountDownLatch. A background task waits on the latch and then calls
 * onDownloadsFinished, which reports statistics, marks old files, uploads the url-to-result map
 * once and posts the caller's Runnable to the main thread. All rounds share the singleton's result
 * map, host id and flags.
 */
package com.obraren.sceneadsdk.adcore.plugin.controller;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.plugin.PluginUtils;
import com.obraren.sceneadsdk.adcore.plugin.data.PluginListBean;
import com.obraren.sceneadsdk.base.net.CallbackUtils;
import com.obraren.sceneadsdk.base.net.ResponseCallback;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BackgroundExecutor;
import unnamed.PluginStatistics;
import unnamed.ThreadUtils;

/**
 * 插件化功能模块control类
 *
 */
public class PluginController {

    /**
     * Maps each plugin url to whether its download succeeded; each listed url is first put as
     * false, so a failed download stays false, and this same map object is what
     * getPluginDownResultMap returns and uploadDownloadResults sends.
     */
    private Map<String, Boolean> downloadResults;

    /**
     * Lazily created by getIns; volatile, so the double-checked lock hands out only a fully built
     * instance.
     */
    private static volatile PluginController instance;
    private PluginConfigRequester configApi;
    /**
     * Set once the result map has been uploaded; it is never cleared here, so only the first
     * finished round uploads.
     */
    private boolean hasUploadDoneList;
    /**
     * Becomes true when onDownloadsFinished runs, also for an empty list, and is not reset for
     * later rounds.
     */
    private boolean downloadDone;
    private int hostId;
    /**
     * The context first given to getIns, kept as passed; only configApi is built on its
     * application context.
     */
    private Context context;


    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static PluginController getIns(Context context) {
        if (instance == null) {
            synchronized (PluginController.class) {
                if (instance == null) {
                    instance = new PluginController(context);
                }
            }
        }
        return instance;
    }

    private PluginController(Context context) {
        this.configApi = new PluginConfigRequester(context.getApplicationContext());
        downloadResults = new HashMap<>();
        this.context = context;
        downloadDone = false;
        hasUploadDoneList = false;
    }

    /**
     * 仅在主进程中请求插件列表并下载插件
     */
    public void startRequestPlugin(Context context, int hostId, Runnable downloadDoneCallback) {
        this.hostId = hostId;
        // Outside the main process nothing is requested and downloadDoneCallback never runs.
        if (!isMainProcess(context)) {
            return;
        }
        PluginStatistics.trackInit(context);

        PluginStatistics.trackRequestListStart(context);

        // On a failed list request only a log is written, so downloadDoneCallback is not run and
        // downloadDone stays false.
        fetchPluginList(hostId, new ResponseCallback<List<PluginListBean>>() {
            @Override
            public void onSuccess(List<PluginListBean> data) {
                downloadPlugins(context, data, downloadDoneCallback);
            }

            @Override
            public void onFail(String errorMessage) {
                LogUtils.loge("xmscenesdk_PLUGIN", "【获取服务器插件列表失败】 ：" + errorMessage);
            }
        });
    }


    /**
     * 拉取插件信息
     * @param hostId 宿主id
     * @param callback 插件列表回调
     */
    public void fetchPluginList(int hostId, ResponseCallback<List<PluginListBean>> callback) {
        // The lambdas adapt Volley's listeners to the callback: a JSON reply goes to
        // onConfigLoaded, a Volley error to onConfigError.
        configApi.requestPluginList(hostId,
                (JSONObject response) -> onConfigLoaded(callback, response),
                (VolleyError error) -> onConfigError(callback, error));
    }


    /**
     * 插件列表请求成功回调
     * @param callback 插件列表回调
     * @param data 接口返回数据
     */
    private static void onConfigLoaded(ResponseCallback<List<PluginListBean>> callback, JSONObject data) {
        // A null reply counts as an empty list, which sends downloadPlugins down its no-download
        // branch.
        if (data == null) {
            CallbackUtils.notifySuccess(callback, new ArrayList<>());
            return;
        }

        try {
            // If the "list" key is missing, the callback is told of the failure.
            CallbackUtils.notifySuccess(callback, JSON.parseArray(data.getString("list"), PluginListBean.class));
        } catch (JSONException e) {
            e.printStackTrace();
            CallbackUtils.notifyFailure(callback, e.getMessage());
        }
    }


    /**
     * 插件列表请求失败回调
     * @param callback 插件列表回调
     * @param error 错误信息
     */
    private static void onConfigError(ResponseCallback<List<PluginListBean>> callback, VolleyError error) {
        CallbackUtils.notifyFailure(callback, error.getMessage());
    }


    /**
     * 下载插件列表
     *
     */
    private void downloadPlugins(Context context, List<PluginListBean> dataList, Runnable downloadDone) {

        // The map is never cleared, so urls from an earlier round stay in it alongside this
        // round's.
        initDownloadResults(dataList);

        final StringBuilder urlLog = new StringBuilder();
        PluginStatistics.trackListReceived(context, dataList);
        // A null or empty list skips downloading and finishes at once with null lists and no
        // Runnable, so the caller's downloadDone is not run in that case.
        if (dataList != null && dataList.size() > 0) {
            PluginStatistics.trackDownloadStart(context, dataList);
            List<String> downLoadFilePaths = new ArrayList<>();
            List<String> downLoadFailFilePaths = new ArrayList<>();

            // One count per bean; each download must end in exactly one onSuccess or onError call,
            // or the background await below waits indefinitely.
            final CountDownLatch countDownLatch = new CountDownLatch(dataList.size());
            final AtomicInteger failedDownloadCount = new AtomicInteger(0);
            // True once any success reports a new plugin.
            final AtomicBoolean hasLoadNewPlugin = new AtomicBoolean(false);
            for (PluginListBean bean : dataList) {
                urlLog.append(bean.getUrl()).append("\r\n");
                PluginUtils.DownloadCallback callback = new PluginUtils.DownloadCallback() {
                    @Override
                    public void onSuccess(String md5, String filePath, boolean isNewPlugin) {
                        if (isNewPlugin) {
                            hasLoadNewPlugin.set(true);
                        }
                        downLoadFilePaths.add(filePath);
                        downloadResults.put(bean.getUrl(), true);
                        //save record
                        File file = new File(filePath);
                        // Records the md5 under the downloaded file's name alone, e.g. a path
                        // "/plugins/a.apk" is stored by the name "a.apk".
                        PluginStorage.getInstance(context).savePluginInfo(file.getName(), md5);
                        // The count drops after the path is added, so the waiter reads it.
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onError(String error) {
                        LogUtils.logw("xmscenesdk_PLUGIN", "【插件下载失败】： " + error);
                        failedDownloadCount.incrementAndGet();
                        downLoadFailFilePaths.add(bean.getUrl());
                        downloadResults.put(bean.getUrl(), false);
                        PluginStatistics.trackDownloadFail(context, error);
                        countDownLatch.countDown();
                    }
                };
                PluginUtils.downloadPluginFile(context,
                        bean,
                        callback);
            }

            // 在后台线程等待所有下载结束
            BackgroundExecutor.execute(() -> {
                try {
                    // Waiting here keeps the calling thread free; if interrupted, the stack trace
                    // is printed and finishing still runs with whatever the lists hold so far.
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                LogUtils.logi("xmscenesdk_PLUGIN","下载完成，成功个数：【" + downLoadFilePaths.size() + "】, 失败个数：【" + failedDownloadCount.get() + "】");
                // Example: three plugins where two succeed and one fails bring the latch from 3 to
                // 0, and finishing gets two paths, one failed url and the new-plugin flag.
                onDownloadsFinished(downLoadFilePaths, downLoadFailFilePaths, hasLoadNewPlugin.get(), downloadDone);
            });
        } else {
            onDownloadsFinished(null, null, false, null);
        }

        String downloadPlugins = urlLog.toString();
        LogUtils.logi("xmscenesdk_PLUGIN", "【服务器下发插件列表为：】 : " +
                (TextUtils.isEmpty(downloadPlugins) ? "=======【空】===========" : downloadPlugins));
    }

    private void onDownloadsFinished(List<String> downLoadFilePaths,
                                     List<String> downLoadFailFilePaths,
                                     boolean hasLoadNewPlugin,
                                     Runnable downloadDone) {

        PluginStatistics.trackDownloadResult(context, downLoadFilePaths, downLoadFailFilePaths);

        if (downLoadFilePaths != null && downLoadFilePaths.size() > 0) {
            PluginStatistics.trackPluginLoad(context, downLoadFilePaths, hasLoadNewPlugin);
        }

        this.downloadDone = true;
        // No successful path, as with an empty list or when every download failed, marks all
        // plugin files in the directory; otherwise only files not among the new paths are marked.
        if (downLoadFilePaths == null || downLoadFilePaths.size() == 0) {
            cleanPluginDir();
        } else {
            deleteOutdatedPlugins(downLoadFilePaths);
        }

        // 下载结果只上传一次
        if (!hasUploadDoneList){
            hasUploadDoneList = true;
            uploadDownloadResults();
        }

        if (downloadDone != null) {
            // The caller's Runnable runs on the main thread even though this method may be reached
            // from the background waiter.
            ThreadUtils.runOnMain(downloadDone);
        }
    }

    private boolean isMainProcess(Context mContext) {
        // The main process is the one whose name equals the package name; a process named like
        // "pkg:remote" does not match.
        return TextUtils.equals(SceneAdSdk.getCurrentProcessName(mContext), mContext.getPackageName());
    }


    /**
     * 删除历史插件包
     *
     * @param currentPlugins 当前插件文件路径
     */
    private void deleteOutdatedPlugins(List<String> currentPlugins) {
        if (currentPlugins == null || currentPlugins.size() <= 0) {
            return;
        }

        // The parent folder of the first successful path is taken as the plugin directory, so
        // files in any other folder are not examined.
        File pluginDir = new File(currentPlugins.get(0)).getParentFile();
        if (!pluginDir.exists() || !pluginDir.isDirectory()) {
            return;
        }

        File[] oldPluginFiles = pluginDir.listFiles(file -> isStaleApk(currentPlugins, file));

        if (oldPluginFiles != null && oldPluginFiles.length > 0) {
            for (File file : oldPluginFiles) {
                PluginFileCleaner.getInstance().markForDeletion(file);
            }
        }
    }

    private void cleanPluginDir() {
        // The directory comes from PluginUtils with configApi's application context; every entry
        // is passed on, and the cleaner keeps only names ending in apk or plugin.
        File pluginDir = new File(PluginUtils.getPluginFilePath(configApi.getContext()));
        if (!pluginDir.exists() || !pluginDir.isDirectory()) {
            return;
        }
        for (File file : pluginDir.listFiles()) {
            PluginFileCleaner.getInstance().markForDeletion(file);
        }
    }

    /**
     * 是否是过期的apk文件
     * @param currentPlugins 当前插件文件路径
     * @param pluginFile 待检查的文件
     * @return boolean 是否过期的apk文件
     */
    private static boolean isStaleApk(List<String> currentPlugins, File pluginFile) {
        // Compares absolute paths case-insensitively with the current plugin paths. Example: with
        // current ["/d/a.apk"], "/d/a.apk" is kept, "/d/b.plugin" is stale and "/d/notes.txt" is
        // not, being neither .apk nor .plugin.
        String name = pluginFile.getAbsolutePath();
        boolean isPluginApk = name.endsWith(".apk") || name.endsWith(".plugin");
        boolean shouldDeletePlugin = true;
        for (String plugin : currentPlugins) {
            if (name.equalsIgnoreCase(plugin)) {
                shouldDeletePlugin = false;
                break;
            }
        }
        if (shouldDeletePlugin && isPluginApk) {
            LogUtils.logi("xmscenesdk_PLUGIN", "【找到疑似旧插件apk】 : " + name);
        }

        return isPluginApk && shouldDeletePlugin;
    }

    /**
     * 上传下载结果到服务器
     *
     */
    private void uploadDownloadResults() {
        PluginStatistics.uploadDownloadResults(context, hostId, getPluginDownResultMap());
        setHasUploadDoneList(true);

    }

    /**
     * A url listed twice gets a single key, so its entry shows whichever of its downloads reported
     * last.
     */
    private void initDownloadResults(List<PluginListBean> dataList) {
        if (dataList != null && dataList.size() > 0) {
            for (PluginListBean bean : dataList) {
                downloadResults.put(bean.getUrl(), false);
            }
        }

    }

    public Map<String, Boolean> getPluginDownResultMap() {
        return downloadResults;
    }

    public boolean isDownloadDone() {
        return downloadDone;
    }

    public boolean isHasUploadDoneList() {
        return hasUploadDoneList;
    }

    public void setHasUploadDoneList(boolean hasUploadDoneList) {
        this.hasUploadDoneList = hasUploadDoneList;
    }
}
