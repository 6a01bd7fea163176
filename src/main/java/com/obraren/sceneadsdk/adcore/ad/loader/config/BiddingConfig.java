package com.obraren.sceneadsdk.adcore.ad.loader.config;

/**
 * How bidding loaders bid: 0 on the client, 1 server to server.
 */
public class BiddingConfig {

    private static final BiddingConfig INSTANCE = new BiddingConfig();
    private int biddingMode;

    public static BiddingConfig getInstance() {
        return INSTANCE;
    }

    public int getBiddingMode() {
        return biddingMode;
    }
}
