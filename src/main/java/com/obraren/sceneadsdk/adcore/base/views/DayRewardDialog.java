/*
 * Shows a full-screen, non-cancelable reward dialog whose body is chosen from an
 * AdModuleExcitationBean. If awards remain, or there is no bean, it uses a normal view; otherwise
 * it uses one of two bounce-style views, picked by the bean's bounced style. show stores the bean
 * and auto-pop flag before calling super.show, because the first show triggers onCreate, which
 * reads them. The content view calls back through RewardDialogCallback to close the dialog, launch
 * a jump target, finish the host activity, or read the auto-pop flag.
 */
package com.obraren.sceneadsdk.adcore.base.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.obraren.sceneadsdk.adcore.ad.reward_download.view.CustomDialog;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obraren.sceneadsdk.utils.StatusBarUtil;

import unnamed.BouncedStyleRewardView;
import unnamed.DefaultBounceRewardView;
import unnamed.NormalRewardView;
import unnamed.RewardContentView;
import unnamed.RewardDialogCallback;

/**
 * 实现对具体功能控制的控件展示 ，例如填充数据
 */
public class DayRewardDialog extends CustomDialog implements RewardDialogCallback {

    /**
     * Set by show before super.show, so onCreate builds the view for the current bean; null is
     * allowed and selects NormalRewardView.
     */
    private AdModuleExcitationBean excitationBean;
    private boolean autoPop;

    public DayRewardDialog(Context context) {
        super(context);
        // Back presses cannot cancel the dialog, so closing goes through requestClose from the
        // content view.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RewardContentView contentView = createContentView(excitationBean);
        setContentView(contentView.getContentView());
        contentView.bindData(excitationBean);

        initWindow();
    }

    private void initWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Both dimensions at MATCH_PARENT make the dialog cover the whole screen; the edited
        // attributes are written back after StatusBarUtil adjusts the window.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        StatusBarUtil.translateDialog(window);
        window.setAttributes(lp);
    }

    public void show(AdModuleExcitationBean excitationBean) {
        this.show(excitationBean, false);
    }

    public void show(AdModuleExcitationBean excitationBean, boolean autoPop) {
        this.excitationBean = excitationBean;
        this.autoPop = autoPop;
        // onCreate runs on the first show only, so a later show binds its bean's view here.
        if (getWindow().peekDecorView() != null) {
            RewardContentView contentView = createContentView(excitationBean);
            setContentView(contentView.getContentView());
            contentView.bindData(excitationBean);
        }
        super.show();
    }

    private RewardContentView createContentView(AdModuleExcitationBean excitationBean) {
        // Example: usable award count 2 gives NormalRewardView; count 0 with bounced style 1 gives
        // BouncedStyleRewardView; count 0 with any other style gives DefaultBounceRewardView.
        if (null == excitationBean || excitationBean.getUsableAwardCount() > 0) {
            return new NormalRewardView(getContext(), null, this);
        }
        if (excitationBean.getBouncedStyle() == 1) {
            return new BouncedStyleRewardView(getContext(), null, this);
        }
        return new DefaultBounceRewardView(getContext(), null, this);
    }

    @Override
    public void requestClose() {
        dismiss();
    }

    @Override
    public void handleJump(String launchParam) {
        // A null or empty launch param does nothing, so no launch and no enter-from parameters
        // happen.
        if (TextUtils.isEmpty(launchParam)) {
            return;
        }

        // Enter-from statistics parameters, with this dialog's label and code, are added to the
        // launch string before SceneAdSdk.launch receives it.
        String value = StatisticsManager.addEnterFromToLaunchParam(launchParam, "模块内引导弹窗", "40017");
        SceneAdSdk.launch(getContext(), value);
    }

    @Override
    public void finishPage() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public boolean isAutoPop() {
        // Reflects the last show call; the one-argument show always leaves it false.
        return autoPop;
    }
}
