package com.obraren.sceneadsdk.adcore.plugin.data;

import lombok.Data;

/**
 * One plugin of the list the server gives: where its file is downloaded from.
 */
@Data
public class PluginListBean {
    /**
     * Its last path segment names the plugin's file on disk.
     */
    private String url;
}
