/*
 * Sends withdrawal requests as JSON POST bodies through the base controller's request builder. The
 * four points methods build their URL on the commerce host under the commerce_pay_service path and
 * always send sysCode. applyWithdrawal instead takes its URL from the base class's getUrl and
 * sends only an access token. Results come back only through the success and error listeners the
 * caller supplies, which the request is given.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.net.JsonNetRequest;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

public class WithdrawNetController extends BaseNetController {

    public WithdrawNetController(Context context) {
        super(context);
    }

    /**
     * Uses the same endpoint as withdrawApply, with accountType added to the body.
     */
    public void withdrawApplyWithAccountType(int pointsWithdrawAccountType, String sysTag, String pointsWithdrawId, Response.Listener<JSONObject> successListener, Response.ErrorListener errorListener) {
        String url = NetSeverUtils.buildUrl(NetSeverUtils.getHostCommerceNew(), "commerce_pay_service",
                "/api/pointsWithdraw/withdrawApply");

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sysCode", sysTag);
            jsonObject.put("pointsWithdrawId", pointsWithdrawId);
            jsonObject.put("accountType", pointsWithdrawAccountType);
            JsonNetRequest.Builder builder = requestBuilder();
            builder.setUrl(url);
            builder.setJson(jsonObject);
            builder.setSuccessListener(successListener);
            builder.setFailListener(errorListener);
            builder.setMethod(Request.Method.POST);
            builder.build().send();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts only sysCode to pageV2; queryPointsWithdrawPage does the same against page.
     */
    public void queryPointsWithdrawPageV2(String sysTag, Response.Listener<JSONObject> successListener,
                                          Response.ErrorListener errorListener) {
        String url = NetSeverUtils.buildUrl(NetSeverUtils.getHostCommerceNew(), "commerce_pay_service",
                "/api/pointsWithdraw/pageV2");

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sysCode", sysTag);
            JsonNetRequest.Builder builder = requestBuilder();
            builder.setUrl(url);
            builder.setJson(jsonObject);
            builder.setSuccessListener(successListener);
            builder.setFailListener(errorListener);
            builder.setMethod(Request.Method.POST);
            builder.build().send();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Sends sysCode and pointsWithdrawId with no account type.
     */
    public void withdrawApply(String sysTag, String pointsWithdrawId, Response.Listener<JSONObject> successListener, Response.ErrorListener errorListener) {
        String url = NetSeverUtils.buildUrl(NetSeverUtils.getHostCommerceNew(), "commerce_pay_service",
                "/api/pointsWithdraw/withdrawApply");

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sysCode", sysTag);
            jsonObject.put("pointsWithdrawId", pointsWithdrawId);
            JsonNetRequest.Builder builder = requestBuilder();
            builder.setUrl(url);
            builder.setJson(jsonObject);
            builder.setSuccessListener(successListener);
            builder.setFailListener(errorListener);
            builder.setMethod(Request.Method.POST);
            builder.build().send();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void queryPointsWithdrawPage(String sysTag, Response.Listener<JSONObject> successListener,
                                        Response.ErrorListener errorListener) {
        String url = NetSeverUtils.buildUrl(NetSeverUtils.getHostCommerceNew(), "commerce_pay_service",
                "/api/pointsWithdraw/page");

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sysCode", sysTag);
            JsonNetRequest.Builder builder = requestBuilder();
            builder.setUrl(url);
            builder.setJson(jsonObject);
            builder.setSuccessListener(successListener);
            builder.setFailListener(errorListener);
            builder.setMethod(Request.Method.POST);
            builder.build().send();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses getUrl rather than the commerce host and sets request type 1, which none of the other
     * methods here set; failures are logged as well as printed.
     */
    public void applyWithdrawal(String accessToken, Response.Listener<JSONObject> successListener, Response.ErrorListener errorListener) {
        String url = getUrl("/api/withDrawal");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("accessToken", accessToken);

            JsonNetRequest.Builder builder = requestBuilder();
            builder.setUrl(url);
            builder.setJson(jsonObject);
            builder.setSuccessListener(successListener);
            builder.setFailListener(errorListener);
            builder.setMethod(Request.Method.POST);
            builder.setRequestType(1);
            builder.build().send();
        } catch (Exception e) {
            LogUtils.loge("WithdrawNetController", e);
            e.printStackTrace();
        }
    }

    /**
     * Service name reported to the base controller; the points methods pass their own service path
     * to buildUrl instead.
     */
    @Override
    protected String getServiceName() {
        return "scenead_core_service";
    }
}
