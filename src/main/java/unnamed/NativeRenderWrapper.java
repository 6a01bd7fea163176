package unnamed;

import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;

/**
 * Wraps a native ad render, as InteractionAdRenderWrapper wraps an interstitial one.
 */
public class NativeRenderWrapper extends AdRenderWrapper {

    /**
     * Adds nothing to AdRenderWrapper beyond taking a native render.
     */
    public NativeRenderWrapper(INativeAdRender delegate) {
        super(delegate);
    }
}
