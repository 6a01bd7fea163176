/*
 * Owns one splash ad and the full-screen FrameLayout it draws into. The constructor hands the
 * container to the ad params, load() fetches the ad, and show() lays the container over the
 * activity's content view before displaying the ad. A failure, a close or the end of the video
 * each detach the container; destroy() detaches it and releases the ad. The manager is the ad's
 * own listener, so each override calls super first and then logs.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obraren.scenead.ext.AdController;
import com.obraren.scenead.ext.AdListenerAdapter;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.utils.common.ViewUtils;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.quavonex.hongbao.utils.XmLog;

/**
 * 开屏广告控制器：加载开屏广告，展示时铺满当前页面，跳过、结束或失败后移除
 */
public class SplashAdManager extends AdListenerAdapter {

    private final Activity activity;
    private final String sceneId;
    private final FrameLayout container;
    private final AdController splashAd;

    public SplashAdManager(Activity activity, String sceneId) {
        this.activity = activity;
        this.sceneId = sceneId;
        // Made once and reused across shows; setBannerContainer makes it the view the ad renders
        // into.
        container = new FrameLayout(activity);
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(container);
        splashAd = new AdController(activity, new SceneAdRequest(sceneId), params, this);
    }

    public void load() {
        splashAd.load();
    }

    /** Lays the splash container over the page and shows the loaded splash in it. */
    public void show() {
        // Attaches only while detached, because adding a view that already has a parent throws, so
        // calling show twice is harmless.
        if (container.getParent() == null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        splashAd.show(activity);
    }

    public void destroy() {
        ViewUtils.removeParent(container);
        splashAd.destroy();
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        XmLog.debug("splash onAdLoaded " + sceneId);
    }

    @Override
    public void onAdFailed(String message) {
        super.onAdFailed(message);
        XmLog.debug("splash onAdFailed " + sceneId + ": " + message);
        // Detaching on failure uncovers the page that lay under the container.
        ViewUtils.removeParent(container);
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        XmLog.debug("splash onAdClosed " + sceneId);
        ViewUtils.removeParent(container);
    }

    @Override
    public void onVideoFinish() {
        super.onVideoFinish();
        XmLog.debug("splash time over " + sceneId);
        ViewUtils.removeParent(container);
    }
}
