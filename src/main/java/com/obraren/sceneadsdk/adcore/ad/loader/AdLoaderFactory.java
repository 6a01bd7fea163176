/*
 * Turns one code position's configuration into a linked chain of stratified loader groups for an
 * AdWorker to drive. createLoaderStratifyGroup first walks the bid configs: it builds a loader for
 * each item through buildLoader, which delegates to createLoader, filters it with
 * ShowCountChecker's product, position-type and platform limits, and pools the ECPM-capable
 * loaders into a single best group. It then walks the waterfall configs, applies the high-ECPM
 * skip and the per-key shown-count cap, and chains one group for each run of equal priority.
 * Finally the waterfall chain becomes the bid group's fallback. The preLoad flag picks the preload
 * or normal group classes throughout, and all limits and counts are read from the
 * GlobalConfigManager and ShowCountStore singletons.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigManager;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.PlaceholderAdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdWorkerListener;
import com.obraren.sceneadsdk.adcore.core.SourceManager;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.Map;

import unnamed.HuDongAdLoaderFactory;
import unnamed.StatisticsRecorder;

/**
 * 创建loader的工厂
 */
public class AdLoaderFactory {

    /**
     * 构建Loader的相关参数
     */
    public static final class LoaderGroupArgs {
        /**
         * 标识当前调度器
         */
        public AdWorker worker;

        /**
         * 上下文
         */
        public Context context;

        /**
         * 代码位配置
         */
        public PositionConfigBean positionConfig;
        /**
         * 是否是预加载调度器
         */
        public boolean preLoad;
        /**
         * 请求广告的参数
         */
        public SceneAdRequest adRequest;
        /**
         * 请求配置的耗时
         */
        public long requestConfigTimeCost;

        /**
         * 标识当前整个请求周期的唯一标识
         */
        public String sessionId;

    }

    /**
     * Returns a fully configured loader, or null when the item cannot be served; both callers
     * treat null as "skip this item". A platform with no registered AdSource gets a throwaway
     * FallbackAdLoader over a PlaceholderAdSource only so that error 501 can be recorded on its
     * statistics bean. A platform whose source exists, but for which createLoader can only produce
     * a FallbackAdLoader, is recorded as error 502.
     */
    private static AdLoader buildLoader(String sessionId, Context context, PositionConfigBean.PositionConfigItem item, IAdWorkerListener adListener, AdWorkerParams params, SceneAdRequest adRequest, long requestConfigTimeCost, String adStrategyId, AdWorker adWorker, int positionCacheTime) {
        // 平台
        String adPlatform = item.getAdPlatform();
        // The lookup is keyed by the item's platform string, so an unregistered or misspelled
        // platform ends in the 501 branch.
        AdSource adSource = SourceManager.getInstance().getAdSource(adPlatform);
        if (adSource == null) {
            LogUtils.loge(null, "getAdSource return null : " + adPlatform);
            // 如果获取不到广告源，用兜底loader上报未配置的错误
            AdSource fallbackAdSource = new PlaceholderAdSource(adPlatform);

            FallbackAdLoader fallbackAdLoader = new FallbackAdLoader(context, fallbackAdSource, item, adListener, params, adStrategyId);
            // The fallback loader is used only to obtain a statistics bean for this record and is
            // then discarded.
            StatisticsRecorder.recordError(fallbackAdLoader.getStatisticsAdBean(), 501, "未配置媒体ID等相关初始化配置");
            return null;
        }


        // 创建Loader
        AdLoader adLoader = createLoader(context, adSource, item, adListener, params, adStrategyId);
        // The request, the config time cost, the target worker, the session id and the cache
        // expiry are all applied before the fallback check, so the statistics bean is complete
        // when the 502 error is recorded below.
        adLoader.setSceneAdRequest(adRequest);
        adLoader.setRequestConfigTimeCost(requestConfigTimeCost);
        adLoader.setTargetWorker(adWorker, sessionId);
        adLoader.setSessionId(sessionId);
        // positionCacheTime comes from the position-type limit config, so every loader built in
        // one createLoaderStratifyGroup call gets the same expiry.
        adLoader.setCacheExpireTime(positionCacheTime);

        // The session id is stamped on the statistics bean before the fallback test, so the 502
        // record carries it.
        adLoader.getStatisticsAdBean().setSessionId(sessionId);
        if (adLoader instanceof FallbackAdLoader) {
            StatisticsRecorder.recordError(adLoader.getStatisticsAdBean(), 502, "未依赖广告源sdk");
            return null;
        }
        return adLoader;
    }

