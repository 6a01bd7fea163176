/*
 * Drives a rotating native feed ad inside a shared feed container and reports progress to game
 * script through GameSdkManager.evaluateScript callbacks keyed by bridgeId. Each refreshAd call
 * chooses between only re-showing the current ad and showing a loaded ad while requesting a new
 * one. It then starts a CountDownTimer whose onFinish calls refreshAd again at the last position.
 * loadState tracks the request (0 idle, 1 loading, 2 loaded), and the AdController listener
 * callbacks below update it. showWhenLoaded lets a load that finishes later show at once.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.quavonex.hongbao.utils.MiscUtils;
import com.quavonex.hongbao.utils.XmLog;
import com.quavonex.hongbao.view.AdContainerHolder;
import com.quavonex.hongbao.view.NativeAdRender;
import com.obraren.scenead.ext.AdController;
import com.obraren.scenead.ext.AdListenerAdapter;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRenderFactory;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

public class FeedAdController extends AdListenerAdapter {

    private Activity activity;

    private AdController adController;

    private long lastShowTime;//上次展示时间
    private boolean showWhenLoaded;
    private int loadState;
    private int position = 0;//上次刷新位置
    /**
     * Starts at the default maximum and lastShowTime starts at 0, so the first refreshAd never
     * takes the re-show path.
     */
    private int showCount = 3;//循环下标
    private int maxShowCount = 3;//最大轮播数
    private int intervalSeconds = 10;//循环时间间隔(s)

    private String bridgeId;
    private boolean onlyShow = false;

    /**
     * Made in the constructor once the config's interval is read, so it runs intervalSeconds plus
     * one second. onFinish triggers the next refresh.
     */
    private CountDownTimer timer;

    public FeedAdController(Activity activity,String bridgeId){
        lastShowTime = 0;//上次展示时间
        position = 0;//上次刷新位置
        showCount = 3;//循环下标
        maxShowCount = 3;//最大轮播数
        intervalSeconds = 10;//循环时间间隔(s)
        this.activity = activity;
        this.bridgeId = bridgeId;

        // Config is read as [interval seconds, max show count]; anything other than two entries
        // keeps the defaults, and Integer.valueOf throws on a non-number, which fails
        // construction.
        String [] picAd = GameSdkManager.getInstance().getPicAdFreshConfig();
        if(picAd != null && picAd.length == 2){
            maxShowCount = Integer.valueOf(picAd[1]);
            intervalSeconds = Integer.valueOf(picAd[0]);
        }
        // With the default 10 s this counts 11000 ms in 1000 ms ticks that do nothing.
        timer = new CountDownTimer(intervalSeconds*1000+1000, 1000) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                refreshAd(position);
            }
        };

        if(adController == null) {
            AdWorkerParams adWorkerParams = new AdWorkerParams();
            adWorkerParams.setBannerContainer(AdContainerHolder.getInstance().getFeedContainer());
            // The render factory makes every native ad draw into the shared feed container.
            adWorkerParams.setCusStyleRenderFactory(new INativeAdRenderFactory() {
                @Override
                public INativeAdRender getNativeAdRender(int adPattern, Context context, ViewGroup parent, NativeAd<?> nativeAd) {
                    return new NativeAdRender(FeedAdController.this.activity, AdContainerHolder.getInstance().getFeedContainer());
                }
            });
            SceneAdRequest adRequest = new SceneAdRequest(bridgeId);
            // This controller is passed as the listener, so the onAd callbacks below receive its
            // events.
            adController = new AdController(activity, adRequest, adWorkerParams, this);
        }
    }

    /**
     * 刷新广告信息
     *
     * @param scrollPosition 广告容器位置
     */
    public void refreshAd(int scrollPosition) {
        position = scrollPosition;
        long passtime = System.currentTimeMillis() - lastShowTime;

        XmLog.debug("feed showCount:"+showCount + ", passtime: "+passtime);

        // Re-show only when fewer than maxShowCount refreshes and less than intervalSeconds have
        // passed since the last real show; for example, defaults 3 and 10 with showCount 1 and
        // 4000 ms passed give onlyShow true.
        if(showCount < this.maxShowCount && passtime < intervalSeconds * 1000 ){
            onlyShow = true;
        }else{
            onlyShow = false;
        }

        if(!onlyShow) {
            // A preloaded ad shows at once; otherwise showWhenLoaded makes onAdLoaded show it, and
            // a load starts only when none is in flight or already done.
            if (adController.isReady() ) {//展示间隔,自己预加载
                startShow();
            }
            showWhenLoaded = true;
            XmLog.debug("feed onAdLoaded:"+showWhenLoaded + ", mLoadState: "+loadState);
            if (loadState == 0) {
                adController.load();
                loadState = 1;
            }
        }else{
            showExpressAd();
        }
        // Counted on every refresh, including the one in which startShow has just reset it to 0.
        showCount ++;

        // Each refresh, whether timed or called from outside, starts the countdown toward the next
        // one.
        timer.start();
    }

    /**
     * Re-show path: only makes the container visible at the position and tells the script 'start';
     * there is no SDK show call.
     */
    private void showExpressAd(){
        AdContainerHolder.getInstance().getFeedContainer().setVisibility(View.VISIBLE);
        MiscUtils.moveToPosition(AdContainerHolder.getInstance().getFeedContainer(),position);
        GameSdkManager.getInstance().evaluateScript("xm_jsbridge_showexpressback_" + bridgeId + "('start')");
    }

    private void startShow(){

        // onlyShow comes from the last refreshAd; a real show stamps lastShowTime and resets
        // showCount, which opens the re-show window for later refreshes.
        if(!onlyShow) {
            lastShowTime = System.currentTimeMillis();
            showCount = 0;
            AdContainerHolder.getInstance().getFeedContainer().setVisibility(View.VISIBLE);
            MiscUtils.moveToPosition(AdContainerHolder.getInstance().getFeedContainer(), position);
            adController.show(activity);
            GameSdkManager.getInstance().evaluateScript("xm_jsbridge_showexpressback_" + bridgeId + "('start')");
        }else{
            showExpressAd();
        }
    }

    public void destroy(){
        adController.destroy();
    }

    /**
     * Preloads without showing: clearing showWhenLoaded makes onAdLoaded only report success. Does
     * nothing while a load is in flight or an ad is already loaded.
     */
    public void load(){
        if(loadState == 0) {
            GameSdkManager.getInstance().evaluateScript("xm_jsbridge_loadexpressback_" + bridgeId + "('start')");
            adController.load();
            showWhenLoaded = false;
            loadState = 1;
        }
    }

    public void close(){
        AdContainerHolder.getInstance().getFeedContainer().setVisibility(View.GONE);
        XmLog.debug("feed close isOnlyShow:"+onlyShow);
        // In re-show mode the SDK ad is kept for the next show; otherwise it is closed and the
        // load state reset, so the next refresh loads a new one. The timer is cancelled in both
        // cases.
        if(!onlyShow) {
            adController.close();
            showWhenLoaded = false;
            loadState = 0;
        }
        timer.cancel();
    }

    @Override
    public void onAdShowed() {
        super.onAdShowed();
        XmLog.debug("feed onAdShowed");
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // Lets the next refresh or load request a fresh ad.
        loadState = 0;
        XmLog.debug("feed onAdClosed");
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        XmLog.debug("feed adinfo:"+new Gson().toJson(adController.getAdInfo()));
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        XmLog.debug("feed onAdLoaded:"+showWhenLoaded+", info:"+adController.getAdInfo().getAdAppPackageName());
        GameSdkManager.getInstance().evaluateScript("xm_jsbridge_loadexpressback_" + bridgeId + "('success')");
        // Marked loaded before a possible show; showWhenLoaded is set by refreshAd and cleared by
        // load and close.
        loadState = 2;
        if(showWhenLoaded){//提前加载完毕，可以展示
            startShow();
        }
    }

    @Override
    public void onAdFailed(String message) {
        XmLog.debug("feed onAdFailed: " + message);
        GameSdkManager.getInstance().evaluateScript("xm_jsbridge_loadexpressback_" + bridgeId + "('fail')");
        super.onAdFailed(message);
        // Reset so that a later refresh or load retries.
        loadState = 0;
    }
}
