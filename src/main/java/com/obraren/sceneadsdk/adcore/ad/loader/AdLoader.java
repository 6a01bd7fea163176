package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.data.AdInfo;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.listener.AdListenerProxy;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.view.style.IInteractionAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.StatisticsAdBean;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StatisticsRecorder;

/**
 * Loads and shows one network code id of a position. A subclass loads through its network in
 * loadAfterInit and, on a fill, calls adListener.onAdLoaded(); on a failure it calls loadNext()
 * and loadFailStat(reason). adListener passes the load result to the loader's group and the show
 * events on to the worker.
 */
public abstract class AdLoader {

    public static final String AD_LOG_TAG = "xmscenesdk_AD_LOAD";

    protected final Context context;
    protected final Context application;
    protected final PositionConfigBean.PositionConfigItem positionConfigItem;
    /** The network code id. */
    protected final String positionId;
    /** The position the request is for. */
    protected final String sceneAdId;
    protected IAdListener adListener;
    protected AdWorkerParams params;
    protected NativeAd<?> nativeAdData;
    protected final StatisticsAdBean mStatisticsAdBean = new StatisticsAdBean();
    /** The price of the loaded ad in yuan per thousand shows; the configured one until loaded. */
    protected Double curADSourceEcpmPrice;
    protected boolean loadSucceed;
    /** Set when the group stopped waiting for this loader; a later fill is ignored. */
    protected boolean isTimeOut;
    protected boolean mIsClick;
    protected boolean mIsNotifyShowEvent;

    private final AdSource source;
    private SceneAdRequest sceneAdRequest;
    private long requestConfigTimeCost;
    private AdWorker targetWorker;
    private String sessionId;
    private int cacheExpireTime;
    private boolean needRecordShowCount;
    private int cacheQuoteCount;
    private int impressionOrder;
    private boolean vAdPosIdRequest;
    private boolean highEcpmPoolCache;
    private boolean hasTransferShow;
    private StratifyAdLoader group;
    private String loadFailMessage;

