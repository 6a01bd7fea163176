/*
 * Completion handler that the initializer calls when advertising-id setup ends. For any type
 * except 1, it stores the caller's callback in the SDK context. It then sets initState back to 3
 * (idle) so that initAsync accepts new calls, and starts fetchAid.
 */
package com.sdk.engine.aid;

import com.sdk.engine.AIDCallBack;
import com.sdk.engine.core.AidCallback;
import com.sdk.engine.utils.SdkContext;

/**
 * 初始化的完成需要进行
 */
final class AidInitCallback implements AidCallback {

    final AidManager manager;
    final AIDCallBack callback;
    final int type;
    AidInitCallback(AidManager manager, int initType, AIDCallBack callback) {
        this.manager = manager;
        this.type = initType;
        this.callback = callback;
    }

    @Override
    public final void onComplete() {
        if (type != 1 && callback != null) {
            SdkContext.get().setCallback(callback);
        }

        AidManager.initState.set(3);
        // 开始索取广告ID
        this.manager.fetchAid();
    }
}
