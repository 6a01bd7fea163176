package com.obraren.sceneadsdk.adcore.ad.loader.config;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * The product-wide ad rules: per position type, the cache and stratify timeouts; and the show
 * limits of the product, of each network and of each position type.
 */
@Getter
@Setter
public class GlobalConfigBean {

    /** Keyed by position type. */
    private Map<Integer, PositionLimitConfig> positionLimits;
    /**
     * Null when the server sent none; GlobalConfigManager returns that null as is.
     */
    private ShowLimitConfig showLimit;
    /** How bidding loaders bid: 0 on the client, 1 server to server. */
    private int biddingMode;

    public static class PositionLimitConfig {
        /** Minutes a loaded ad stays usable. */
        public int cacheExpireTime;
        /** Milliseconds a stratify group waits for its loaders. */
        public int stratifyTimeout;

        public PositionLimitConfig() {
        }

        /**
         * Minutes first, then milliseconds: (30, 8000) is 30 minutes of cache and 8 s of waiting.
         */
        public PositionLimitConfig(int cacheExpireTime, int stratifyTimeout) {
            this.cacheExpireTime = cacheExpireTime;
            this.stratifyTimeout = stratifyTimeout;
        }
    }

    @Getter
    @Setter
    public static class ShowLimitConfig {
        private boolean enabled;
        /**
         * Each per-network field counts on its own; 0 or less lifts only that limit.
         */
        private ShowLimitDetail detail;
        /** Shows allowed per position type. */
        private Map<Integer, Integer> positionLimits;

        /** Shows allowed in all, and per network; 0 or less is no limit. */
        public static class ShowLimitDetail {
            public int productLimit;
            public int baiduLimit;
            public int kuaiShouLimit;
            public int csjLimit;
            public int gdtLimit;
        }
    }
}
