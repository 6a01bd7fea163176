package com.obraren.sceneadsdk.base.common.account;

/**
 * The user's coins as the server counts them.
 */
public class CoinBean {

    /**
     * Filled from the server's answer; reads 0 until set.
     */
    private int coin;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }
}
