package com.obraren.sceneadsdk.adcore.ad.source;

/**
 * The SDK's own interactive ads; they need no ids.
 */
public class HuDongAdSource extends AdSource {

    public HuDongAdSource() {
        // Uses the base init, so it is ready without any ids.
        super("HuDong");
    }
}
