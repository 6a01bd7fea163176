// Stand-in for the device-id SDK's waiting request (com.sdk.engine.aid.AidItem, not on Maven
// Central): a callback that wants the device id once it is known.
package com.sdk.engine.aid;

import com.sdk.engine.AIDCallBack;

public class AidItem {
    private final AIDCallBack callback;

    public AidItem(AIDCallBack callback) {
        this.callback = callback;
    }

    public AIDCallBack getCallback() {
        return callback;
    }
}
