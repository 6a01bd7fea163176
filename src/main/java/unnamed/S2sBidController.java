package unnamed;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the bidding server for a price for a CSJ bidding token (server-to-server bidding).
 */
public final class S2sBidController extends BaseNetController {

    private static class InstanceHolder {
        /**
         * Created on the first getInstance through the holder class, which Java initializes lazily
         * and only once.
         */
        static final S2sBidController INSTANCE = new S2sBidController();
    }

    private S2sBidController() {
        // Bound to SceneAdSdk's application.
        super(SceneAdSdk.getApplication());
    }

    public static S2sBidController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    protected String getServiceName() {
        // The service whose host this controller's requests go to.
        return "commerce_xmustang_service";
    }

    /**
     * Posts the token with the position it is for; the callback gets the bid, or the failure's
     * message.
     */
    public void requestBid(String bidToken, String sceneAdId, String positionId, ResponseCallback<AdBidResponse> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("token", bidToken);
            body.put("sceneAdId", sceneAdId);
            body.put("positionId", positionId);
        } catch (JSONException ignore) {
        }
        NetRequest.Builder builder = requestBuilder();
        builder.url(getUrl("/api/adx/bid/csjPrice"));
        builder.json(body);
        // The success payload is parsed into AdBidResponse through its string form. A failure
        // gives the callback only its message.
        builder.success(response -> callback.onSuccess(JSON.parseObject(response.toString(), AdBidResponse.class)));
        builder.fail(error -> callback.onFail(error.getMessage()));
        builder.build().request();
    }
}
