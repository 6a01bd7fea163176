package com.obraren.sceneadsdk.adcore.plugin;

import android.content.Context;
import android.net.Uri;

import com.obraren.sceneadsdk.adcore.plugin.data.PluginListBean;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import unnamed.PluginDownloadTask;
import unnamed.PreferenceStore;

/**
 * 插件文件下载工具类
 */
public class PluginUtils {

    /**
     * Per process: set once the stale files have been handled, so later downloads skip that step.
     */
    private static boolean markedFilesDeleted;

    /** The result of one plugin file download. */
    public interface DownloadCallback {
        void onSuccess(String md5, String filePath, boolean isNewPlugin);

        void onError(String error);
    }

    /** The folder the plugin files are kept in. */
    public static String getPluginFilePath(Context context) {
        return new File(context.getFilesDir(), "scenesdk_plugin").getAbsolutePath();
    }

    /**
     * Downloads the plugin's file into the plugin folder under the last part of its url (with
     * FileDownloader, which must be set up). A file that is there already is kept, and reported
     * as not new. The files that the last launch marked as stale are deleted first.
     */
    public static void downloadPluginFile(Context context, PluginListBean bean, DownloadCallback callback) {
        // Runs before the existence check, so a stale file with the same name is deleted and
        // downloaded fresh instead of being kept.
        deleteMarkedFiles(context);
        // Only the last path segment is used: ".../a/b.apk?v=2" gives "b.apk". Two urls ending in
        // the same segment share one file.
        String name = Uri.parse(bean.getUrl()).getLastPathSegment();
        if (name == null) {
            callback.onError("no file name in " + bean.getUrl());
            return;
        }
        File file = new File(getPluginFilePath(context), name);
        // An existing file is reported without a download. Its md5 is null if it cannot be read.
        if (file.isFile()) {
            callback.onSuccess(getFileMd5(file), file.getAbsolutePath(), false);
            return;
        }
        new PluginDownloadTask(context, bean, bean.getUrl()).start(file.getAbsolutePath(), callback);
    }

    /** The file's MD5 in hex, or null when it cannot be read. */
    public static String getFileMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Reads in 8 KB chunks, so a large file is never held in memory whole.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            // BigInteger(1, ...) keeps the value positive. %032x keeps leading zeros, so a digest
            // starting with byte 0x0f gives "0f...", not "f...".
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** Deletes, once a launch, the files PluginFileCleaner marked for deletion. */
    private static synchronized void deleteMarkedFiles(Context context) {
        // Synchronized and flagged before deleting, so concurrent downloads delete only once per
        // launch.
        if (markedFilesDeleted) {
            return;
        }
        markedFilesDeleted = true;
        PreferenceStore storage = new PreferenceStore(context, "scenesdk_plugin");
        // Comma-separated paths. An empty list splits to one empty string, which is skipped.
        for (String path : storage.getString("key_delete_list").split(",")) {
            if (!path.isEmpty() && new File(path).delete()) {
                LogUtils.logi("xmscenesdk_PLUGIN", "【删除旧插件】 : " + path);
            }
        }
        // Cleared even when a delete failed, so those files are not tried again.
        storage.putString("key_delete_list", "");
    }
}
