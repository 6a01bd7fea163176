package unnamed;

import android.app.Activity;

/**
 * Hears of an activity.
 */
public interface ActivityListener {
    /**
     * Given the activity the event concerns.
     */
    void onActivity(Activity activity);
}
