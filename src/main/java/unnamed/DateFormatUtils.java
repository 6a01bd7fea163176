/*
 * Formats epoch-millisecond times as text, using per-thread SimpleDateFormat instances cached by
 * pattern. A blank pattern falls back to a year-to-millisecond layout. An unusable pattern or a
 * formatting error yields an empty string instead of an exception.
 */
package unnamed;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 日期转换类型
 */
public class DateFormatUtils {

    private static Map<String, ThreadLocal<SimpleDateFormat>> formatCache = new HashMap<String, ThreadLocal<SimpleDateFormat>>();

    public static String formatTime(final long time, String pattern) {
        if (TextUtils.isEmpty(pattern)) {
            pattern = "yyyy-MM-dd HH:mm:ss.SSS";
        }
        SimpleDateFormat format = getDateFormat(pattern, Locale.getDefault());
        if (format == null) {
            return "";
        }
        String timeText = "";
        try {
            // Format.format takes an Object, so the long is boxed; an IllegalArgumentException
            // leaves timeText empty.
            timeText = format.format(time);
        } catch (IllegalArgumentException ignored) {
        }
        return timeText;
    }

    /**
     * synchronized guards the shared HashMap, while the returned formatter belongs to the calling
     * thread, so no SimpleDateFormat is shared between threads.
     */
    private static synchronized SimpleDateFormat getDateFormat(final String pattern, final Locale locale) {
        ThreadLocal<SimpleDateFormat> threadLocal = DateFormatUtils.formatCache.get(pattern);
        if (threadLocal == null) {
            threadLocal = new ThreadLocal<SimpleDateFormat>() {
                @Override
                protected SimpleDateFormat initialValue() {
                    SimpleDateFormat format = null;
                    try {
                        // An invalid pattern makes the constructor throw, so initialValue returns
                        // null for it.
                        format = locale == null ? new SimpleDateFormat(pattern, Locale.getDefault())
                                : new SimpleDateFormat(
                                pattern, locale);
                    } catch (Exception e) {

                    }
                    return format;
                }
            };
            // A ThreadLocal is cached only if its first formatter could be built, so a bad pattern
            // is retried on every call. The cache key is the pattern alone, so the first caller's
            // locale sticks for that pattern.
            if (threadLocal.get() != null) {
                DateFormatUtils.formatCache.put(pattern, threadLocal);
            }
        }
        return threadLocal.get();
    }
}
