package com.obraren.sceneadsdk.gdtcore;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

/**
 * The GDT network, set up with the app's GDT app id.
 */
public class GDTSource extends AdSource {

    /**
     * Null until init runs.
     */
    private String appId;

    /**
     * The source's name is "GDT"; the app id is filled in only by init.
     */
    public GDTSource() {
        super("GDT");
    }

    @Override
    public void init(Context context, SceneAdParams params) {
        // Read before super.init, so getAppId already returns the id while the base class sets up.
        appId = params.getGdtAppId();
        super.init(context, params);
    }

    public String getAppId() {
        return appId;
    }
}
