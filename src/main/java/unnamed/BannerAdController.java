/*
 * Runs one scene's banner ad and reports each step to the game's script through evaluateScript.
 * The constructor reads the refresh config, builds a countdown that calls show() again, and
 * creates an AdController that draws into the shared container with this class as its listener.
 * show() chooses between a real show of a newly loaded ad and only making the existing container
 * visible again. load(), close() and the ad callbacks set loadState to 0, 1 or 2, and that value
 * gates load().
 */
package unnamed;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;

import com.quavonex.hongbao.utils.XmLog;
import com.quavonex.hongbao.view.AdContainerHolder;
import com.obraren.scenead.ext.AdListenerAdapter;
import com.obraren.scenead.ext.AdController;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

/**
 * banner广告控制器
 * 实现banner广告的加载和展现控制
 */
public class BannerAdController extends AdListenerAdapter {

    /**
     * Starts equal to the default maxShowCount, and lastShowTime starts at 0, so the first show()
     * is always a real show.
     */
    private int showCount = 3;
    private long lastShowTime = 0;
    private int maxShowCount = 3;
    private int onlyShowSeconds = 10;
    private Activity activity;
    private int loadState;
    private boolean showWhenLoaded;
    private String sceneId;
    private AdController bannerAd;


    public BannerAdController(Activity activity, String sceneId) {
        this.activity = activity;
        this.sceneId = sceneId;
        // Expected as [seconds, maxCount]. A non-numeric entry makes Integer.valueOf throw a
        // NumberFormatException.
        String[] params = GameSdkManager.getInstance().getPicAdFreshConfig();
        if (params != null && params.length == 2) {
            maxShowCount = Integer.valueOf(params[1]);
            onlyShowSeconds = Integer.valueOf(params[0]);
        }
        // With the default 10 seconds this runs for 11000 ms. The extra second puts the timer's
        // show() past the only-show window that began when the real show started it.
        countDownTimer = new CountDownTimer(onlyShowSeconds *1000+1000, 1000){
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                show();
            }
        };
        if (bannerAd == null) {
            AdWorkerParams param = new AdWorkerParams();
            param.setBannerContainer(AdContainerHolder.getInstance().getContainer());
            SceneAdRequest request = new SceneAdRequest(sceneId);
            bannerAd = new AdController(activity, request,param, this);
        }

    }

    /**
     * Shows the container again and reports 'start' without showing a new ad.
     */
    private void showBannerCallback(){
        AdContainerHolder.getInstance().getContainer().setVisibility(View.VISIBLE);
        GameSdkManager.getInstance().evaluateScript("xm_jsbridge_showbannerback_"+sceneId+"('start')");
    }

    /**
     * A real show sets lastShowTime and showCount to 0, which opens a new only-show window. Old
     * views are cleared so banners do not stack in the container.
     */
    private void showBanner(){
        if (!onlyShow) {
            lastShowTime = System.currentTimeMillis();
            showCount = 0;
            AdContainerHolder.getInstance().getContainer().removeAllViews();
            AdContainerHolder.getInstance().getContainer().setVisibility(View.VISIBLE);
            bannerAd.show(activity);
            GameSdkManager.getInstance().evaluateScript("xm_jsbridge_showbannerback_"+sceneId+"('start')");
        }else {
            showBannerCallback();
        }
    }

    /**
     * The ad is closed and loadState reset only after a real show. The timer is cancelled in both
     * cases, so no automatic reshow follows.
     */
    public void close(){
        AdContainerHolder.getInstance().getContainer().setVisibility(View.GONE);
        XmLog.debug("banner close isOnlyShow:" + onlyShow);
        if(!onlyShow){
            bannerAd.close();
            showWhenLoaded =false;
            loadState =0;
        }
        countDownTimer.cancel();
    }

    public void destroy(){
        countDownTimer.cancel();
        bannerAd.destroy();
    }


    /**
     * Guarded by loadState 0, so calls made while a load is running or finished send no new
     * request.
     */
    public void load(){
        if(loadState ==0) {
            GameSdkManager.getInstance().evaluateScript("xm_jsbridge_loadbannerback_" + sceneId + "('start')");
            bannerAd.load();
            showWhenLoaded =false;
            loadState =1;
        }

    }

    // Re-runs show() each time the countdown ends; made in the constructor, after the config's
    // interval is read
    private CountDownTimer countDownTimer;

    private boolean onlyShow = false;

    /**
     * Example with defaults: a real show at t=0 leaves showCount at 1. A call at 4 s gives 1 < 3
     * and 4000 < 10000, so it only re-shows. A call at 12 s fails the time test and shows a fresh
     * ad.
     */
    public void show(){
        long passTime = System.currentTimeMillis() - lastShowTime;
        onlyShow = showCount < maxShowCount && passTime < onlyShowSeconds *1000;
        XmLog.debug("banner showCount:" + showCount + ", passtime: " + passTime + ", isOnlyShow:" + onlyShow);
        if(!onlyShow){
            if(bannerAd.isReady()){
                showBanner();
                // Shown now, so the preload below waits for the next show().
                showWhenLoaded = false;
            } else {
                // The ad is not ready yet, so onAdLoaded shows it when the load finishes.
                showWhenLoaded = true;
            }
            XmLog.debug("banner onAdLoaded:" + showWhenLoaded + ", mLoadState: " + loadState + ", isReady:" + bannerAd.isReady());
            // Runs on every real-show path, bypassing the loadState check in load(), so the next
            // ad starts loading at once.
            bannerAd.load();
        }else {
            showBannerCallback();
        }
        // Counted and the timer restarted on both paths, so shows repeat for as long as close() or
        // destroy() is not called.
        showCount++;
        countDownTimer.start();
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        XmLog.debug("banner onAdClosed:" + showWhenLoaded);
        loadState = 0;
    }

    @Override
    public void onAdFailed(String message) {

        XmLog.debug("banner onAdFailed:" + showWhenLoaded);
        GameSdkManager.getInstance().evaluateScript("xm_jsbridge_loadbannerback_" + sceneId + "('fail')");
        super.onAdFailed(message);
        // loadState 0 lets load() run again. lastShowTime 0 makes passTime large, so the next
        // show() takes the real path and retries.
        loadState = 0;
        showCount = 3;
        lastShowTime =0;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        XmLog.debug("banner onAdLoaded" + bannerAd.getAdInfo().getAdAppPackageName());
        GameSdkManager.getInstance().evaluateScript("xm_jsbridge_loadbannerback_"+sceneId+"('success')");
        // A show() that found the ad not ready set showWhenLoaded; that delayed show happens here.
        loadState = 2;
        if (showWhenLoaded) {
            showBanner();
        }
    }

    @Override
    public void onAdShowed() {
        super.onAdShowed();

        XmLog.debug("banner onAdShowed:" + showWhenLoaded);
    }
}
