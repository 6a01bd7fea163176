package com.obraren.sceneadsdk.adcore.ad.reward_download.data;

/**
 * The info of a finished reward download that RewardDownloadCallback receives.
 */
public class RewardDownloadInfo {
}
