/*
 * Receives a RewardDownloadInfo through onDownloaded when a reward download completes.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.ad.reward_download.data.RewardDownloadInfo;

public interface RewardDownloadCallback {
    void onDownloaded(RewardDownloadInfo dialogInfo);
}
