/*
 * Wraps an interaction ad render: countdown calls go to the delegate, and everything else is
 * handled through AdRenderWrapper.
 */
package unnamed;

import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.ad.view.style.IInteractionAdRender;

public class InteractionAdRenderWrapper extends AdRenderWrapper implements IInteractionAdRender {

    /**
     * Kept with its interaction type so the countdown calls can reach it.
     */
    protected final IInteractionAdRender delegate;

    public InteractionAdRenderWrapper(IInteractionAdRender delegate) {
        super(delegate);
        this.delegate = delegate;
    }

    @Override
    public TextView getCountdownTV() {
        return delegate.getCountdownTV();
    }

    @Override
    public void renderCountdownTime(int time) {
        delegate.renderCountdownTime(time);
    }
}
