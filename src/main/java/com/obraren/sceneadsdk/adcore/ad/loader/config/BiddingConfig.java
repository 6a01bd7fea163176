package com.obraren.sceneadsdk.adcore.ad.loader.config;

/**
 * How bidding loaders bid: 0 on the client, 1 server to server.
 */
public class BiddingConfig {

    /**
     * Stateless; the mode is read from GlobalConfigManager on every call.
     */
    private static final BiddingConfig INSTANCE = new BiddingConfig();

    public static BiddingConfig getInstance() {
        return INSTANCE;
    }

    /** The global rules' mode; 0 before they are fetched. */
    public int getBiddingMode() {
        GlobalConfigBean config = GlobalConfigManager.getInstance().getConfig();
        // Before the rules arrive, client bidding (0) is assumed.
        return config != null ? config.getBiddingMode() : 0;
    }
}
