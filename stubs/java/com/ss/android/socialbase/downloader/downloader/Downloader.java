// Stand-in for the CSJ (Pangle) ad SDK's downloader: its finished downloads are the files in its
// download folder.
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Downloader {
    private final File dir;

    private Downloader(Context context) {
        dir = context.getExternalFilesDir("csj_download");
    }

    public static Downloader getInstance(Context context) {
        return new Downloader(context);
    }

    public List<DownloadInfo> getSuccessedDownloadInfosWithMimeType(String mimeType) {
        List<DownloadInfo> infos = new ArrayList<>();
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null && "application/vnd.android.package-archive".equals(mimeType)) {
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(".apk")) {
                    infos.add(new DownloadInfo(file.getPath()));
                }
            }
        }
        return infos;
    }
}
