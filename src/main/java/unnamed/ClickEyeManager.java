package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.obraren.sceneadsdk.adcore.utils.common.ViewUtils;
import com.obraren.sceneadsdk.adcore.utils.graphics.PxUtils;

/**
 * The splash "click-eye" style: when the splash ends, its view shrinks into a small floating view
 * in the corner of the screen instead of closing.
 */
public class ClickEyeManager {

    private static final ClickEyeManager INSTANCE = new ClickEyeManager();

    private TTSplashAd splashAd;
    private View splashView;
    private boolean clickEyeSupport;
    private boolean clickEyeShowing;

    public static ClickEyeManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the splash and its view, to be moved into the floating view later. */
    public void attachClickEye(TTSplashAd splashAd, View splashView, View decorView) {
        this.splashAd = splashAd;
        this.splashView = splashView;
    }

    /** Whether the network said this splash's material supports the click-eye style. */
    public void setClickEyeSupport(boolean support) {
        clickEyeSupport = support;
    }

    public boolean isClickEyeSupport() {
        return clickEyeSupport;
    }

    public boolean isClickEyeShowing() {
        return clickEyeShowing;
    }

    public void release() {
        splashAd = null;
        splashView = null;
        clickEyeShowing = false;
    }

    /**
     * Moves the attached splash view out of its container into a floating view a third of the
     * decor view's size at the bottom right of rootView, then animates it in. Returns the
     * floating view, or null when no splash is attached.
     */
    public View createClickEyeView(View container, ViewGroup decorView, ViewGroup rootView, ClickEyeAnimationCallback callback) {
        // Nothing attached, or nowhere to put it: no floating view.
        if (splashView == null || splashAd == null || rootView == null) {
            return null;
        }
        // A view can have only one parent, so it leaves its old one before joining the floating
        // view.
        ViewUtils.removeParent(splashView);
        container.setVisibility(View.GONE);
        // A 1080x1920 decor view gives 360x640; before layout, when the size is 0, 90x160 dp is
        // used.
        int width = decorView.getWidth() > 0 ? decorView.getWidth() / 3 : PxUtils.dip2px(90);
        int height = decorView.getHeight() > 0 ? decorView.getHeight() / 3 : PxUtils.dip2px(160);
        FrameLayout clickEyeView = new FrameLayout(rootView.getContext());
        clickEyeView.addView(splashView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM | Gravity.END);
        // 16 dp from the end edge and 100 dp above the bottom.
        params.setMargins(0, 0, PxUtils.dip2px(16), PxUtils.dip2px(100));
        rootView.addView(clickEyeView, params);
        // Set before the animation runs; only release clears it.
        clickEyeShowing = true;

        ValueAnimator animator = ValueAnimator.ofInt(0, 100).setDuration(300);
        animator.addUpdateListener(animation -> {
            // Scale goes from 3 down to 1, so the view starts about decor-sized and shrinks into
            // the corner; halfway it is 2.
            float scale = 3f - 2f * animation.getAnimatedFraction();
            clickEyeView.setScaleX(scale);
            clickEyeView.setScaleY(scale);
            if (callback != null) {
                // ofInt(0, 100) hands the callback a progress from 0 to 100.
                callback.onAnimationProgress((int) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.onAnimationFinish();
                }
            }
        });
        animator.start();
        return clickEyeView;
    }

    public interface ClickEyeAnimationCallback {
        void onAnimationProgress(int progress);

        void onAnimationFinish();
    }
}