    public AdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        this.context = context;
        // context must not be null. The application context is kept for source init and the device
        // id, since it outlives an activity context.
        this.application = context.getApplicationContext();
        this.source = source;
        this.positionConfigItem = positionConfigItem;
        this.positionId = positionConfigItem.getAdId();
        this.sceneAdId = sceneAdId;
        // The caller's listener is wrapped so the load result reaches this loader and its group
        // first.
        this.adListener = new AdListenerProxy(adListener, this);
        this.params = params;
        // Until a load or a server bid sets a price, the configured one stands.
        this.curADSourceEcpmPrice = positionConfigItem.getThirdEcpm();
        // source and positionConfigItem must not be null; both are read here.
        mStatisticsAdBean.setSourceType(source.getSourceType());
        mStatisticsAdBean.setPlacementId(positionId);
        mStatisticsAdBean.setAdPositionId(sceneAdId);
    }

    /** Starts the source if it is not yet, then loads. */
    public void load() {
        // The source is started only once; later loads on a ready source skip init.
        if (!source.isReady()) {
            source.init(application, SceneAdSdk.getParams());
        }
        LogUtils.logi(AD_LOG_TAG, source.getSourceType() + " load " + positionId);
        loadAfterInit();
    }

    protected abstract void loadAfterInit();

    protected abstract void doShow(Activity activity);

    public void show(Activity activity) {
        // The flag and the show count are set before doShow, so they count even if the network's
        // show then fails.
        hasTransferShow = true;
        ShowCountStore.getInstance().recordShow(this);
        doShow(activity);
    }

    /** Called by adListener when the network filled. */
    public void onLoadSucceed() {
        // After the group stopped waiting, a fill does nothing: loadSucceed stays false and the
        // group is not told, so a late ad never reaches the worker.
        if (isTimeOut) {
            return;
        }
        loadSucceed = true;
        // Advertiser data is copied before the group hears, so the winner's statistics are filled
        // when the group acts on it.
        setAdvertisersEvent();
        if (group != null) {
            group.onLoaderLoaded(this);
        }
    }

    /** This loader failed: its group goes on with the next one. */
    public void loadNext() {
        // A loader not added to a group has nowhere to report; its failure goes nowhere.
        if (group != null) {
            group.onLoaderFailed(this);
        }
    }

    /** Records why the load failed. */
    public void loadFailStat(String message) {
        loadFailMessage = message;
        LogUtils.loge(AD_LOG_TAG, source.getSourceType() + " " + positionId + " load failed: " + message);
        // Every load failure is recorded with code 500; the reason lives only in the message.
        StatisticsRecorder.recordError(mStatisticsAdBean, 500, message);
    }

    public String getLoadFailMessage() {
        return loadFailMessage;
    }

    protected Object getAdvertisersInformation() {
        return null;
    }

    /** Copies what the loaded ad advertises into the statistics bean. */
    protected void setAdvertisersEvent() {
    }

    protected Object getReflectedAdObject() {
        return null;
    }

    protected boolean isVideo() {
        return false;
    }

    protected AdSourceType getAdSourceType() {
        return AdSourceTypeOldDataManagement.findAdSourceTypeByAdSource(this);
    }

    /** True when the network tells the price of each fill, so the loader can join bidding. */
    public boolean isSupportCalculateECPM() {
        return false;
    }

    public boolean isSupportPreLoad() {
        return true;
    }

    public boolean isSupportCache() {
        return false;
    }

    public void setCurADSourceEcpmPrice(Double price) {
        curADSourceEcpmPrice = price;
    }

    public Double getCurADSourceEcpmPrice() {
        return curADSourceEcpmPrice;
    }

    /** The user id the network passes to the reward callback. */
    protected String makeRewardCallbackUserid() {
        return SceneAdSdk.getDeviceId(application);
    }

    /** The extra data the network passes to the reward callback. */
    protected String makeRewardCallbackExtraData() {
        JSONObject extra = new JSONObject();
        try {
            extra.put("prdId", SceneAdSdk.getPrdid());
            extra.put("adPosId", sceneAdId);
            // sessionId comes from setTargetWorker or setSessionId and is null before either.
            extra.put("sessionId", sessionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extra.toString();
    }

    /** Puts the native ad, through the app's render, into the params' container. */
    protected void renderNativeView() {
        INativeAdRender render = createRender();
        // Nothing is rendered when createRender returns null: no native data, params, container or
        // render factory.
        if (render != null) {
            render = wrapperRender(render);
            render.setNativeData(nativeAdData);
            ViewGroup container = params.getBannerContainer();
            // The container is cleared first so this ad is the only view in it.
            container.removeAllViews();
            container.addView(render.getAdContainer());
        }
    }

    /** Puts the native ad, through the app's interstitial render, over the activity. */
    protected void renderNativeInteraction(Activity activity) {
        INativeAdRender render = createRender();
        // Only an interstitial render is placed over the activity; any other render, or a null
        // activity, shows nothing.
        if (render instanceof IInteractionAdRender && activity != null) {
            render = wrapperRender((IInteractionAdRender) render);
            render.setNativeData(nativeAdData);
            // The view goes on top of the activity's content layout and is not removed here.
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(render.getAdContainer());
        }
    }

    private INativeAdRender createRender() {
        // The checks run in this order because each later one calls a method on an earlier value.
        if (nativeAdData == null || params == null || params.getBannerContainer() == null || params.getCusStyleRenderFactory() == null) {
            return null;
        }
        // The render is chosen by the item's ad type.
        return params.getCusStyleRenderFactory().getNativeAdRender(positionConfigItem.getAdType(), context, params.getBannerContainer(), nativeAdData);
    }

    protected INativeAdRender wrapperRender(INativeAdRender render) {
        return render;
    }

    protected IInteractionAdRender wrapperRender(IInteractionAdRender render) {
        return render;
    }

    public void destroy() {
        onDestroy();
    }

    protected void onDestroy() {
    }

    protected void onResume() {
    }

    public AdSource getSource() {
        return source;
    }

    public String getPositionId() {
        return positionId;
    }

    public PositionConfigBean.PositionConfigItem getPositionConfigItem() {
        return positionConfigItem;
    }

    public StatisticsAdBean getStatisticsAdBean() {
        return mStatisticsAdBean;
    }

    /** The loaded ad's network, code id, price and advertised app. */
    public AdInfo getAdInfo() {
        // A null price is reported as 0.
        double ecpm = curADSourceEcpmPrice != null ? curADSourceEcpmPrice : 0;
        return new AdInfo(source.getSourceType(), positionId, ecpm, mStatisticsAdBean.getAdAppName(), mStatisticsAdBean.getAdAppPackageName());
    }

    public boolean isHasTransferShow() {
        return hasTransferShow;
    }

    public void setSceneAdRequest(SceneAdRequest sceneAdRequest) {
        this.sceneAdRequest = sceneAdRequest;
    }

    public void setRequestConfigTimeCost(long requestConfigTimeCost) {
        this.requestConfigTimeCost = requestConfigTimeCost;
    }

    /** The worker this loader loads and shows for (a pooled one's taker): its events and params. */
    public void setTargetWorker(AdWorker targetWorker, String sessionId) {
        this.targetWorker = targetWorker;
        this.sessionId = sessionId;
        // The proxy is rebuilt around the worker's listener, so every later event goes to the new
        // worker and the previous listener hears nothing more; the worker's params replace the
        // loader's.
        adListener = new AdListenerProxy(targetWorker.getADListener(), this);
        params = targetWorker.getParams();
    }

    public AdWorker getTargetWorker() {
        return targetWorker;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    /** Minutes the loaded ad stays usable. */
    public void setCacheExpireTime(int cacheExpireTime) {
        // Stored only; nothing in this class checks it.
        this.cacheExpireTime = cacheExpireTime;
    }

    public int getCacheExpireTime() {
        return cacheExpireTime;
    }

    /** Counts the times the ad pool handed this loader out. */
    public void addCacheQuoteCount() {
        cacheQuoteCount++;
    }

    /** Its place among the position's pooled ads to show, 0 first. */
    public void setImpressionOrder(int impressionOrder) {
        this.impressionOrder = impressionOrder;
    }

    /** Marks the loader as pooled for a virtual position. */
    public void setVADPosIdRequest() {
        vAdPosIdRequest = true;
    }

    /** Marks the loader as pooled for the position's high-eCPM ads. */
    public void setHighEcpmPoolCache() {
        highEcpmPoolCache = true;
    }

    /** The loader the ad pool keeps for this one: itself. */
    public AdLoader toCache() {
        // The pool keeps this same object, not a copy.
        return this;
    }

    /** The ad its worker has loaded to show, or null. */
    public AdLoader getSucceedLoader() {
        // Null until setTargetWorker has been called.
        return targetWorker != null ? targetWorker.getSucceedLoader() : null;
    }

    public void setNeedRecordShowCount(boolean needRecordShowCount) {
        this.needRecordShowCount = needRecordShowCount;
    }

    public boolean isNeedRecordShowCount() {
        return needRecordShowCount;
    }

    void setGroup(StratifyAdLoader group) {
        // Set by StratifyAdLoader.addLoader; a loader added to two groups reports only to the
        // last.
        this.group = group;
    }
}
