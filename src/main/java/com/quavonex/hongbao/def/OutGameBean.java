package com.quavonex.hongbao.def;

/**
 * A game the script asks to download or open: its package name, its download address and its
 * title, which also names the downloaded file.
 */
public class OutGameBean {

    private String appid;
    private String download_url;
    private String title;

    /**
     * There are no setters. All three fields stay null unless they are filled from outside the
     * class.
     */
    public String getAppid() {
        return appid;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getTitle() {
        return title;
    }
}
