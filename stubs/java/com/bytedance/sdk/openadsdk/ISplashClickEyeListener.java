// Stand-in for the CSJ (Pangle) ad SDK: the listener of a splash ad's click-eye (shrink to a
// small view) style, which the placeholder splash does not support.
package com.bytedance.sdk.openadsdk;

public interface ISplashClickEyeListener {
    boolean isSupportSplashClickEye(boolean isSupport);

    void onSplashClickEyeAnimationStart();

    void onSplashClickEyeAnimationFinish();
}
