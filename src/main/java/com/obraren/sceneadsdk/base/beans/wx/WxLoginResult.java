/*
 * Carries a WeChat authorization's outcome. On success it holds the user's open id, union id,
 * nickname and avatar url; on refusal it holds the error message with the rest null. Only success
 * and errMsg have getters.
 */
package com.obraren.sceneadsdk.base.beans.wx;

/**
 * The result of a WeChat authorization.
 */
public class WxLoginResult {

    private boolean success;
    private String errMsg;
    private String openId;
    private String unionId;
    private String nickName;
    private String iconUrl;

    public WxLoginResult(boolean success, String errMsg, String openId, String unionId, String nickName, String iconUrl) {
        this.success = success;
        this.errMsg = errMsg;
        this.openId = openId;
        this.unionId = unionId;
        this.nickName = nickName;
        this.iconUrl = iconUrl;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
