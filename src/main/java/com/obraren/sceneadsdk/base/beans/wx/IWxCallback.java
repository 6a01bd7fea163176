package com.obraren.sceneadsdk.base.beans.wx;

/**
 * WeChat sign-in results: the authorization, then the user's login.
 */
public interface IWxCallback {

    /**
     * Also called for the login at init when this callback is set as the web authorize listener.
     */
    void loginCallback(WxUserLoginResult result);

    void onWxLoginAuthorizeResult(WxLoginResult result);
}
