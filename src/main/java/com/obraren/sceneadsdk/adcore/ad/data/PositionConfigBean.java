package com.obraren.sceneadsdk.adcore.ad.data;

import android.text.TextUtils;

import java.util.ArrayList;

import lombok.Getter;
import lombok.Setter;

/**
 * The config server's rules for one ad position: the waterfall items in adConfig (in priority
 * order) and the bidding items in bidConfigs, each naming a network, its code id and ad type.
 */
@Getter
@Setter
public class PositionConfigBean {

    private String vAdPosId;
    private String vadPosName;
    private String stgId;
    private String stgName;
    private String crowdId;
    private String moduleId;
    private String moduleName;
    private String cpAdPosId;
    private String adPosName;
    private int adPositionType;
    private String adPositionTypeName;
    /** How often each item may be shown; 0 is no limit. */
    private int showLimit;
    /** Items with an eCPM at or above this have their shows counted; MAX_VALUE when not sent. */
    private int ecpmLimit = Integer.MAX_VALUE;
    private int muted;
    private ArrayList<PositionConfigItem> adConfig;
    private ArrayList<PositionConfigItem> bidConfigs;
    /** True when the config came from the local cache after a failed request. */
    private boolean localCacheConfig;

    public ArrayList<PositionConfigItem> getAdConfig() {
        // A missing list gives a new empty list on each call, so adding to the returned list is
        // not kept.
        return adConfig != null ? adConfig : new ArrayList<>();
    }

    public ArrayList<PositionConfigItem> getBidConfigs() {
        return bidConfigs != null ? bidConfigs : new ArrayList<>();
    }

    /** True when there is no item to load. */
    public boolean isEmpty() {
        // True when both lists are missing or empty.
        return getAdConfig().isEmpty() && getBidConfigs().isEmpty();
    }

    /**
     * One network code id of the position, with the position's fields copied down.
     */
    @Getter
    @Setter
    public static class PositionConfigItem {
        /** The network's source type, as SourceManager names it ("KuaiShou", "CSJ", "GDT"). */
        private String adPlatform;
        private String adId;
        /** The network's ad style, e.g. 1 full-screen video, 2 reward video, 3 banner. */
        private int adType;
        /**
         * Boxed, so it can be null when the network sends no price.
         */
        private Double thirdEcpm;
        private int priorityS;
        private boolean useIcon;
        /** The bidding property; 5 is a server-to-server price. */
        private int property;

        private String vAdPosId;
        private String vadPosName;
        private String adProductID;
        private String adPositionID;
        private String stgId;
        private String stgName;
        private String crowdId;
        private String moduleId;
        private String moduleName;
        private String cpAdPosId;
        private String adPosName;
        private int adPositionType;
        private String adPositionTypeName;
        private int maxShowCount;
        /**
         * Defaults to 0, unlike the position's ecpmLimit.
         */
        private int ecpmLimit;
        private int muted;

        /**
         * The key its shows are counted under, "crowd-position-code id", or null when the item
         * has no show limit.
         */
        public String getRecordShowCountKey() {
            // Zero or negative means no limit, so no key.
            if (maxShowCount <= 0) {
                return null;
            }
            // vAdPosId wins; adPositionID is used when it is null or empty. Example: crowd "c1",
            // adPositionID "p2", adId "a3" give "c1-p2-a3"; a null crowdId gives "null-p2-a3".
            String position = TextUtils.isEmpty(vAdPosId) ? adPositionID : vAdPosId;
            return crowdId + "-" + position + "-" + adId;
        }
    }
}
