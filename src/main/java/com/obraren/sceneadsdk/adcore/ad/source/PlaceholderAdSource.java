package com.obraren.sceneadsdk.adcore.ad.source;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

/**
 * Stands for a configured platform that was never set up, so its errors can be recorded.
 */
public class PlaceholderAdSource extends AdSource {

    public PlaceholderAdSource(String sourceType) {
        super(sourceType);
    }

    /**
     * Left empty on purpose: without super.init the source never reports ready.
     */
    @Override
    public void init(Context context, SceneAdParams params) {
    }
}
