package app.network;

import java.io.File;

/**
 * Whether the device is rooted: an su binary in one of the usual places.
 */
public class RootChecker {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su"};

    public static class Holder {
        public static final RootChecker instance = new RootChecker();
    }

    public boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
