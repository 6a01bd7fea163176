/*
 * Posts a JSON body to the promote-link info path and hands the reply to the caller's Volley
 * listeners. The body holds the product id from the IModuleSceneAdService registered in
 * ServiceManager, plus the given task id. getServiceName gives the base controller
 * commerce_common_service.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ServiceManager;

import org.json.JSONObject;

public class PromoteLinkRequester extends BaseNetController {

    String promoteLinkPath = "/api/promoteLink/info";

    protected PromoteLinkRequester(Context context) {
        super(context);
    }

    protected void requestPromoteLinkInfo(int taskId,
            Response.Listener<JSONObject> response,
            Response.ErrorListener errorListener){

        String url = getUrl(promoteLinkPath);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("prdId", ServiceManager.getService(IModuleSceneAdService.class).getPrdId());
            // The task id is put as an int, so it is sent as a JSON number.
            jsonObject.put("taskId", taskId);

            NetRequest.Builder builder = requestBuilder();
            builder.url(url);
            builder.json(jsonObject);
            builder.success(response);
            builder.fail(errorListener);
            // POST
            builder.method(Request.Method.POST);

            // All builder settings, including POST, are applied before build(), which creates the
            // request that is then sent.
            builder.build().request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getServiceName() {
        return "commerce_common_service";
    }

}
