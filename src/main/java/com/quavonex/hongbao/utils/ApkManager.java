/*
 * Downloads an APK into an xmcache folder on external storage, reports progress to a listener and
 * can launch the system installer for a file path. The single instance keeps an in-memory map of
 * keys whose download finished in this process. A repeat downloadApk with such a key, while the
 * file still exists, skips the network and replays progress 0 and 1 and then onFinished. Progress
 * from the HTTP callback is rounded to two decimals and throttled to one update per 300 ms through
 * a shared timestamp. installApk is separate and takes whatever path the caller passes.
 */
package com.quavonex.hongbao.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import unnamed.FileCallback;
import unnamed.HttpClientHolder;
import unnamed.RequestBuilder;

/**
 * Apk下载管理类
 */
public class ApkManager {

    /**
     * Created on the first getInstance call and then kept for the life of the process.
     */
    private static ApkManager instance;
    /**
     * Static and rewritten on every downloadApk call that gets past the storage and url checks.
     */
    private static String cacheDir;

    /**
     * One timestamp for the whole instance, so downloads running at the same time throttle each
     * other's progress updates.
     */
    private long lastProgressTime = System.currentTimeMillis();

    /**
     * Maps a key to true once its download completes. Entries are never removed and live only in
     * memory, so a restart forgets them.
     */
    private Map<String, Boolean> downloadedFlags;

    public static ApkManager getInstance() {

        if (instance == null) {

            instance = new ApkManager();
        }

        return instance;
    }

    private ApkManager() {

        downloadedFlags = new HashMap<>();
    }

    /**
     * 判断目标应用是否安装
     *
     * @param context     上下文
     * @param packageName 目标应用包名
     * @return true表示已安装，否则未安装
     */
    public boolean isPackageInstalled(Context context, String packageName) {

        boolean isInstalled = false;
        PackageInfo packageInfo = null;
        // getPackageInfo throws NameNotFoundException for a package that is not installed, which
        // leaves packageInfo null and the result false.
        try {
            // 获取目标程序的包信息
            PackageManager packageManager = context.getPackageManager();
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {

            // 表示未安装
            e.printStackTrace();
        }
        if (packageInfo != null) {
            isInstalled = true;
        }

        return isInstalled;
    }

    /**
     * 文件下载
     *
     * @param context  上下文
     * @param url      下载地址
     * @param key      已下载标记的键
     * @param fileName 文件名
     * @param listener 下载进度与完成回调
     */
    public void downloadApk(Context context, String url, final String key, final String fileName, final DownloadListener listener) {

        String sdPath = null;
        // When storage is not mounted or the url is empty the method returns early without calling
        // the listener, so the caller gets no onFinished in those cases.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            XmLog.error("没有SD卡");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            XmLog.error("请传入下载地址！！！！");
            return;
        }
        cacheDir = sdPath + File.separator + "xmcache";

        // fileName is joined as given, so a value such as ../x would point outside the cache
        // folder; the check below rejects that case.
        File file = new File(cacheDir + "/" + fileName);

        if (!isInsideDir(new File(cacheDir), file)) {
            XmLog.error("文件名无效：" + fileName);
            return;
        }

        if (downloadedFlags != null) {

            // Fast path, taken only when this key finished earlier in this process and the file is
            // still on disk. Unboxing get(key) cannot hit null here because the key is present and
            // only true is ever stored.
            if (downloadedFlags.containsKey(key)) {

                if (downloadedFlags.get(key)) {

                    if (file.isFile()) {

                        XmLog.error("file is exist");

                        listener.onProgress(0.0f);
                        listener.onProgress(1.0f);

                        listener.onFinished(file);

                        return;
                    }
                }
            }
        }

        // 判断文件是否存在，存在则删除后重新下载
        if (file.isFile()) {
            // Any file left without a recorded success, such as a partial download, is removed so
            // the new download starts from nothing.
            file.delete();
        }

        RequestBuilder requestBuilder = HttpClientHolder.get();
        requestBuilder.url(url);

        requestBuilder.build().execute(new FileCallback(cacheDir, fileName) {

            @Override
            public void onProgress(float progress, long total, int id) {

                super.onProgress(progress, total, id);

                // Locale.ROOT forces a dot as the decimal separator so that Float.valueOf can
                // parse the text; a comma separator would make it throw. For example, 0.4567
                // becomes "0.46".
                DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
                String rounded = df.format(progress);

                // Updates arriving within 300 ms of the last forwarded one are dropped. That is
                // why onResponse sends 1.0 itself rather than relying on this path.
                if ((System.currentTimeMillis() - lastProgressTime) > 300) {

                    listener.onProgress(Float.valueOf(rounded));

                    lastProgressTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

                // The listener is told with a null file.
                XmLog.error("onError :" + e.getMessage());

                listener.onFinished(null);

            }

            @Override
            public void onResponse(File file, int id) {

                XmLog.error("onResponse :" + file.getAbsolutePath());

                listener.onProgress(1.0f);

                listener.onFinished(file);

                // The key is marked only after the listener has run, so if onFinished throws, the
                // key stays unmarked.
                downloadedFlags.put(key, true);
            }
        });
    }

    /**
     * Compares canonical paths so that .. segments and symlinks are resolved first. The trailing
     * separator stops a sibling such as xmcache2 from matching xmcache. Any IOException counts as
     * outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            File file = new File(path);

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");

        } else {

            // Older versions take the plain file URI directly.
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");

        }
        context.startActivity(intent);
    }

    /**
     * onProgress receives values from 0 to 1; onFinished receives the downloaded file, or null on
     * failure.
     */
    public interface DownloadListener {

        void onProgress(float progress);

        /**
         * file is null when the download failed.
         */
        void onFinished(File file);

    }
}
