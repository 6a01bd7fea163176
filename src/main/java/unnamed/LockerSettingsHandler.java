/*
 * Reads the url as a JSON object. When its "type" is "lockerSetting", it starts the named settings
 * activity in a new task and reports the url as handled.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.utils.device.DeviceUtils;

import org.json.JSONObject;

public class LockerSettingsHandler extends SchemeHandler{

    @Override
    public boolean canHandle(Context context, String url) {
        try {
            // A url that is not a JSON object throws here and falls to the catch, so the method
            // returns false.
            String type = new JSONObject(url).optString("type");
            if (!TextUtils.isEmpty(type) && type.equals("lockerSetting")) {
                Intent intent = new Intent();
                intent.setClassName(context, "c.x.s.l.a.LSSettingsActivity");
                // NEW_TASK lets the start work even when the context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                DeviceUtils.startActivitySafely(context, intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
