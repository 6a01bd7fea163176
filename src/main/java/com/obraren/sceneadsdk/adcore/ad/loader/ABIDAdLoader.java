package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * A loader that can bid. In a bidding group it learns whether it won and the price it won or
 * lost against; with a server-to-server bid it loads with the token and price the server gave.
 */
public abstract class ABIDAdLoader extends AdLoader {

    /** The item's bidding property; 5 is a server-to-server price. */
    protected final int property;
    /**
     * Set only by loadAfterInitS2S; null means a plain load without a server bid.
     */
    protected String s2sToken;
    protected Double s2sEcpm;
    protected String winNotifyUrl;
    protected String lossNotifyUrl;
    /** The winner of the bid this loader lost, and its price in fen. */
    protected AdLoader winEcpmAdLoader;
    protected int winAdLoaderEcpmFen;
    /** The best price this loader beat, in fen. */
    protected int lossAdLoaderEcpmFen;
    private boolean biddingMode;

    public ABIDAdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, source, positionConfigItem, adListener, params, sceneAdId);
        // The item must not be null; its property is read once here and not again.
        property = positionConfigItem.getProperty();
    }

    /** True when the loader is in a bidding group. */
    protected boolean isBiddingMode() {
        return biddingMode;
    }

    void setBiddingMode(boolean biddingMode) {
        this.biddingMode = biddingMode;
    }

    /**
     * Always false here; a loader doing server-to-server bidding overrides it.
     */
    protected boolean isBiddingModeS2s() {
        return false;
    }

    @Override
    protected void loadAfterInit() {
        loadAfterInitNormalOrS2S();
    }

    /** Loads through the network, with s2sToken when a server bid gave one. */
    protected abstract void loadAfterInitNormalOrS2S();

    /** Loads with a server bid: its token, price and win and loss notice URLs. */
    protected void loadAfterInitS2S(String token, Double ecpm, String winUrl, String lossUrl) {
        // The token and URLs are kept before the load starts, so the network load and a later
        // loadNext both see them.
        s2sToken = token;
        s2sEcpm = ecpm;
        winNotifyUrl = winUrl;
        lossNotifyUrl = lossUrl;
        // The server's price replaces the configured one, so fen() and getAdInfo report it.
        setCurADSourceEcpmPrice(ecpm);
        loadADWhenS2SSuccess();
    }

    protected void loadADWhenS2SSuccess() {
        loadAfterInitNormalOrS2S();
    }

    @Override
    public void loadNext() {
        // A server bid that gave a token but ended without a fill is reported before the group
        // moves on; a plain load skips this.
        if (s2sToken != null && !loadSucceed) {
            biddingS2sHadLoadGetNoAD();
        }
        super.loadNext();
    }

    /** This loader won the bid; second is the best loser, or null. */
    protected void biddingECPMWin(AdLoader second) {
        // With no loser to compare against, the beaten price is 0.
        lossAdLoaderEcpmFen = second != null ? fen(second) : 0;
        biddingWinNotifyServer();
    }

    /** This loader lost the bid to winner. */
    protected void biddingECPMLoss(AdLoader winner) {
        winEcpmAdLoader = winner;
        // winner must not be null; its price is read here.
        winAdLoaderEcpmFen = fen(winner);
        biddingLossNotifyServer();
    }

    protected void biddingWinNotifyServer() {
    }

    protected void biddingLossNotifyServer() {
    }

    /** A server bid gave a price but the network then had no ad. */
    protected void biddingS2sHadLoadGetNoAD() {
    }

    private static int fen(AdLoader loader) {
        Double price = loader.getCurADSourceEcpmPrice();
        // Yuan to fen, rounded: 3.5 becomes 350. A loader with no price counts as 0.
        return price != null ? (int) Math.round(price * 100) : 0;
    }
}
