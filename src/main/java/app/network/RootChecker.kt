package app.network

import android.os.Build

import java.io.File

/**
 * Tells whether the device is rooted: a build signed with test keys, or an su binary in one of
 * the usual system folders.
 */
class RootChecker private constructor() {

    fun isRooted(): Boolean {
        // Build.TAGS can be null, so it is checked before contains.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true
        }
        // Any one of the listed paths existing is enough; none existing and no test keys means not
        // rooted.
        return SU_PATHS.any { File(it).exists() }
    }

    object Holder {
        val instance: RootChecker = RootChecker()
    }

    companion object {
        private val SU_PATHS = arrayOf(
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su"
        )
    }
}
