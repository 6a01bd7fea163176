/*
 * Marks plugin files for later deletion by adding their absolute paths to the delete list kept in
 * PluginStorage; no file is removed here.
 */
package com.obraren.sceneadsdk.adcore.plugin.controller;

import android.os.Build;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.io.File;
import java.util.Collections;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 插件化文件清理类
 *
 *
 */
public class PluginFileCleaner {
    /**
     * Volatile so the double-checked lock in getInstance hands out a fully built instance.
     */
    private static volatile PluginFileCleaner instance;

    private PluginFileCleaner() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ConcurrentHashMap.newKeySet();
        } else {
            Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
        }
        new Vector<String>();
    }

    public static PluginFileCleaner getInstance() {
        if (instance == null) {
            synchronized (PluginFileCleaner.class) {
                if (instance == null) {
                    instance = new PluginFileCleaner();
                }
            }
        }
        return instance;
    }

    public void markForDeletion(File file) {
        String name = file.getName();
        // Only names ending in "apk" or "plugin" are marked, no dot needed: "a.apk" and "xplugin"
        // count, "notes.txt" is ignored.
        if (name.endsWith("apk") || name.endsWith("plugin")) {
            // Storage is reached through the SDK's application, not a passed context.
            PluginStorage.getInstance(SceneAdSdk.getApplication()).addDeletedFile(file);
            LogUtils.logw("xmscenesdk_PLUGIN", "【标记删除】疑似旧的已下载插件： " + file.getName() + ", 并于下次启动时删除");
        }
    }
}