    /**
     * 构建分层管理：先处理bid分层，再处理瀑布流分层，最后合并
     *
     * @param args 构建分层管理基础参数
     * @return group
     */
    public static StratifyAdLoader createLoaderStratifyGroup(LoaderGroupArgs args) {
        // args.worker and args.positionConfig are dereferenced at once, so neither may be null;
        // the worker also supplies the position used as adStrategyId, the listener and the params.
        String sessionId = args.sessionId;
        boolean preLoad = args.preLoad;
        Context context = args.context;
        PositionConfigBean config = args.positionConfig;
        AdWorker worker = args.worker;
        String adStrategyId = worker.getPosition();
        IAdWorkerListener adListener = worker.getADListener();
        AdWorkerParams params = worker.getParams();
        SceneAdRequest adRequest = args.adRequest;
        long requestConfigTimeCost = args.requestConfigTimeCost;

        // 代码位类型
        int positionType = config.getAdPositionType();
        // 获取该代码位类型的配置
        GlobalConfigBean.PositionLimitConfig tempPositionLimitConfig = GlobalConfigManager.getInstance().getPositionLimit(positionType);
        // 缓存时间
        int positionCacheTime = tempPositionLimitConfig.cacheExpireTime;
        // 分层竞价的超时时间设置
        int stratifyTimeout = tempPositionLimitConfig.stratifyTimeout;

        // 分层竞价的组
        StratifyGroupBase preLoadStratifyGroup = null;
        // These hold the bid-layer head. The bid loop fills only the group that matches preLoad,
        // so at most one of them is non-null when the layers are merged at the end.
        StratifyGroupBase bestStratifyGroup = null;
        // 顶层分层的组
        StratifyGroupNode headGroupNode = null;
        // headGroupNode is the first waterfall group, which is returned or attached as the
        // fallback. tailGroupNode is the last group, where the next new group gets linked.
        StratifyGroupNode tailGroupNode = null;

        /*--------------- 1、先处理bid分层加载 ---------------*/
        ArrayList<PositionConfigBean.PositionConfigItem> bidConfigs = config.getBidConfigs();
        PreloadBestStratifyGroup preloadBestStratifyGroup = null;
        BestStratifyGroup bestStratifyGroupOfBid = null;
        // For each bid item the loader is built, run through the three limit checks, and then must
        // support ECPM calculation, and also preloading when preLoad is set. An item that fails a
        // step is dropped without stopping the loop. An item whose loader cannot calculate ECPM
        // passes the checks but is never added to any group.
        for (PositionConfigBean.PositionConfigItem item : bidConfigs) {
            AdLoader adLoader = buildLoader(sessionId, context, item, adListener, params, adRequest, requestConfigTimeCost, adStrategyId, worker, positionCacheTime);
            if (adLoader == null) {
                String adPlatform = item.getAdPlatform();
                LogUtils.loge(null, "getAdSource return null : " + adPlatform);
                LogUtils.loge(null, adPlatform + " 未依赖，或者未配置AppId");
                continue;
            }

            LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT", "---------------------------------");
            LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT", "---BID层开始判断代码位是否要加载---");
            LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT", item.getAdId());

            // A new checker is made for each item. It holds no fields, so every check rereads the
            // current config and counts from the singletons.
            ShowCountChecker checker = new ShowCountChecker();

            //判断产品限制
            if (checker.isExceedProductLimit(item)) {
                // Each limit check records its own step number on the loader's statistics bean
                // before skipping (1 for product, 2 for position type, 3 for platform), so the
                // reason an item was dropped can be told apart in the records.
                StatisticsRecorder.recordStep(adLoader.getStatisticsAdBean(), 1);
                LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT", "---BID层结束判断代码位是否要加载---");
                LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT", "---------------------------------");
                continue;
            }

            //判断广告类型限制
            if (checker.isExceedPositionTypeLimit(item)) {
                StatisticsRecorder.recordStep(adLoader.getStatisticsAdBean(), 2);
                LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT", "---BID层结束判断代码位是否要加载---");
                LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT", "---------------------------------");
                continue;
            }

            //判断广告平台限制
            if(checker.isExceedPlatformLimit(item)){
                StatisticsRecorder.recordStep(adLoader.getStatisticsAdBean(), 3);
                LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT", "---BID层结束判断代码位是否要加载---");
                LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT", "---------------------------------");
                continue;
            }

            LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT", "---BID层结束判断代码位是否要加载---");
            LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT", "---------------------------------");

            // 如果支持计算ecpm
            if (adLoader.isSupportCalculateECPM()) {

                // Here the preload-support check runs after the limit checks. The waterfall loop
                // does it before them, so an unsupported waterfall item records no step.
                if (preLoad) {
                    // 必须要支持预加载，否则跳过该代码位的加载
                    if (!adLoader.isSupportPreLoad()) {
                        LogUtils.loge(null, "getAdSource don't support preLoad : " + item.getAdPlatform());
                        continue;
                    }
                }

                StratifyGroupArgs adGroupArgs = new StratifyGroupArgs();
                adGroupArgs.setWorker(worker);
                // Every bid loader goes into one group with priority 0, since all bid items
                // compete together inside a single best group instead of being split by priority.
                adGroupArgs.setPriority(0);
                adGroupArgs.setPosition(adStrategyId);
                adGroupArgs.setListener(adListener);
                adGroupArgs.setContext(context);
                adGroupArgs.setParams(params);
                adGroupArgs.setStgId(config.getStgId());
                adGroupArgs.setPositionType(positionType);
                adGroupArgs.setSessionId(sessionId);

                if (preLoad) {
                    // The group is created lazily from the first qualifying item's args. If no bid
                    // item survives it stays null, and the waterfall head then becomes the result.
                    if (preloadBestStratifyGroup == null) {
                        preloadBestStratifyGroup = new PreloadBestStratifyGroup(adGroupArgs);
                        preloadBestStratifyGroup.setWaitingTime(stratifyTimeout);
                    }
                    preloadBestStratifyGroup.addLoader(adLoader);
                    // The group's waiting time, taken from stratifyTimeout, is copied onto each
                    // loader's statistics bean so its records show how long the group waits.
                    adLoader.getStatisticsAdBean().setStratifyBestWaiting(preloadBestStratifyGroup.getWaitingTime());

                } else {
                    if (bestStratifyGroupOfBid == null) {
                        bestStratifyGroupOfBid = new BestStratifyGroup(adGroupArgs);
                        bestStratifyGroupOfBid.setWaitingTime(stratifyTimeout);
                    }
                    bestStratifyGroupOfBid.addLoader(adLoader);
                    adLoader.getStatisticsAdBean().setStratifyBestWaiting(bestStratifyGroupOfBid.getWaitingTime());

                }
            }
        }
        preLoadStratifyGroup = preloadBestStratifyGroup;
        bestStratifyGroup = bestStratifyGroupOfBid;


        /*--------------- 2、然后处理瀑布流分层加载 ---------------*/
        ArrayList<PositionConfigBean.PositionConfigItem> adConfig = config.getAdConfig();
        // curPriority starts at -1, so the first surviving item has a different priority and opens
        // the first group.
        int curPriority = -1;
        for (PositionConfigBean.PositionConfigItem item : adConfig) {
            // 如果 开启高ecpm填充模式 且 代码位ecpm不高于最低ecpm, 则跳过该代码位
            Double configEcpm = item.getThirdEcpm();
            // In high-ECPM fill mode an item is dropped when its configured third ECPM is not
            // strictly above the worker's lowest ECPM. For example, with a lowest of 20.0, an item
            // at 20.0 is skipped and one at 20.5 is kept. If either value is null the item is
            // kept. The skip happens before buildLoader, so nothing is recorded for it.
            if (worker.isFillHighEcpmMode() && worker.getLowestEcpm() != null && configEcpm != null) {
                if (worker.getLowestEcpm() >= configEcpm) {
                    continue;
                }
            }

            //****************** 组装loader ******************
            AdLoader adLoader = buildLoader(sessionId, context, item, adListener, params, adRequest, requestConfigTimeCost, adStrategyId, worker, positionCacheTime);
            // A null loader already had its 501 or 502 error recorded inside buildLoader.
            if (adLoader == null) {
                LogUtils.loge(null, "getAdSource return null : " + item.getAdPlatform());
                continue;
            }

            // 必须要支持预加载，否则跳过该代码位的加载
            if (preLoad && !adLoader.isSupportPreLoad()) {
                LogUtils.loge(null, "getAdSource don't support preLoad : " + item.getAdPlatform());
                continue;
            }


            LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT", "---------------------------------");
            LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT", "---瀑布流开始判断代码位是否要加载---");
            LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT", item.getAdId());

            ShowCountChecker checker = new ShowCountChecker();

            //判断产品限制
            if (checker.isExceedProductLimit(item)) {
                StatisticsRecorder.recordStep(adLoader.getStatisticsAdBean(), 1);
                LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT", "---瀑布流结束判断代码位是否要加载---");
                LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT", "---------------------------------");
                continue;
            }

            //判断广告类型限制
            if (checker.isExceedPositionTypeLimit(item)) {
                StatisticsRecorder.recordStep(adLoader.getStatisticsAdBean(), 2);
                LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT", "---瀑布流结束判断代码位是否要加载---");
                LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT", "---------------------------------");
                continue;
            }

            //判断广告平台限制
            if(checker.isExceedPlatformLimit(item)){
                StatisticsRecorder.recordStep(adLoader.getStatisticsAdBean(), 3);
                LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT", "---瀑布流结束判断代码位是否要加载---");
                LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT", "---------------------------------");
                continue;
            }

            //判断代码位展示次数
            adLoader.setNeedRecordShowCount(false);
            LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","开始执行代码位展示次数限制");
            String keyId = item.getRecordShowCountKey();
            if (keyId == null) {
                LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT", "当前代码位未配置限制次数限制");
            } else {
                LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","人群ID-物理位/虚拟位ID-代码位："+keyId);
                // 当前代码位限制的ecpm
                int ecpmLimit = config.getEcpmLimit();
                // An ecpmLimit of Integer.MAX_VALUE is treated as "no limit delivered". The
                // per-key cap applies only when a limit is set, the item has a configured ECPM,
                // and that ECPM is at least the limit.
                LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","当前代码位展示限制的价格ecpm："+ecpmLimit);

                if(ecpmLimit != Integer.MAX_VALUE){
                    LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","开始过滤展示次数超过上限的代码位");

                    LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","当前代码位设置的ecpm："+configEcpm);

                    if(configEcpm != null){
                        if(configEcpm >= ecpmLimit){
                            LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","‘代码位设置的ecpm’ 大于或者等于 ‘当前代码位展示限制的价格ecpm’");

                            // 获取最大展示次数
                            int limit = item.getMaxShowCount();
                            LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","当前代码位展示限制的次数："+limit);

                            // 获取当前已展示次数
                            int shownCount = ShowCountStore.getInstance().getKeyShowCount(keyId);
                            LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","当前代码位已经展示次数："+shownCount);

                            // The flag is set before the count comparison, so a loader that passes
                            // the cap still reports its shows toward this key. Example: ecpmLimit
                            // 30, item ECPM 50.0, maxShowCount 5; with 4 shown it loads and
                            // records, with 5 shown it records step 4 and is skipped.
                            adLoader.setNeedRecordShowCount(true);

                            if (shownCount >= limit) {
                                StatisticsRecorder.recordStep(adLoader.getStatisticsAdBean(), 4);
                                LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","当前代码位已经超过展示次数限制");
                                LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","此代码位限制请求");
                                LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","---瀑布流结束判断代码位是否要加载---");
                                LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","---------------------------------");
                                continue;
                            }
                        }else{
                            LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","‘代码位设置的ecpm’ 小于 ‘当前代码位展示限制的价格ecpm’");
                            LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","此代码位不限制请求次数");
                        }
                    }else{
                        LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","‘代码位设置的ecpm’ 小于 ‘当前代码位展示限制的价格ecpm’");
                    }
                }else{
                    LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","当前代码位ecpm未下发");
                }
            }


            LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","结束执行代码位展示次数限制");
            LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT", "---瀑布流结束判断代码位是否要加载---");
            LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT", "---------------------------------");




            // A new group opens whenever an item's priority differs from the previous surviving
            // item's priority, so only adjacent equal priorities share a group. Surviving
            // priorities 1, 1, 2, 1 give the chain [1, 1] → [2] → [1].
            StratifyGroupNode stratifyGroup;
            int adPriority = item.getPriorityS();
            if (curPriority != adPriority) {
                // 新建分层竞价管理并串联
                StratifyGroupArgs adGroupArgs = new StratifyGroupArgs();
                adGroupArgs.setWorker(worker);
                adGroupArgs.setPriority(adPriority);
                adGroupArgs.setPosition(adStrategyId);
                adGroupArgs.setListener(adListener);
                adGroupArgs.setContext(context);
                adGroupArgs.setParams(params);
                adGroupArgs.setStgId(config.getStgId());
                adGroupArgs.setSessionId(sessionId);
                adGroupArgs.setPositionType(positionType);

                if (preLoad) {
                    stratifyGroup = new PreloadStratifyGroup(adGroupArgs);
                    // Each waterfall group gets the bid group of the same mode as its parent when
                    // one exists, which links the two layers.
                    if (preLoadStratifyGroup != null) {
                        stratifyGroup.setParent(preLoadStratifyGroup);
                    }
                    stratifyGroup.setWaitingTime(stratifyTimeout);
                } else {
                    stratifyGroup = new NormalStratifyGroup(adGroupArgs);
                    if (bestStratifyGroup != null) {
                        stratifyGroup.setParent(bestStratifyGroup);
                    }
                    stratifyGroup.setWaitingTime(stratifyTimeout);
                }
                if (headGroupNode == null) {
                    curPriority = adPriority;
                    headGroupNode = stratifyGroup;
                } else {

                    // tailGroupNode is non-null here because headGroupNode was set in an earlier
                    // iteration, and tailGroupNode is updated at the end of every surviving
                    // iteration.
                    tailGroupNode.setNext(stratifyGroup);
                    curPriority = adPriority;
                }
            } else {
                // Same priority as the last group, so the loader joins the current tail group.
                stratifyGroup = tailGroupNode;
            }

            stratifyGroup.addLoader(adLoader);
            // As in the bid layer, the group's waiting time is copied onto the loader's statistics
            // bean.
            adLoader.getStatisticsAdBean().setStratifyBestWaiting(stratifyGroup.getWaitingTime());

            // 刷新tail的位置
            tailGroupNode = stratifyGroup;
        }


        /*--------------- 3、合并 bid分层和 瀑布流分层 ---------------*/
        if (preLoad) {
            // bid分层放在前面
            if (preLoadStratifyGroup != null) {
                // 瀑布流分层放在后面
                if(headGroupNode != null){
                    // The bid group stays the entry point, and the waterfall chain runs as its
                    // fallback.
                    preLoadStratifyGroup.setFallback(headGroupNode);
                }
                return preLoadStratifyGroup;
            }
        } else {
            // bid分层放在前面
            if (bestStratifyGroup != null) {
                // 瀑布流分层放在后面
                if(headGroupNode != null){
                    bestStratifyGroup.setFallback(headGroupNode);
                }
                // The same merge as above, using the normal best group.
                return bestStratifyGroup;
            }
        }

        // With no bid group the waterfall head is returned. It is null if no item in either list
        // survived.
        return headGroupNode;
    }

