/*
 * Passes each call straight to the wrapped render, so a subclass can override one method and keep
 * the delegate's behaviour for the other. The delegate is fixed at construction.
 */
package unnamed;

import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;

/**
 * A render that forwards to the delegate it wraps.
 */
public class AdRenderWrapper implements INativeAdRender {

    private final INativeAdRender render;

    public AdRenderWrapper(INativeAdRender render) {
        this.render = render;
    }

    @Override
    public ViewGroup getAdContainer() {
        return render.getAdContainer();
    }

    @Override
    public void setNativeData(NativeAd<?> nativeAd) {
        render.setNativeData(nativeAd);
    }
}
