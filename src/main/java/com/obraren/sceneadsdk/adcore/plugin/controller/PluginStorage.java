/*
 * Persists plugin bookkeeping in the preference store named "scenesdk_plugin": each plugin file's
 * md5 under a prefixed key, and a comma-ended list of paths marked for deletion.
 */
package com.obraren.sceneadsdk.adcore.plugin.controller;

import android.content.Context;

import java.io.File;

import unnamed.PreferenceStore;

/**
 * 插件化文件存储类
 */
public class PluginStorage {
    /**
     * Only the first caller's context builds the store; later contexts are ignored.
     */
    private static PluginStorage instance;
    private PreferenceStore storage;
    private String keyPrefix = "key_plugin_info_str_";

    private PluginStorage(Context context) {
        storage = new PreferenceStore(context, "scenesdk_plugin");
    }

    public static PluginStorage getInstance(Context context) {
        if (instance == null) {
            synchronized (PluginStorage.class) {
                if (instance == null) {
                    instance = new PluginStorage(context);
                }
            }
        }
        return instance;
    }

    private String buildKey(String fileName) {
        // Example: "a.apk" becomes "key_plugin_info_str_a.apk".
        return keyPrefix + fileName;
    }

    public void addDeletedFile(File file) {
        String deletedFiles = storage.getString("key_delete_list");
        // Read, append, write back: each path ends in a comma, giving "/d/a.apk,/d/b.apk,", and
        // marking a file twice lists it twice.
        deletedFiles = deletedFiles + file.getAbsolutePath() + ",";
        storage.putString("key_delete_list", deletedFiles);
    }

    public void savePluginInfo(String fileName, String md5) {
        storage.putString(buildKey(fileName), md5);
    }
}
