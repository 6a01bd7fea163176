/*
 * Handles a JSON scheme whose "type" is "jddFirstDialog". It builds a SceneAdPath from the
 * optional "param" object and calls IUserService.addJddFirstCoin. canHandle returns false in every
 * case, even after acting.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ServiceManager;

import org.json.JSONObject;

public class JddFirstDialogHandler extends SchemeHandler{
    @Override
    public boolean canHandle(Context context, String scheme) {

        try {
            // A scheme that is not JSON throws here; the catch logs it and the method returns
            // false.
            JSONObject jsonObject = new JSONObject(scheme);
            String type = jsonObject.optString("type");
            if(!TextUtils.isEmpty(type) && type.equals("jddFirstDialog"))
            {

                JSONObject param = jsonObject.optJSONObject("param");
                SceneAdPath sceneAdPath = new SceneAdPath();
                if(param != null){
                    // activityId becomes the activity source. Missing keys become empty strings,
                    // and without param the path keeps its defaults.
                    sceneAdPath.setActivityEntrance(param.optString("activityEntrance", ""));
                    sceneAdPath.setActivitySource(param.optString("activityId", ""));
                }

                // A null service fails inside the try, and the catch-all only prints it.
                IUserService userService = ServiceManager.getService(IUserService.class);
                userService.addJddFirstCoin(sceneAdPath);

            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }
}
