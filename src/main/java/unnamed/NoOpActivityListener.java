/*
 * ActivityListener whose onActivity callback ignores the given activity.
 */
package unnamed;

import android.app.Activity;

/**
 * 无操作的Activity回调
 */

public class NoOpActivityListener implements ActivityListener {
    @Override
    public void onActivity(Activity activity) {

    }
}
