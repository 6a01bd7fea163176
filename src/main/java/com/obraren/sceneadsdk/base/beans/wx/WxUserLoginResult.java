package com.obraren.sceneadsdk.base.beans.wx;

/**
 * The user's login that follows a WeChat authorization.
 */
public class WxUserLoginResult {
}
