package app.network;

import android.content.Context;
import android.provider.Settings;

/**
 * Signs of an automated device: accessibility services on, the Xposed framework loaded.
 */
public class EnvironmentChecker {

    public static final EnvironmentChecker instance = new EnvironmentChecker();

    public boolean isAccessibilityEnabled(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) == 1;
    }

    public boolean isXposedExist() {
        try {
            Class.forName("de.robv.android.xposed.XposedBridge");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
