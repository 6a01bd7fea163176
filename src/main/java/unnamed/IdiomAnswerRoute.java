/*
 * Treats a scheme string as JSON and, when its "type" is "idiom_answer", launches the idiom answer
 * screen through the ISupportService from ServiceManager. The Intent carries the back route read
 * from the "param" object and the launch type. canHandle returns true only after that launch call
 * returns. Any exception, such as a scheme that is not valid JSON, is printed and gives false, so
 * another handler can try the scheme.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceManager;

import org.json.JSONObject;

public class IdiomAnswerRoute extends SchemeHandler {

    @Override
    public boolean canHandle(Context context, String scheme) {
        try {
            JSONObject jsonObject = new JSONObject(scheme);
            String type = jsonObject.optString("type");
            // The isEmpty check also covers a missing key, since optString yields an empty string
            // then.
            if (!TextUtils.isEmpty(type) && type.equals("idiom_answer")) {
                Intent intent = new Intent();
                JSONObject params = jsonObject.optJSONObject("param");
                // A missing "param" object reaches injectBackRouteIntoIntent as null.
                LaunchUtils.injectBackRouteIntoIntent(intent, params);
                LaunchUtils.injectLaunchTypeToIntent(intent, "idiom_answer", null);
                ServiceManager.getService(ISupportService.class).launchIdiomAnswer(context, intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
