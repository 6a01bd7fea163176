/*
 * Reads the distribution channel that Walle wrote into the installed APK. It gets the APK path
 * from the application info, has ChannelReader parse that file, and returns the channel or a
 * default value. A missing path gives null channel info.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.ChannelReader;

import java.io.File;

/**
 * <p>desc: Walle渠道读取</p>
 *
 */
public final class WalleChannelReader {

    private static String getApkPath(@NonNull final Context context) {
        try {
            // The try turns any failure while reading application info into null, so callers only
            // need to check for null or empty.
            final ApplicationInfo info = context.getApplicationInfo();
            if (info == null) {
                return null;
            }
            // sourceDir is the path of the installed base APK, which is where the channel data is
            // read from.
            return info.sourceDir;
        } catch (Throwable e) {
        }
        return null;
    }

    // 空数据可能返回null
    @Nullable
    public static String getChannel(@NonNull Context context) {
        // Passing null as the default means this returns null whenever no channel info is found.
        return getChannelOrDefault(context, null);
    }

    // 读取不到渠道信息时返回 defaultChannel
    @Nullable
    public static String getChannelOrDefault(@NonNull Context context, @NonNull String defaultChannel) {
        ChannelInfo channelInfo = getChannelInfo(context);
        if (channelInfo == null) {
            return defaultChannel;
        }
        // The channel value is returned as ChannelInfo provides it, with no fallback to the
        // default.
        return channelInfo.a();
    }

    // 空数据可能返回 null
    @Nullable
    public static ChannelInfo getChannelInfo(@NonNull Context context) {
        String apkPath = getApkPath(context);
        // A null or empty path skips parsing entirely.
        if (TextUtils.isEmpty(apkPath)) {
            return null;
        }

        return ChannelReader.a(new File(apkPath));
    }
}
