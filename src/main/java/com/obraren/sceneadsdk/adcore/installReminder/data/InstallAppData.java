package com.obraren.sceneadsdk.adcore.installReminder.data;

import lombok.Data;

/**
 * A downloaded app waiting to be installed: its package, its file and the ad source it came from.
 */
@Data
public class InstallAppData {
    private String adSource;
    /**
     * InstallReminderManager keeps the app under this key and derives its notification id from it.
     */
    private String packageName;
    private String filePath;
}
