package app.network

import android.content.Context
import android.provider.Settings

/**
 * Checks of the environment the app runs in: accessibility services switched on, and the Xposed
 * hooking framework loaded.
 */
class EnvironmentChecker private constructor() {

    /**
     * ACCESSIBILITY_ENABLED reads as 0 when the setting was never written, so a device with no
     * such value counts as off.
     */
    fun isAccessibilityEnabled(context: Context): Boolean {
        return Settings.Secure.getInt(context.contentResolver, Settings.Secure.ACCESSIBILITY_ENABLED, 0) == 1
    }

    /** The Xposed bridge class can be loaded, or an Xposed frame stands on the current stack. */
    fun isXposedExist(): Boolean {
        try {
            // Only the system class loader is tried; if the class is absent from it, the stack
            // check below is the second way to find the framework.
            ClassLoader.getSystemClassLoader().loadClass(XPOSED_BRIDGE)
            return true
        } catch (e: ClassNotFoundException) {
        }
        // A new Throwable records the current call stack, so this finds a bridge frame when this
        // call runs from inside a hooked method.
        return Throwable().stackTrace.any { it.className.startsWith(XPOSED_BRIDGE) }
    }

    companion object {
        private const val XPOSED_BRIDGE = "de.robv.android.xposed.XposedBridge"

        val instance: EnvironmentChecker = EnvironmentChecker()
    }
}
