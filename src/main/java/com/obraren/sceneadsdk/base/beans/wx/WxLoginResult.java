package com.obraren.sceneadsdk.base.beans.wx;

/**
 * The result of a WeChat authorization.
 */
public class WxLoginResult {

    private boolean success;
    private String errMsg;

    public boolean isSuccess() {
        return success;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
