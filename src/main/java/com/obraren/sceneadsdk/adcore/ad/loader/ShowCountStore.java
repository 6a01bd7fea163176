/*
 * Keeps process-wide show tallies in one shared instance. AdLoader.show records each show before
 * the network displays the ad, and the getters read the tallies. Counts live only in memory and
 * start from zero in a new process; every access is synchronized on the instance.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import java.util.HashMap;
import java.util.Map;

/**
 * How many ads were shown in this process: in all, per network, per position type and, for
 * items with a show limit, per item key.
 */
public class ShowCountStore {

    private static final ShowCountStore INSTANCE = new ShowCountStore();

    private int productShowCount;
    private final Map<String, Integer> platformShowCounts = new HashMap<>();
    private final Map<Integer, Integer> positionTypeShowCounts = new HashMap<>();
    private final Map<String, Integer> keyShowCounts = new HashMap<>();

    public static ShowCountStore getInstance() {
        return INSTANCE;
    }

    synchronized void recordShow(AdLoader loader) {
        productShowCount++;
        platformShowCounts.merge(loader.getSource().getSourceType(), 1, Integer::sum);
        positionTypeShowCounts.merge(loader.getPositionConfigItem().getAdPositionType(), 1, Integer::sum);
        String key = loader.getPositionConfigItem().getRecordShowCountKey();
        // An item key is counted only when the loader was marked to record shows and the item
        // names a key; the total, network and position-type counts grow on every show regardless.
        if (loader.isNeedRecordShowCount() && key != null) {
            keyShowCounts.merge(key, 1, Integer::sum);
        }
    }

    public synchronized int getProductShowCount() {
        return productShowCount;
    }

    public synchronized int getPlatformShowCount(String platform) {
        // A network never shown gives 0, not null.
        return platformShowCounts.getOrDefault(platform, 0);
    }

    public synchronized int getPositionTypeShowCount(int positionType) {
        return positionTypeShowCounts.getOrDefault(positionType, 0);
    }

    public synchronized int getKeyShowCount(String key) {
        return keyShowCounts.getOrDefault(key, 0);
    }
}
