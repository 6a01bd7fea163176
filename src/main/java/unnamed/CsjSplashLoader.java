/*
 * Loads and shows a single openadsdk splash ad on top of CsjBiddingLoader, with an optional
 * floating click-eye style that the position config turns on. loadAfterInitNormalOrS2S builds the
 * AdSlot and starts the load. On success it stores the TTSplashAd, attaches the click-eye view
 * when enabled, reports onAdLoaded, and then wires the download and interaction listeners. On
 * error or timeout it hands over to the next source through loadNext. doShow later puts the splash
 * view into the banner container. ClickEyeListener creates the floating view, and the outer click
 * handler removes it, so both share clickEyeView and the ClickEyeManager singleton.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.ISplashClickEyeListener;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.csjcore.TTSplashUtil;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class CsjSplashLoader extends CsjBiddingLoader {

    /** 开屏广告对象 */
    private TTSplashAd splashAd;

    /** 是否使用点睛闪屏样式 */
    private boolean useClickEye;

    /** 点睛闪屏样式监听 */
    private ClickEyeListener clickEyeListener;

    /**
     * useClickEye is read from isUseIcon() once, here, so a config change after construction does
     * not affect this loader.
     */
    public CsjSplashLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
        this.useClickEye = positionConfigItem.isUseIcon();
    }

    /**
     * 显示点睛闪屏
     *
     * @param splashAd 开屏广告对象
     * @param view 传入需要显示在闪屏样式的View
     */
    private void showClickEye(TTSplashAd splashAd, View view) {
        // A null ad or a null view makes this a no-op, and no listener is registered.
        if (splashAd != null && view != null) {
            // The click-eye style needs an Activity: its window decor view is handed to
            // ClickEyeManager, and the listener keeps a soft reference to it. Any other Context
            // only logs.
            if (this.context instanceof Activity) {
                Activity activity = (Activity) this.context;
                // The listener is kept in a field so that onAdClicked can reach its clickEyeView
                // and remove the floating window after a click.
                this.clickEyeListener = new ClickEyeListener(activity, splashAd, this.params.getBannerContainer(), params.isShouldShowTTSplashAnim());
                splashAd.setSplashClickEyeListener(clickEyeListener);
                // The listener is registered on the ad before the view is attached, so it is in
                // place for the SDK's click-eye callbacks.
                ClickEyeManager.getInstance().attachClickEye(splashAd, view, activity.getWindow().getDecorView());
            } else {
                LogUtils.loge(AD_LOG_TAG, "\u975eActivity\u7c7b\u578b\u7684Context\uff0c\u4e0d\u652f\u6301\u4f7f\u7528\u70b9\u775b\u6837\u5f0f");
            }
        }
    }

    /**
     * 打印(Toast)本次的csj开屏素材是否支持点睛
     */
    private void reportClickEyeSupport() {
        // 只有在使用点睛样式的情况下才显示这个信息
        if (useClickEye) {
            // The support flag comes from TTSplashUtil. The Toast is shown only in debug builds
            // and only when the flag is false.
            boolean isSupport = TTSplashUtil.isSupportSplashClickEye();
            String msg = "\u672c\u6b21CSJ\u5f00\u5c4f\u7d20\u6750\u662f\u5426\u652f\u6301\u70b9\u775b\uff1a" + isSupport;
            LogUtils.logw(null, msg);
            if (SceneAdSdk.isDebug() && !isSupport) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected JSONObject getAdvertisersInformation() {
        // This may only be called after onSplashAdLoad has set splashAd. Otherwise the resulting
        // NullPointerException is rethrown like any other failure.
        try {
            // 通过反射获取内部广告对象
            Field field = splashAd.getClass().getDeclaredField("e");
            field.setAccessible(true);
            Object adObject = field.get(splashAd);
            // 执行其广告描述信息方法
            Method method = adObject.getClass().getDeclaredMethod("bt");
            // The invocation result is cast to JSONObject; a ClassCastException here would also be
            // rethrown unchanged.
            return (JSONObject) method.invoke(adObject);
        } catch (Throwable e) {
            // Writing "throw rethrow(e)" lets the compiler see that the method never completes
            // normally, and the original Throwable, checked or not, propagates as is.
            throw rethrow(e);
        }

    }

    @Override
    protected void doShow(Activity activity) {
        // 如果开屏广告对象未添加到父容器，且指定了父容器，则添加一下，如果没指定就不添加了
        if (splashAd != null && splashAd.getSplashView().getParent() == null) {
            // The view is added only when it has no parent, because ViewGroup.addView throws
            // IllegalStateException for a child that already has one. Without a banner container,
            // this method adds nothing.
            if (params != null && params.getBannerContainer() != null) {
                params.getBannerContainer().addView(splashAd.getSplashView());
            }
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        AdSlot adSlot;
        // 决定是否使用点睛样式
        if (useClickEye) {
            // 1080 × 1920 is the starting size, and it stays in use when there is no banner
            // container.
            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(this.positionId)
                    .setImageAcceptedSize(1080, 1920);
            // 容器有宽高时使用容器的宽高，否则使用屏幕宽高
            ViewGroup bannerContainer = this.params.getBannerContainer();
            if (bannerContainer != null) {
                int viewWidth = bannerContainer.getWidth();
                int viewHeight = bannerContainer.getHeight();
                // The container size is used only once both sides are positive. For example, a 720
                // × 1280 container is requested at 720 × 1280, while a container not yet laid out
                // (0 × 0) falls back to the app screen size.
                if (viewWidth > 0 && viewHeight > 0) {
                    builder.setImageAcceptedSize(viewWidth, viewHeight);
                } else {
                    builder.setImageAcceptedSize(ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight());
                }
            }
            // TextUtils.isEmpty is true for both null and "", so the bid response is attached only
            // when it has content.
            if (!TextUtils.isEmpty(bidResponse)) {
                builder.withBid(bidResponse);
            }
            adSlot = builder.build();
        } else {
            // Without click-eye, the slot comes entirely from the base class's createAdSlot(), the
            // same one getBidToken uses.
            adSlot = createAdSlot();
        }

        // The last argument, 5000, is the load timeout passed to the SDK. Both failure callbacks
        // call loadNext() before loadFailStat. The failure text joins code and message, so code 7
        // with message "fail" is recorded as "7-fail".
        createAdNative().loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {//加载出错
                loadNext();
                loadFailStat(code + "-" + message);
                LogUtils.logi(AD_LOG_TAG, "CSJLoader onError");
            }

            @Override
            public void onTimeout() {//超时
                loadNext();
                loadFailStat("Timeout");
                LogUtils.logi(AD_LOG_TAG, "CSJLoader Timeout");
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {//加载成功
                LogUtils.logi(AD_LOG_TAG, "CSJLoader onSplashAdLoad");
                // The field is set first, because applyRequestId, showClickEye, doShow,
                // getReflectedAdObject and getAdvertisersInformation all read splashAd rather than
                // the callback argument.
                CsjSplashLoader.this.splashAd = ttSplashAd;
                //透传场景信息
                applyRequestId(splashAd.getMediaExtraInfo());
                if (useClickEye) {
                    LogUtils.logw(AD_LOG_TAG, "\u670d\u52a1\u5668\u914d\u7f6e\uff1a\u4f7f\u7528\u70b9\u775b\u6837\u5f0f");
                    // The click-eye view is attached before onAdLoaded is reported, so it is
                    // already in place when the listener reacts to the load.
                    showClickEye(splashAd, splashAd.getSplashView());
                } else {
                    LogUtils.logi(AD_LOG_TAG, "\u670d\u52a1\u5668\u914d\u7f6e\uff1a\u4e0d\u4f7f\u7528\u70b9\u775b\u6837\u5f0f");
                }

                //广告加载完毕，可以展示广告了。
                if(adListener != null){
                    adListener.onAdLoaded();
                }
                //绑定下载监听
                splashAd.setDownloadListener(new CsjDownloadListener(CsjSplashLoader.this));
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {//点击出现跳转
                        LogUtils.logi(AD_LOG_TAG, "CSJLoader onAdClicked");
                        if(adListener != null){
                            adListener.onAdClicked();
                        }
                        // 广告被点击后移除点睛悬浮窗
                        if (clickEyeListener != null
                        && clickEyeListener.clickEyeView != null) {
                            // clickEyeView is cleared after removal, so a later click does not try
                            // to remove the same view again. Nested-class private fields are
                            // accessible from the enclosing class.
                            TTSplashUtil.removeFromParent(clickEyeListener.clickEyeView);
                            clickEyeListener.clickEyeView = null;
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {//广告在开屏页展示
                        LogUtils.logi(AD_LOG_TAG, "CSJLoader onAdShow");
                        if(adListener != null){
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onAdSkip() {//广告跳过
                        // Both skip and countdown end report click-eye support. A skip is reported
                        // as onAdClosed, while the countdown ending is reported as onVideoFinish.
                        reportClickEyeSupport();
                        if(adListener != null){
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdTimeOver() {//广告倒计时结束
                        reportClickEyeSupport();
                        if(adListener != null){
                            adListener.onVideoFinish();
                        }
                    }
                });

            }
        }, 5000);

    }

    @Override
    protected String getBidToken() {
        // The token is always built from createAdSlot(), even when the click-eye path would build
        // its own slot. The true and 3 arguments are passed to the SDK as they are.
        return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), true, 3);
    }

    @Override
    protected Object getReflectedAdObject() {
        // Null until onSplashAdLoad runs.
        return splashAd;
    }

    /**
     * 不声明地重新抛出受检异常
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Type erasure makes the cast unchecked at runtime. T is inferred as RuntimeException at
        // the call site, so the original Throwable is thrown without being wrapped or declared.
        throw (T) thrown;
    }

    /**
     * 穿山甲 开屏广告点睛样式设置
     */
    public static class ClickEyeListener implements ISplashClickEyeListener {

        /**
         * 软引用包装，以便传入一个activity进来，而不会造成上下文的内存泄露
         */
        private SoftReference<Activity> activityRef;

        // 穿山甲广告对象
        private TTSplashAd splashAd;

        /**
         * The banner container from AdWorkerParams. When it is null, startClickEye does nothing.
         */
        private View container;

        /**
         * Set by startClickEye and cleared by the outer onAdClicked after it removes the view.
         */
        private View clickEyeView;

        /**
         * Taken from params.isShouldShowTTSplashAnim(). It controls both creating and removing the
         * floating view.
         */
        private boolean shouldShowAnim;

        /**
         * @param activity 当前显示开屏广告的activity
         * @param splashAd 开屏广告对象
         * @param container 可能是广告显示的容器
         */
        public ClickEyeListener(Activity activity, TTSplashAd splashAd, View container, boolean shouldShowAnim) {
            // The soft reference can be cleared under memory pressure, in which case startClickEye
            // skips the floating view.
            activityRef = new SoftReference<>(activity);
            this.splashAd = splashAd;
            this.container = container;
            this.shouldShowAnim = shouldShowAnim;
        }

        @Override
        public boolean isSupportSplashClickEye(boolean isSupport) {
            // The support flag is stored in the shared ClickEyeManager, and false is returned to
            // the SDK.
            ClickEyeManager.getInstance().setClickEyeSupport(isSupport);
            return false;
        }

        @Override
        public void onSplashClickEyeAnimationStart() {
            // shouldShowAnim 为true时才显示点睛悬浮窗
            if (shouldShowAnim) {
                // With the flag off, no floating view is created, and the finish callback then
                // skips removal too.
                startClickEye();
            }
        }

        @Override
        public void onSplashClickEyeAnimationFinish() {
            ClickEyeManager manager = ClickEyeManager.getInstance();
            // The manager's showing state is read before release() below, which frees the
            // click-eye components.
            boolean isShowing = manager.isClickEyeShowing();

            if (shouldShowAnim && isShowing) {
                LogUtils.logi(null, "\u5f00\u5c4f\u70b9\u775b\u6837\u5f0f\u52a8\u753b\u7ed3\u675f \uff0c\u79fb\u9664\u70b9\u775b\u60ac\u6d6e\u7a97");
                // The view is removed only when the animation flag is on and the manager reports
                // the click-eye as showing. release() runs in either case.
                TTSplashUtil.removeFromParent(clickEyeView);
            }

            // 释放点睛对象组件
            manager.release();
        }

        /**
         * 在当前activity的内容视图上显示点睛悬浮窗
         */
        private void startClickEye() {
            // 当满足显示条件时
            if (activityRef.get() != null && splashAd != null && container != null) {
                // Runs only while the activity is still referenced and both the ad and the
                // container are non-null.
                ClickEyeManager manager = ClickEyeManager.getInstance();

                // 从当前activity上找到root view
                View rootView = activityRef.get().findViewById(android.R.id.content);
                // The content root is used as both the parent and the decor argument of
                // createClickEyeView.
                ViewGroup rootViewGroup = (ViewGroup) rootView;

                // 显示 点睛悬浮窗
                clickEyeView = manager.createClickEyeView(container, rootViewGroup, rootViewGroup, new ClickEyeManager.ClickEyeAnimationCallback() {
                    // Animation progress is not used.
                    @Override
                    public void onAnimationProgress(int progress) {
                    }

                    @Override
                    public void onAnimationFinish() {
                        if (splashAd != null) {
                            // Tells the ad that the floating animation has finished, completing
                            // the click-eye sequence on the SDK side.
                            splashAd.splashClickEyeAnimationFinish();
                        }
                    }
                });

            }
        }
    }

}
