/*
 * Runs account and coin requests through one ApiClient and reports each outcome on the default
 * EventBus, and for some methods also to a listener or callback. Each public method that uses the
 * EventBus posts an AccountEvent with a start code before sending the request. When the response
 * arrives, it parses the JSON into a UserInfoBean and posts a success code with it; on error it
 * posts a failure code instead. The codes are 1/2/3 for user info, 11/12/13 for adding coins and
 * sign-in, and 21/22/23 for coin queries. A single application-wide instance is created lazily
 * through getInstance.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.common.account.AccountEvent;
import com.obraren.sceneadsdk.base.common.account.CoinBean;
import com.obraren.sceneadsdk.base.common.account.UserInfoBean;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.net.ResponseCallback;
import com.obraren.sceneadsdk.base.net.CallbackUtils;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UserCoinManager {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile UserCoinManager sInstance = null;
    private ApiClient apiClient;
    private Context context;

    private UserCoinManager(Context context) {
        // Keeps the application context, so the manager does not hold on to an Activity that a
        // caller passes in.
        this.context = context.getApplicationContext();
        this.apiClient = new ApiClient(this.context);
    }

    public static UserCoinManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (UserCoinManager.class) {
                // The second check under the lock stops two threads that both saw null from each
                // building an instance. After the first call, the context argument of later calls
                // is ignored.
                if (sInstance == null) {
                    sInstance = new UserCoinManager(context);
                }
            }
        }
        return sInstance;
    }

    public void queryCoins(int queryWay, int type, String adFrom) {
        EventBus.getDefault().post(new AccountEvent(21));
        apiClient.queryCoins(queryWay, type, adFrom,
                response -> {
                    postCoinEvent(response);
                },
                error -> {
                    postFailEvent(error);
                });
    }

    /**
     * 有接口请求完成回调callback
     */
    public void queryCoinsWithCallback(int type, int queryWay, String adFrom, UserInfoListener userInfoListener) {
        EventBus.getDefault().post(new AccountEvent(11));
        // Despite the method name, this adds coins. It passes type and queryWay in that order, the
        // reverse of queryCoins's parameter order.
        apiClient.addCoins(type, queryWay, adFrom,
                response -> {
                    handleResultCallback(userInfoListener, response);
                },
                error -> {
                    handleFailure(userInfoListener, error);
                });
    }

    public void signInFirstTime(SceneAdPath scenePath) {
        EventBus.getDefault().post(new AccountEvent(11));
        // Uses a fixed type code and source label for the first sign-in. On error it posts 13
        // without a message, unlike queryCoinsWithCallback.
        apiClient.addCoins(10036, 0, "记点点首次签到",
                response -> {
                    handleSignInResult(scenePath, response);
                },
                error -> {
                    postErrorEvent(error);
                });
    }

    /**
     * Posts no EventBus events; results reach only the given callback, through CallbackUtils.
     */
    public void fetchUserInfo(ResponseCallback<UserInfoBean> callback) {
        apiClient.getUserInfo(
                response -> {
                    handleUserInfo(callback, response);
                },
                error -> {
                    notifyFailure(callback, error);
                });
    }

    public void loadUserInfo() {
        EventBus.getDefault().post(new AccountEvent(1));
        apiClient.getUserInfo(
                response -> {
                    postUserInfo(response);
                },
                error -> {
                    postLoginError(error);
                });
    }

    private void handleSignInResult(SceneAdPath scenePath, JSONObject response) {
        UserInfoBean userInfo = JSON.parseObject(response.toString(), UserInfoBean.class);

        notifyUserInfo(userInfo);
        EventBus.getDefault().post(new AccountEvent(12, userInfo));


        // The reward dialog opens only when the parsed bean exists and its award coin count is
        // above zero; for example, an award of 0 coins shows nothing.
        if (userInfo != null && userInfo.getAwardCoin() > 0) {
            ISupportService service = ServiceManager.getService(ISupportService.class);
            service.openJddDialog(context, userInfo.getAwardCoin(), userInfo.getAwarDtime(), scenePath);
        }

    }

    private void handleUserInfo(ResponseCallback<UserInfoBean> callback, JSONObject response) {
        UserInfoBean userInfo = JSON.parseObject(response.toString(), UserInfoBean.class);
        notifyUserInfo(userInfo);
        notifySuccess(callback, userInfo);
    }

    private void handleResultCallback(UserInfoListener userInfoListener, JSONObject response) {
        UserInfoBean userInfo = JSON.parseObject(response.toString(), UserInfoBean.class);

        notifyUserInfo(userInfo);
        EventBus.getDefault().post(new AccountEvent(12, userInfo));

        if (userInfoListener != null) {
            // The listener is invoked through ThreadUtils.runOnMain rather than directly on the
            // thread that delivered the response.
            ThreadUtils.runOnMain(() -> userInfoListener.onSuccess(userInfo));
        }
    }

    private void handleFailure(UserInfoListener userInfoListener, VolleyError error) {
        // Unlike postErrorEvent, this failure event carries the error message.
        EventBus.getDefault().post(new AccountEvent(13, error.getMessage()));
        if (userInfoListener != null) {
            ThreadUtils.runOnMain(() -> userInfoListener.onFail(error.getMessage()));
        }
    }

    private void postCoinEvent(JSONObject response) {
        UserInfoBean userInfo = JSON.parseObject(response.toString(), UserInfoBean.class);
        notifyUserInfo(userInfo);
        EventBus.getDefault().post(new AccountEvent(22, userInfo));
    }

    /**
     * The failure event carries no error detail.
     */
    private void postFailEvent(VolleyError error) {
        EventBus.getDefault().post(new AccountEvent(23));
    }

    private void postUserInfo(JSONObject response) {
        UserInfoBean userInfo = JSON.parseObject(response.toString(), UserInfoBean.class);
        notifyUserInfo(userInfo);
        EventBus.getDefault().post(new AccountEvent(2, userInfo));
    }

    private void postLoginError(VolleyError error) {
        EventBus.getDefault().post(new AccountEvent(3));
    }

    private void postErrorEvent(VolleyError error) {
        EventBus.getDefault().post(new AccountEvent(13));
    }

    private void notifyUserInfo(UserInfoBean userInfo) {
        // A null bean from parsing is skipped here, so the success events posted after this call
        // may still carry null.
        if (userInfo != null) {
            synchronized (CoinBean.class) {

            }

        }
    }

    private void notifySuccess(ResponseCallback<UserInfoBean> callback, UserInfoBean userInfo) {
        CallbackUtils.notifySuccess(callback, userInfo);
    }

    /**
     * Only the error's message string reaches the callback, not the VolleyError itself.
     */
    private void notifyFailure(ResponseCallback<UserInfoBean> callback, VolleyError error) {
        CallbackUtils.notifyFailure(callback, error.getMessage());
    }
}
