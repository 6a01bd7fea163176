package com.obraren.sceneadsdk.adcore.utils.common;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import unnamed.PreferenceStore;

/**
 * The SDK's named key-value stores, kept in the app's preferences.
 */
public class MMKVUtils {

    /**
     * Each call makes a new PreferenceStore for the id. The application must already be set by
     * preInit.
     */
    public static PreferenceStore mmkvWithID(String id) {
        return new PreferenceStore(SceneAdSdk.getApplication(), id);
    }
}
