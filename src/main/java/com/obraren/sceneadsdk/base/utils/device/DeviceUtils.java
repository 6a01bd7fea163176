/*
 * Wraps PackageManager lookups and activity starts for other apps. The package queries turn a
 * missing package into false, 0 or "" instead of an exception. launchApp and installApk add
 * FLAG_ACTIVITY_NEW_TASK and go through startActivitySafely, so a failed start is logged, not
 * thrown.
 */
package com.obraren.sceneadsdk.base.utils.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.io.File;

/**
 * Installed apps and activity starts.
 */
public class DeviceUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra details. The only thing that matters is whether
            // NameNotFoundException is thrown.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchApp(Context context, String packageName) {
        // This is null when the package is missing or has no launcher activity, and in that case
        // nothing is started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK lets the start succeed from a non-activity context such as the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivitySafely(context, intent);
        }
    }

    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The APK MIME type makes the system's package installer handle this view intent.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(context, intent);
    }

    public static void startActivity(Context context, Intent intent) {
        // Unlike startActivitySafely, any failure here, such as ActivityNotFoundException, reaches
        // the caller.
        context.startActivity(intent);
    }

    /** Starts the activity; a failure is logged, not thrown. */
    public static void startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.loge(null, "startActivity failed: " + e);
        }
    }

    /** The app's icon resource, or 0 when the app is not installed. */
    public static int getAppIcon(Context context, String packageName) {
        try {
            // An installed app that declares no icon also yields 0, the same result as a missing
            // app.
            return context.getPackageManager().getApplicationInfo(packageName, 0).icon;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The app's label, or "" when the app is not installed. */
    public static String getAppName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
