package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetController;

import org.json.JSONObject;

/**
 * The account server's coin and user-info requests. Each answers with the user info
 * (UserInfoBean's fields) as the success listener's JSONObject.
 */
public class ApiClient extends BaseNetController {

    public ApiClient(Context context) {
        super(context);
    }

    /** The user's coins of the given type, asked for in the given way from an ad place. */
    public void queryCoins(int queryWay, int type, String adFrom, Response.Listener<JSONObject> listener,
                           Response.ErrorListener errorListener) {
        // Note the order here is queryWay then type, the reverse of addCoins; coinBody takes type
        // first.
        post("/api/coin/query", coinBody(type, queryWay, adFrom), listener, errorListener);
    }

    /** Awards the coins of the given type; the server knows each type's amount. */
    public void addCoins(int type, int queryWay, String adFrom, Response.Listener<JSONObject> listener,
                         Response.ErrorListener errorListener) {
        post("/api/coin/add", coinBody(type, queryWay, adFrom), listener, errorListener);
    }

    /**
     * Sends an empty JSON object as the body.
     */
    public void getUserInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("/api/user/info", new JSONObject(), listener, errorListener);
    }

    /**
     * JSONObject drops a null value, so a null adFrom leaves "adFrom" out of the body.
     */
    private static JSONObject coinBody(int type, int queryWay, String adFrom) {
        JSONObject body = new JSONObject();
        try {
            body.put("type", type);
            body.put("queryWay", queryWay);
            body.put("adFrom", adFrom);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body;
    }

    private void post(String path, JSONObject body, Response.Listener<JSONObject> listener,
                      Response.ErrorListener errorListener) {
        // Every call goes through the same builder; the response goes to listener and a failure to
        // errorListener.
        requestBuilder().url(getUrl(path)).json(body).success(listener).fail(errorListener).build().request();
    }

    @Override
    protected String getServiceName() {
        // The service name the base controller asks this class for.
        return "scenead_account_service";
    }
}
