/*
 * Route handler for JSON routes whose type is "launch_main". It starts the main activity class
 * configured in the SDK params.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import org.json.JSONObject;

/**
 * 启动app的MainActivity
 *
 */
public class LaunchMainHandler extends SchemeHandler {
    @Override
    public boolean canHandle(Context context, String route) {
        try {
            // A route that is not valid JSON throws here, the catch absorbs it, and the method
            // returns false.
            JSONObject jsonObject = new JSONObject(route);
            String type = jsonObject.optString("type");
            if (TextUtils.isEmpty(type) || !type.equals("launch_main")) {
                return false;
            }

            if (SceneAdSdk.getParams() != null && SceneAdSdk.getParams().getMainActivityClass() != null) {
                Intent intent = new Intent(context, SceneAdSdk.getParams().getMainActivityClass());
                // NEW_TASK is needed because the context may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            // Returns true for a matching route even when no main activity class is configured and
            // nothing is started.
            return true;
        } catch (Exception e) {
        }
        return false;
    }
}
