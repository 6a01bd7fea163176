package com.quavonex.hongbao.def;

import java.io.Serializable;

/**
 * A game version the player is sent to: the "update" element of the version file, or the user
 * config's out_game_config. UpdateActivity shows its text and downloads its package.
 */
public class VersionConfig implements Serializable {

    /**
     * Serializable so that UpdateActivity can read it with getSerializableExtra.
     */
    private String gameid;
    private int versionCode;
    private String versionName;
    private String packageName;
    private String downloadUrl;
    /**
     * The text that UpdateActivity shows.
     */
    private String content;

    public String getGameid() {
        return gameid;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        // Lists every field, e.g. for logs.
        return "VersionConfig{" +
                "gameid='" + gameid + '\'' +
                ", versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", packageName='" + packageName + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
