/*
 * Keeps the package names of downloaded ad apps. On the first name added, it registers one
 * package-change receiver with FileDownloader's application context. When a listed package is
 * installed, it is taken off the list and passed to ZhikeDownloadManager.handleAppInstall.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download;

import android.content.Context;

import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.controller.ZhikeDownloadManager;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.PackageChangeReceiver;

/**
 * Watches the installs of the ad apps that were downloaded, and hands each one that is installed
 * to ZhikeDownloadManager.
 */
public class ZhikeDownloadService {

    private static final ZhikeDownloadService INSTANCE = new ZhikeDownloadService();

    /**
     * A concurrent set, because the receiver's callback reads and removes names outside the
     * synchronized addDownloadPackage.
     */
    private final Set<String> packages = ConcurrentHashMap.newKeySet();
    private boolean registered;

    public static ZhikeDownloadService getInstance() {
        return INSTANCE;
    }

    public synchronized void addDownloadPackage(String packageName) {
        if (packageName == null) {
            return;
        }
        packages.add(packageName);
        // The receiver is registered once per process, and later calls only add names.
        if (!registered) {
            registered = true;
            final Context context = FileDownloadHelper.getAppContext();
            PackageChangeReceiver.register(context, new PackageChangeReceiver.PackageListener() {
                @Override
                public void onPackageAdded(String packageName) {
                    // remove is true only for a watched name, so installs of other apps are
                    // ignored. Each added name triggers at most one handleAppInstall until it is
                    // added again.
                    if (packages.remove(packageName)) {
                        ZhikeDownloadManager.getInstance(context).handleAppInstall(packageName);
                    }
                }

                @Override
                public void onPackageRemoved(String packageName) {
                }
            });
        }
    }
}
