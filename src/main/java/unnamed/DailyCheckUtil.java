/*
 * Stores the current time under one key in the "WebTaskData" preferences, and later compares that
 * time's calendar year and day of year with now. Both methods do nothing when the SDK has no
 * Application.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import java.util.Calendar;

/**
 * 记录并判断当天是否已标记的工具类
 *
 */
public class DailyCheckUtil {

    private static final String KEY = "key";

    public static boolean isCheckedToday(){
        boolean isChecked = false;
        Application app = SceneAdSdk.getApplication();
        if (app != null){
            long time = SceneAdSdk.getApplication().getSharedPreferences("WebTaskData", Context.MODE_PRIVATE).getLong(KEY, 0);
            // 0 is the default for a key that was never written, so nothing has been marked yet.
            if (time == 0){
                return false;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            Calendar c = Calendar.getInstance();
            // The year must match too: a mark on day 40 of last year must not count for day 40 of
            // this year. Both calendars use the device's default time zone.
            if (c.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                    && c.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)) {
                isChecked = true;
            }
        }
        return isChecked;
    }

    public static void markCheckedToday(){
        Application app = SceneAdSdk.getApplication();
        if (app != null){
            long time = Calendar.getInstance().getTimeInMillis();
            // apply writes to disk in the background, but the in-memory preferences update at
            // once, so an immediate isCheckedToday already sees the mark.
            SceneAdSdk.getApplication().getSharedPreferences("WebTaskData",Context.MODE_PRIVATE).
                    edit().putLong(KEY,time).apply();
        }
    }

}
