package com.obraren.sceneadsdk.adcore.ad.source;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

/**
 * A source that has ids but whose network SDK is not in the app: it never becomes ready.
 */
public class EmptyAdSource extends AdSource {

    public EmptyAdSource(String sourceType) {
        super(sourceType);
    }

    /**
     * Left empty, so ready stays false.
     */
    @Override
    public void init(Context context, SceneAdParams params) {
    }
}
