package com.obraren.sceneadsdk.base.beans;

import lombok.Data;

/**
 * A module's daily reward: what the user does for it, how many times it pays today and how many
 * are left, the reward in total and so far today, the user's coins and the dialog style.
 */
@Data
public class AdModuleExcitationBean {
    private String moduleName;
    private String moduleAction;
    private int totalAwardCount;
    private int usableAwardCount;
    private int totalAward;
    private int todayAward;
    private int userCoin;
    private int bouncedStyle;
}
