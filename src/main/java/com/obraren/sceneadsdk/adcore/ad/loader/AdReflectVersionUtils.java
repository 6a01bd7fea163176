package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * The versions of the network SDKs in the app and the versions the SDK needs. The networks here
 * tell no version, so only the needed one is known.
 */
public class AdReflectVersionUtils {

    public static class VersionInfo {
        private final int versionCode;
        private final String versionName;

        public VersionInfo(int versionCode, String versionName) {
            this.versionCode = versionCode;
            this.versionName = versionName;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }
    }

    /** The version of the source's SDK in the app, or null when it tells none. */
    public static VersionInfo reflectVersionInfoByAdSource(String source) {
        // Always null, whatever the source: no network here reports its version.
        return null;
    }

    public static VersionInfo getTargetVersionInfo(String source) {
        // Always a new VersionInfo with code 0, whatever the source.
        return new VersionInfo(0, "");
    }
}
