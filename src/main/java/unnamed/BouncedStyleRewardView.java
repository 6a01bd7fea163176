/*
 * Fills the default bounce reward view, then plays an entry animation that scales it from half
 * size to full over 400 ms with an overshoot.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;

/**
 * The used-up reward view of bounced style 1: it bounces in.
 */
public class BouncedStyleRewardView extends DefaultBounceRewardView {

    public BouncedStyleRewardView(Context context, ViewGroup parent, RewardDialogCallback callback) {
        super(context, parent, callback);
    }

    @Override
    public void setData(AdModuleExcitationBean data) {
        // The parent fills the views first. The scale is reset to 0.5 on each setData, so every
        // bind replays the bounce.
        super.setData(data);
        getContentView().setScaleX(0.5f);
        getContentView().setScaleY(0.5f);
        getContentView().animate().scaleX(1f).scaleY(1f).setDuration(400)
                .setInterpolator(new OvershootInterpolator()).start();
    }
}
