package unnamed;

import android.view.View;

import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;

/**
 * The content of the day-reward dialog: its view, filled from the module's reward.
 */
public interface RewardContentView {
    View getContentView();

    /**
     * Fills the view from the module's reward.
     */
    void bindData(AdModuleExcitationBean bean);
}