    /**
     * 根据条件，创建 普通的AdLoader和组合的AdLoader，都创建不了时返回兜底loader
     *
     * @param context       context
     * @param adSource      广告源类
     * @param positionItem  代码位数据
     * @param adListener    广告监听
     * @param infoIdForShow 广告位
     * @return AdLoader
     */
    public static AdLoader createLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionItem, IAdListener adListener, AdWorkerParams params, String infoIdForShow) {
        // Tries HuDongAdLoaderFactory first, then AdComponentLoaderFactory, and takes the first
        // non-null result. FallbackAdLoader is the last resort, so this method never returns null,
        // and buildLoader uses an instanceof FallbackAdLoader test to detect that neither factory
        // could serve the source.
        AdLoader adLoader = HuDongAdLoaderFactory.createAdLoader(context, adSource, positionItem, adListener, params, infoIdForShow);
        if (adLoader != null) {
            return adLoader;
        }

        adLoader = AdComponentLoaderFactory.createLoader(context, adSource, positionItem, adListener, params, infoIdForShow);
        if (adLoader != null) {
            return adLoader;
        }

        return new FallbackAdLoader(context, adSource, positionItem, adListener, params, infoIdForShow);
    }

    /**
     * 广告展示次数限制
     */
    private static final class ShowCountChecker {
        /**
         * 判断某一广告类型总次数限制
         * @param item 代码位
         * @return 如果超过返回true,否则返回false
         */
        public boolean isExceedPositionTypeLimit(PositionConfigBean.PositionConfigItem item) {
            // Returns true when the total shown count for the item's position type has reached
            // that type's configured limit. The platform key compared below is exempt. A missing
            // config or detail, a disabled config, no entry for the type, a null entry, or a limit
            // of zero or less all mean "no limit". Example: limit 10 with 10 shown returns true;
            // with 9 shown it returns false.
            LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","开始广告类型总体限制检测");
            String platform = item.getAdPlatform();
            int positionType = item.getAdPositionType();

            // 缤果广告跳过检测
            if (platform.equals("bingomobi")) {
                LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","广告源为缤果，不检测");
                return false;
            }

            GlobalConfigBean.ShowLimitConfig config = GlobalConfigManager.getInstance().getShowLimitConfig();
            if (config == null || config.getDetail() == null) {
                return false;
            }

            if(config.isEnabled() == false){
                LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","广告类型总体限制检测关闭");
                return false;
            }

            LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","广告类型总体限制检测开启");

            // The count is read before the limit is looked up, but it is only compared when a
            // positive limit exists.
            int shownCount = ShowCountStore.getInstance().getPositionTypeShowCount(positionType);

            Map<Integer, Integer> limits = config.getPositionLimits();
            // A missing key and a key mapped to null are both treated as unconfigured.
            if (!limits.containsKey(positionType)) {
                LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","广告类型："+positionType+"，没配置检测次数");
                return false;
            }


            Integer limit = limits.get(positionType);
            if(limit == null){
                return false;
            }

            LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","广告类型："+positionType+"，限制次数："+limit);

            LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","当前广告类型(不算缤果)："+positionType+"，总体展示次数："+shownCount);
            if (limit <= 0) {
                return false;
            }

            if (shownCount >= limit) {
                LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","当前广告类型总体超过展示次数限制");
                LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","此代码位限制请求");
                return true;
            }

            LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","广告类型："+positionType+"，当前广告类型总体未超过展示次数限制");



            return false;
        }

        /**
         * 判断某一广告平台总次数限制
         * @param item 代码位
         * @return 如果超过返回true,否则返回false
         */
        public boolean isExceedPlatformLimit(PositionConfigBean.PositionConfigItem item){
            // Only the four platform keys in the switch have a limit. Any other platform keeps -1
            // and is never limited here. A limit above zero is compared with ShowCountStore's
            // count for that platform; for example, a limit of 3 with 3 shown returns true. Unlike
            // the position-type check, this check reads no enabled flag and exempts no platform.
            LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","开始广告平台限制检测");
            // 广告平台
            String platform =  item.getAdPlatform();


            GlobalConfigBean.ShowLimitConfig showLimitConfig = GlobalConfigManager.getInstance().getShowLimitConfig();

            if(showLimitConfig != null){
                GlobalConfigBean.ShowLimitConfig.ShowLimitDetail showLimitDetail = showLimitConfig.getDetail();


                if(showLimitDetail != null){

                    // -1 is the default for platforms outside the switch, so the later > 0 test
                    // treats them as unlimited.
                    int showLimit = -1;
                    switch (platform){
                        case "baidu":
                            showLimit = showLimitDetail.baiduLimit;
                            break;
                        case "KuaiShou":
                            showLimit = showLimitDetail.kuaiShouLimit;
                            break;
                        case "CSJ":
                            showLimit = showLimitDetail.csjLimit;
                            break;
                        case "GDT":
                            showLimit = showLimitDetail.gdtLimit;
                            break;
                    }

                    if(showLimit > 0){
                        LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","广告平台限制开启");
                        LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","当前广告平台："+platform+"，限制次数："+showLimit);

                        int platformShowCount = ShowCountStore.getInstance().getPlatformShowCount(platform);
                        LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","当前广告平台：展示次数："+platformShowCount);
                        if(platformShowCount >= showLimit){
                            LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","当前广告平台："+platform+"，超过展示次数限制");
                            LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","此代码位限制请求");
                            return true;
                        }else{
                            LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","当前广告平台："+platform+"，未超过展示次数限制");
                        }

                    }else{
                        LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","广告平台限制关闭");
                    }

                }
            }
            return false;
        }

        /**
         * 判断某一产品纬度总次数限制
         * @param item 代码位
         * @return 如果超过返回true,否则返回false
         */
        public boolean isExceedProductLimit(PositionConfigBean.PositionConfigItem item){
            // Product-wide cap. Items on the exempt platform key skip the check, and that
            // platform's shows are subtracted from the product total before comparing. Example:
            // product count 12, exempt count 4, limit 8; 8 >= 8 returns true, while a limit of 9
            // returns false. A limit of zero or less, or a missing config or detail, means "no
            // limit".
            LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","开始产品纬度总体限制检测");
            String platform = item.getAdPlatform();

            // 缤果广告跳过检测
            if (platform.equals("bingomobi")) {
                LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","广告源为缤果，不检测");
                return false;
            }

            GlobalConfigBean.ShowLimitConfig config = GlobalConfigManager.getInstance().getShowLimitConfig();
            if(config == null){
                return false;
            }

            GlobalConfigBean.ShowLimitConfig.ShowLimitDetail detail = config.getDetail();
            if(detail == null){
                return false;
            }

            int limit = detail.productLimit;
            if(limit > 0){
                LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","产品纬度总体限制开启");
                LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","产品纬度总体限制次数："+limit);

                ShowCountStore showCountStore = ShowCountStore.getInstance();
                int productShowCount = showCountStore.getProductShowCount();
                int bingoShowCount = showCountStore.getPlatformShowCount("bingomobi");

                LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","当前产品纬度总体展示次数："+productShowCount);
                LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","当前产品缤果总体展示次数："+bingoShowCount);

                // The subtraction keeps shows on the exempt platform from counting toward the
                // product cap, just as that platform's own items are exempt from it.
                productShowCount = productShowCount - bingoShowCount;
                LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","当前产品去除缤果总体展示次数："+productShowCount);
                if(productShowCount >= limit){
                    LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","当前产品纬度总体超过展示次数限制");
                    LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","此代码位限制请求");
                    return true;
                }else{
                    LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","当前产品纬度总体未超过展示次数限制");
                }
            }else{
                LogUtils.logi("xmscenesdk_RECORD_AD_SHOW_COUNT","产品纬度总体限制关闭");
            }

            return false;
        }
    }
}
