// Stand-in for the CSJ (Pangle) ad SDK's downloader: one finished download.
package com.ss.android.socialbase.downloader.model;

public class DownloadInfo {
    private final String targetFilePath;

    public DownloadInfo(String targetFilePath) {
        this.targetFilePath = targetFilePath;
    }

    public String getTargetFilePath() {
        return targetFilePath;
    }
}
