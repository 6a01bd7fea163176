/*
 * Decides which log tags are enabled by keeping a set of LogConfigE categories. It starts with
 * every category, and disableTags rebuilds the set from the defaults on each call. The single
 * instance is created by the holder class when getInstance is first called.
 */
package com.obraren.sceneadsdk.base.log;

import java.util.HashSet;
import java.util.Set;

public class LogConfigManager {
    private final Set<LogConfigE> enabledTags;
    /**
     * Contains every LogConfigE constant; it is the starting set and the base that disableTags
     * restores.
     */
    private static final Set<LogConfigE> DEFAULT_TAGS;

    static {
        DEFAULT_TAGS = new HashSet<>();
        DEFAULT_TAGS.add(LogConfigE.USER_TAG);
        DEFAULT_TAGS.add(LogConfigE.AD_LOAD);
        DEFAULT_TAGS.add(LogConfigE.HIGH_ECPM);
        DEFAULT_TAGS.add(LogConfigE.AD_SOURCE);
        DEFAULT_TAGS.add(LogConfigE.AD_STATIST_LOG);
        DEFAULT_TAGS.add(LogConfigE.AD_STAT_UPLOAD_TAG);
        DEFAULT_TAGS.add(LogConfigE.RECORD_AD_SHOW_COUNT);
        DEFAULT_TAGS.add(LogConfigE.NET_REQUEST);
        DEFAULT_TAGS.add(LogConfigE.INNER_SENSORS_DATA);
        DEFAULT_TAGS.add(LogConfigE.WIND_CONTROL);
        DEFAULT_TAGS.add(LogConfigE.INSIDE_GUIDE);
        DEFAULT_TAGS.add(LogConfigE.LOCK_SCREEN);
        DEFAULT_TAGS.add(LogConfigE.BEHAVIOR);
        DEFAULT_TAGS.add(LogConfigE.PLUGIN);
        DEFAULT_TAGS.add(LogConfigE.PUSH);
        DEFAULT_TAGS.add(LogConfigE.AD_LOADER_INTERCEPT);
    }

    public static LogConfigManager getInstance() {
        return InstanceHolder.instance;
    }

    public void disableTags(LogConfigE[] tags) {
        // Resetting first means each call replaces the previous one rather than adding to it:
        // disabling PUSH and then BEHAVIOR leaves only BEHAVIOR off; null or an empty array turns
        // every category back on.
        enabledTags.clear();
        enabledTags.addAll(DEFAULT_TAGS);
        if (tags != null) {
            for (LogConfigE tag : tags) {
                enabledTags.remove(tag);
            }
        }
    }

    public boolean matchesEnabledTag(String tag) {
        if (tag == null) {
            return false;
        }
        for (LogConfigE logConfig : enabledTags) {
            // Substring test, so a tag like "xmscenesdk_AD_LOADER_INTERCEPT" also matches while
            // AD_LOAD alone is enabled.
            if (tag.contains(logConfig.getValue())) {
                return true;
            }
        }
        return false;
    }

    private LogConfigManager() {
        this.enabledTags = new HashSet<>();
        this.enabledTags.addAll(DEFAULT_TAGS);
    }

    private static class InstanceHolder {
        private static final LogConfigManager instance = new LogConfigManager();
    }
}
