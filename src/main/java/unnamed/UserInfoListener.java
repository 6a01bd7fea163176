package unnamed;

import com.obraren.sceneadsdk.base.common.account.UserInfoBean;

/**
 * Told, on the main thread, how a coin request ended.
 */
public interface UserInfoListener {

    void onSuccess(UserInfoBean userInfo);

    /**
     * message gives the reason the coin request failed.
     */
    void onFail(String message);
}
