/*
 * Scheme handler that parses the scheme string as JSON and, when its type is signInDialog and it
 * has a param object, shows a sign-in dialog through ISupportService. It returns true only when
 * that call completes without an exception.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceManager;

import org.json.JSONObject;

public class SignInDialogHandler extends SchemeHandler {

    @Override
    public boolean canHandle(Context context, String scheme) {
        try {
            // A scheme that is not JSON throws here, lands in the catch and returns false.
            JSONObject schemeJSONObject= new JSONObject(scheme);
            final String type = schemeJSONObject.optString("type");
            if (TextUtils.isEmpty(type) || !type.equals("signInDialog")) {
                return false;
            }
            final JSONObject param = schemeJSONObject.optJSONObject("param");
            if (param == null) {
                return false;
            }
            final String paramString = param.toString();
            final String entry = param.optString("activityEntrance");
            final String category = param.optString("activityId");
            // A missing activityEntrance or activityId becomes an empty string through optString.
            final SceneAdPath sceneAdPath = new SceneAdPath(entry, category);
            ServiceManager.getService(ISupportService.class).showSignInDialog(paramString, sceneAdPath);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
