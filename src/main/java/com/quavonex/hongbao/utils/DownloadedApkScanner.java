/*
 * Collects JSON records for APK files that embedded ad SDKs have downloaded, limited to a window
 * of file modification times. getDownloadsBetween merges three sources in a fixed order. Two
 * sources list files in fixed folders under the app's external files and cache directories; the
 * third gets a downloader singleton by reflection and asks it for successful downloads with the
 * APK MIME type. Each candidate file passes addIfInRange's extension and time check, then
 * parseApkInfo reads the package name, label and version from the archive, and buildApkRecord
 * packs them into JSON.
 */
package com.quavonex.hongbao.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadedApkScanner {

    public static String logTag = "ADDownloaderUtils";

    /**
     * Returns null only for a null path. Names longer than 200 characters are cut to 200, so a
     * 250-character label keeps its first 200. If a JSONException occurs, the partly filled object
     * is still returned.
     */
    private static JSONObject buildApkRecord(String path, String packageName, String appName, int versionCode, String versionName, long downloadtime) {
        if (path == null) return null;

        if (appName != null) {
            if (appName.length() > 200) {
                appName = appName.substring(0, 200);
            }
        }

        if (packageName != null) {
            if (packageName.length() > 200) {
                packageName = packageName.substring(0, 200);
            }
        }


        JSONObject JObj = null;

        try {
            JObj = new JSONObject();
            JObj.put("packagename", packageName);
            JObj.put("path", path);
            JObj.put("appname", appName);
            JObj.put("versionCode", versionCode);
            JObj.put("versionName", versionName);
            JObj.put("downloadtime", downloadtime);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return JObj;
    }

    /**
     * Calls getTargetFilePath by reflection on a download-info object. Any exception, an empty
     * path, or a missing or non-regular file gives null, which addIfInRange then ignores.
     */
    private static File getTargetFile(Object info) {
        try {
            String targetFilePath = (String) ReflectionUtils.invokeMethod(info, "getTargetFilePath");
            if (TextUtils.isEmpty(targetFilePath)) return null;
            File target = new File(targetFilePath);
            if (target.exists() && target.isFile()) return target;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * A missing folder or a null result from listFiles gives an empty list. Only direct children
     * are scanned, not subfolders.
     */
    private static List<JSONObject> scanDirectory(Context context, File rootPath, long startTime, long endTime) {
        ArrayList<JSONObject> records = new ArrayList<JSONObject>();
        if (!rootPath.exists()) {
            Log.d(logTag, "ADDownloaderUtils->root不存在:" + rootPath.getPath());
            return records;
        }


        File[] apks = rootPath.listFiles();
        if (apks != null) {
            for (int i = 0; i < apks.length; ++i) {
                File apk = apks[i];
                addIfInRange(context, apk, records, startTime, endTime);
            }
        }


        return records;
    }

    private static JSONObject parseApkInfo(Context context, File apk) {
        if (apk == null || context == null) {
            Log.e(logTag, "apk or context is null");
            return null;
        }

        String apkPath = apk.getPath();

        // Checked again here so that the method also holds for callers other than addIfInRange.
        if (!apkPath.endsWith(".apk")) {
            Log.e(logTag, "it's not an apk file");
            return null;
        }

        long lastModified = apk.lastModified();

        PackageManager pm = context.getPackageManager();
        // getPackageArchiveInfo parses the archive without installing it; null means the file is
        // not a readable package.
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (info == null) {
            Log.e(logTag, "info is null");
            return null;
        }

        ApplicationInfo appInfo = info.applicationInfo;
        // Both source paths are pointed at the archive so that loadLabel can load the label from
        // the archive's own resources.
        appInfo.sourceDir = apkPath;
        appInfo.publicSourceDir = apkPath;

        String appName = "";
        // An OutOfMemoryError while loading the label leaves the name empty instead of dropping
        // the record.
        try {
            appName = appInfo.loadLabel(pm).toString();
        } catch (OutOfMemoryError e) {
            Log.e(logTag, e.toString());

        }

        JSONObject apkStats = buildApkRecord(apkPath, info.packageName, appName, info.versionCode, info.versionName, lastModified);
        // apkStats is not null here because apkPath can never be null, and that is the only case
        // in which buildApkRecord returns null.
        Log.d(logTag, apkStats.toString());
        return apkStats;
    }

    private static void addIfInRange(Context context, File apk, ArrayList<JSONObject> records, long startTime, long endTime) {
        // Both bounds are inclusive. With a start of 1000 and an end of 2000, files modified at
        // 1000 and at 2000 are kept, while one modified at 2001 is not.
        if (apk != null && apk.getPath().endsWith(".apk")
                && apk.lastModified() >= startTime && apk.lastModified() <= endTime) {
            JSONObject apkInfo = parseApkInfo(context, apk);
            if (apkInfo != null) records.add(apkInfo);
        }
    }

    public static JSONArray getDownloadsSince(Context context, long startTime) {
        return getDownloadsBetween(context, startTime, System.currentTimeMillis());
    }

    public static JSONArray getDownloadsBetween(Context context, long startTime, long endTime) {
        // A non-positive start means no lower bound; a non-positive end means now.
        if (startTime <= 0) startTime = 0;
        if (endTime <= 0) endTime = System.currentTimeMillis();
        List<JSONObject> downloadList = new ArrayList<JSONObject>();
        // Records follow source order: the ksadsdk folder, then the com_qq_e_download folder, then
        // the reflective downloader. Nothing removes duplicates, so a file found by two sources
        // appears twice.
        downloadList.addAll(getKsDownloads(context, startTime, endTime));
        downloadList.addAll(getGdtDownloads(context, startTime, endTime));
        downloadList.addAll(getCsjDownloads(context, startTime, endTime));


        JSONArray downloads = new JSONArray();
        for (int i = 0; i < downloadList.size(); ++i) {
            JSONObject apkInfo = downloadList.get(i);
            if (apkInfo != null) downloads.put(apkInfo);
        }
        return downloads;
    }

    private static List<JSONObject> getCsjDownloads(Context context, long startTime, long endTime) {
        Log.d(logTag, "getDownloadList_CSJ");
        ArrayList<JSONObject> records = new ArrayList<JSONObject>();
        try {
            Object downloadInstance = ReflectionUtils.invokeStaticMethod("com.ss.android.socialbase.downloader.downloader.Downloader", "getInstance", Context.class, context);
            // invokeMethod derives parameter types from the runtime class of each argument, so
            // this method is looked up with a single String parameter.
            List downloadList = (List) ReflectionUtils.invokeMethod(downloadInstance, "getSuccessedDownloadInfosWithMimeType", "application/vnd.android.package-archive");
            if (downloadList == null) return records;
            for (int i = 0; i < downloadList.size(); ++i) {
                File target = getTargetFile(downloadList.get(i));
                addIfInRange(context, target, records, startTime, endTime);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return records;
    }

    private static List<JSONObject> getGdtDownloads(Context context, long startTime, long endTime) {
        Log.d(logTag, "getDownloadList_GDT");
        // If getExternalCacheDir returns null, File uses the child path on its own.
        File rootPath = new File(context.getExternalCacheDir(), "com_qq_e_download/apk");
        return scanDirectory(context, rootPath, startTime, endTime);
    }

    private static List<JSONObject> getKsDownloads(Context context, long startTime, long endTime) {
        Log.d(logTag, "getDownloadList_KS");
        File rootPath = context.getExternalFilesDir("ksadsdk/Download");
        // Without external storage there is no folder to scan.
        if (rootPath == null) return new ArrayList<JSONObject>();
        return scanDirectory(context, rootPath, startTime, endTime);
    }
}
