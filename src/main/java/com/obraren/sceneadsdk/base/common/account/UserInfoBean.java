package com.obraren.sceneadsdk.base.common.account;

/**
 * The server's answer to a user-info or coin request: the user's coins, and the coins just
 * awarded with the award's time (0 when nothing was awarded).
 */
public class UserInfoBean {

    /**
     * Null until set, so callers must check it before reading the coin count.
     */
    private CoinBean userCoin;
    private int awardCoin;
    /**
     * The award's time; 0 when nothing was awarded, the same as for awardCoin.
     */
    private long awarDtime;

    public CoinBean getUserCoin() {
        return userCoin;
    }

    public void setUserCoin(CoinBean userCoin) {
        this.userCoin = userCoin;
    }

    public int getAwardCoin() {
        return awardCoin;
    }

    public void setAwardCoin(int awardCoin) {
        this.awardCoin = awardCoin;
    }

    public long getAwarDtime() {
        return awarDtime;
    }

    public void setAwarDtime(long awarDtime) {
        this.awarDtime = awarDtime;
    }
}
