/*
 * Holds the SDK's single map of ad sources, keyed by each source's getSourceType, plus a set of
 * upper-cased tags that have been initialized. buildInstance creates the instance once, and its
 * constructor runs initSources. That step builds the Tuia source through a service, tries each
 * known network whose ids are all non-empty through AdComponentLoaderFactory, registers HuDong
 * directly, reports the loaded names, and may preload CSJ. Later, checkDynamicIds fills in
 * configured sources missing from the initialized set, and reInitSourceAfterPluginLoaded creates
 * sources for loaded plugins. getInstance throws until buildInstance has run.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.ad.loader.AdComponentLoaderFactory;
import com.obraren.sceneadsdk.adcore.ad.loader.AdReflectVersionUtils;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdSourceIDConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.EmptyAdSource;
import com.obraren.sceneadsdk.adcore.ad.source.HuDongAdSource;
import com.obraren.sceneadsdk.adcore.ad.source.PlaceholderAdSource;
import com.obraren.sceneadsdk.base.services.ITuiaAdService;
import com.obraren.sceneadsdk.base.services.ServiceManager;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateManager;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AdSourceIdConfigManager;

/**
 * 管理AdSource，提供添加或者获取AdSource
 */
public class SourceManager {
    private static SourceManager instance;

    /**
     * Can also hold EmptyAdSource entries: tryInitSource stores the placeholder even when the SDK
     * is absent, so a lookup by name may return a non-null but empty source.
     */
    private Map<String, AdSource> sources;

    /**
     * Tags are stored upper-cased; checkDynamicIds skips any config key found here, so a tag
     * missing from this set is retried even if sources has an entry for it.
     */
    private Set<String> initializedSources;

    /**
     * Maps a tag to a class created by reflection in createRegisteredSource; checkDynamicIds uses
     * it to choose reflection over the component loader.
     */
    private static final Map<String, Class<? extends AdSource>> sourceClasses = new HashMap<>();
    private List<String> pluginSourceNames;

    private SceneAdParams params;

    private final String[] preloadSourceNames = {"CSJ"};

    /**
     * Set after the first preload call, even if no preload source was found, so later calls do
     * nothing.
     */
    private boolean preloaded = false;

    private SourceManager(SceneAdParams sceneAdParams) {
        this.params = sceneAdParams;
        initializedSources = new HashSet<>();
        initSources();
    }

    /**
     * 插件加载完毕后创建插件广告源
     */
    private void createPluginAdSources() {
        if (pluginSourceNames == null || pluginSourceNames.size() <= 0) {
            return;
        }
        for (String pluginSource : pluginSourceNames) {
            LogUtils.logi("xmscenesdk_PLUGIN", " 开始【创建】插件源 AdSource: " + pluginSource);
            AdSource source = getAdSource(pluginSource);
            // An existing real source is kept; only absent, EmptyAdSource or PlaceholderAdSource
            // entries go on to be created.
            if (source != null && !(source instanceof EmptyAdSource) && !(source instanceof PlaceholderAdSource)) {
                if (TextUtils.isEmpty(pluginSource)) {
                    LogUtils.loge("xmscenesdk_PLUGIN", "创建插件源 AdSource失败：【adSource 为空】");
                    continue;
                }
                LogUtils.logw("xmscenesdk_PLUGIN", "创建插件源 AdSource失败 : source : 【" + pluginSource + "】 已存在，跳过本源的初始化");
                continue;
            }
            // Keys come from the params first; if there are none, the upper-cased name is looked
            // up in AdSourceIdConfigManager, and null there means the source is skipped with an
            // error log.
            List<String> targetAdSourceKeys = params.getKeysByAdSource(pluginSource);
            if (targetAdSourceKeys == null || targetAdSourceKeys.size() == 0) {
                AdSourceIDConfig adSourceIDConfig = AdSourceIdConfigManager.getInstance().getAllConfigs().get(pluginSource.toUpperCase());
                if (adSourceIDConfig != null) {
                    targetAdSourceKeys = adSourceIDConfig.toList();
                } else {
                    targetAdSourceKeys = null;
                }
            }
            if (targetAdSourceKeys != null && targetAdSourceKeys.size() > 0) {
                // On loader failure tryInitSource still stores an EmptyAdSource, which a later
                // plugin load can replace.
                if (tryInitSource(pluginSource)) {
                    initializedSources.add(pluginSource.toUpperCase());
                    LogUtils.logi("xmscenesdk_PLUGIN", " 创建插件源 AdSource: " + pluginSource + "【成功】");
                } else {
                    LogUtils.logw("xmscenesdk_PLUGIN", " 创建插件源 AdSource: " + pluginSource + "【失败】，反射调用失败");
                }
            } else {
                LogUtils.loge("xmscenesdk_PLUGIN", "创建插件源AdSource : " + pluginSource + " 失败， appId/appKey 等相关配置不存在");
            }
        }
    }

    private void registerSource(String sourceTag, Class<? extends AdSource> sourceClass) {
        AdSource source = null;
        // A failed newInstance is only printed; the source is then neither stored nor marked
        // initialized.
        try {
            source = sourceClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (source != null) {
            sources.put(source.getSourceType(), source);
            initializedSources.add(sourceTag.toUpperCase());
        }
    }

    /**
     * Double-checked creation: params matter only on the first call, and later calls return the
     * existing instance unchanged.
     */
    public static SourceManager buildInstance(SceneAdParams params) {
        if (instance == null) {
            synchronized (SourceManager.class) {
                if (instance == null) {
                    instance = new SourceManager(params);
                }
            }
        }
        return instance;
    }

    private void createRegisteredSource(String sourceTag, String... ids) {
        Class<? extends AdSource> clsSource = sourceClasses.get(sourceTag);
        // An unregistered tag throws instead of returning; checkDynamicIds only calls this for
        // tags present in sourceClasses.
        if (clsSource == null) {
            throw new IllegalArgumentException("sourceClass not found");
        }
        // Any empty id skips creation with a warning, so the tag stays out of initializedSources.
        if (hasEmptyId(ids)) {
            LogUtils.logw(null, "check source: " + clsSource.getSimpleName() + " ids empty");
            return;
        }
        AdSource source = null;
        try {
            source = clsSource.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logw(null, clsSource.getSimpleName() + ".newInstance() failed");
        }
        if (source != null) {
            sources.put(source.getSourceType(), source);
            initializedSources.add(sourceTag.toUpperCase());
            LogUtils.logi(null, "add source: " + source.getClass().getSimpleName());
        }
    }

    private void addIfValid(List<String> valids, String adSource, String... ids) {
        // Only sources that loaded a real implementation are added to valids, so the list names
        // SDKs present in the build.
        boolean init = initSourceIfValid(adSource, ids);
        if (init) {
            valids.add(adSource);
        }
    }

    private boolean checkSdkVersion(String source) {
        // Only debug builds compare versions; a lower reflected version code throws a
        // RuntimeException naming the required version, and release builds always pass.
        if (SceneAdSdk.isDebug()) {
            AdReflectVersionUtils.VersionInfo versionInfo = AdReflectVersionUtils.reflectVersionInfoByAdSource(source);
            AdReflectVersionUtils.VersionInfo targetVersionInfo = AdReflectVersionUtils.getTargetVersionInfo(source);
            // A null reflected version means it could not be read, and the check is skipped.
            if (versionInfo != null) {
                if (versionInfo.getVersionCode() < targetVersionInfo.getVersionCode()) {
                    throw new RuntimeException("请升级" + source + "广告sdk版本至" + targetVersionInfo.getVersionName());
                }
            }
        }
        return true;
    }

    private boolean hasEmptyId(String... ids) {
        // No ids at all counts as valid: a call with an empty array passes, while ("x", "") or a
        // single null id fails.
        if (ids == null || ids.length == 0) {
            return false;
        }
        for (String id : ids) {
            if (TextUtils.isEmpty(id)) {
                return true;
            }
        }
        return false;
    }

    private boolean shouldPreload() {
        // Without params nothing preloads; with inner attribution the device activation result
        // decides, otherwise the forced-nature-user flag does.
        if (SceneAdSdk.getParams() == null) {
            return false;
        }
        if (SceneAdSdk.getParams().isEnableInnerAttribution()) {
            return !DeviceActivateManager.getInstance().isNatureUser();
        }
        return !SceneAdSdk.getParams().isForceNatureUser();
    }

    /**
     * 获取Manager单例
     */
    public static SourceManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("SourceManager is not initialized!");
        }
        return instance;
    }

    private boolean tryInitSource(String sourceType) {
        AdSource targetAdSource = generateTargetAdSource(sourceType);
        // The result is stored even when it is EmptyAdSource, so the returned boolean, not the map
        // entry, tells whether the SDK loaded.
        sources.put(targetAdSource.getSourceType(), targetAdSource);
        if (targetAdSource instanceof EmptyAdSource) {
            return false;
        }
        return true;
    }

    private boolean initSourceIfValid(String adSource, String... ids) {
        boolean init = false;
        if (!hasEmptyId(ids)) {
            init = tryInitSource(adSource);
            if (init) {
                // checkSdkVersion either returns true or throws in debug, so a loaded source is
                // always marked initialized here.
                if (checkSdkVersion(adSource)) {
                    initializedSources.add(adSource.toUpperCase());
                }
            }
        }
        return init;
    }

    private void initSources() {
        // 初始化sources
        if (sources == null) {
            sources = new HashMap<>();
        } else {
            sources.clear();
        }

        // 先创建推啊广告源
        try {
            if (!TextUtils.isEmpty(params.getTuiaAppKey())) {
                ITuiaAdService adService = ServiceManager.getService(ITuiaAdService.class);
                // The service returns an Object, so it is stored only if it is an AdSource; any
                // exception here is printed and the remaining sources still initialize.
                Object adSource = adService.generateTuiaFoxAdSource();
                if (adSource instanceof AdSource) {
                    AdSource source = (AdSource) adSource;
                    // Stored under its own source type; a later put under the same type replaces
                    // it.
                    sources.put(source.getSourceType(), source);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 上报所有被打包到项目中的广告源
        List<String> valids = new ArrayList<>();
        addIfValid(valids, "GDT", params.getGdtAppId());
        addIfValid(valids, "CSJ", params.getCsjAppId());
        addIfValid(valids, "CSJMediation", params.getCsjMediationAppId());
        addIfValid(valids, "mobvista", params.getMobvistaAppId(), params.getMobvistaAppKey());
        addIfValid(valids, "TongWan", params.getTongWanAppKey());
        addIfValid(valids, "AdTalk", params.getAdTalkAppKey());
        addIfValid(valids, "KuaiShou", params.getKuaiShouAppId());
        addIfValid(valids, "Sigmob", params.getSigmobAppId(), params.getSigmobAppKey());
        addIfValid(valids, "Plb", params.getPlbAppKey());
        addIfValid(valids, "Vloveplay", params.getVloveplayerAppId(), params.getVloveplayerApiKey());
        addIfValid(valids, "HongYi", params.getHongYiAppId());
        addIfValid(valids, "YiXuan", params.getMercuryMediaId(), params.getMercuryMediaKey());
        addIfValid(valids, "oneway", params.getOneWayAppId());
        addIfValid(valids, "tuia2", params.getTuiaAppKey());
        addIfValid(valids, "baidu", params.getBaiduAppId());
        addIfValid(valids, "WangMai", params.getWangMaiAppKey(), params.getWangMaiApptoken());
        addIfValid(valids, "Klein", params.getKleinAppId());
        addIfValid(valids, "Mustang", params.getMustangAppId());
        addIfValid(valids, "inmobi", params.getInmobiAppId());
        addIfValid(valids, "bingomobi", params.getBingomobiAppId());
        addIfValid(valids, "IQIYI", params.getIqiyiAppId());
        // Literal ids are non-empty, so these entries skip the id check and depend only on whether
        // the loader finds the SDK.
        addIfValid(valids, "Qihoo360", "Qihoo360");
        addIfValid(valids, "Umeng", params.getUmAppKey(), params.getUmAppSecret());
        // Registered by reflection without an id check, and not added to valids, so it is not part
        // of the reported list.
        registerSource("HuDong", HuDongAdSource.class);
        addIfValid(valids, "mobtech", params.getMobTechAppKey(), params.getMobTechAppSecret());
        addIfValid(valids, "OPPO", params.getOppoAppId());
        addIfValid(valids, "VIVO", params.getVivoAppId());
        addIfValid(valids, "QTT", "qtt");
        addIfValid(valids, "HUAWEI", "Huawei");
        // Reports which sources loaded before any preload, so the statistics reflect only
        // availability.
        StatisticsManager.getIns(SceneAdSdk.getApplication()).doAdComponentContainStatistics(valids);
        if (shouldPreload()) {
            preload();
        }
    }

    /**
     * 动态加入尚未初始化的广告源配置，该列表可以为因为某些sdk不存在导致没有添加的广告源
     */
    public void checkDynamicIds() {
        Map<String, AdSourceIDConfig> allIdsMap = AdSourceIdConfigManager.getInstance().getAllConfigs();
        for (String key : allIdsMap.keySet()) {
            AdSourceIDConfig ids = allIdsMap.get(key);
            if (!initializedSources.contains(key) && ids != null) {
                List<String> idList = new ArrayList<>();
                // 按 appId、appKey、appSecret 的顺序收集
                if (!TextUtils.isEmpty(ids.appId)) {
                    idList.add(ids.appId);
                }
                if (!TextUtils.isEmpty(ids.appKey)) {
                    idList.add(ids.appKey);
                }
                if (!TextUtils.isEmpty(ids.appSecret)) {
                    idList.add(ids.appSecret);
                }
                String[] dynamicIds = idList.toArray(new String[0]);

                if (SceneAdSdk.isDebug()) {
                    LogUtils.logd("xmscenesdk_AD_SOURCE", "开始动态初始化 adSource : " + key + " " + ids.toString());
                    LogUtils.logd("xmscenesdk_AD_SOURCE", "开始动态初始化 adSource : " + key + " " + Arrays.toString(dynamicIds));
                }

                if (sourceClasses.containsKey(key)) {
                    LogUtils.logd("xmscenesdk_AD_SOURCE", "非组件化广告源");
                    createRegisteredSource(key, dynamicIds);
                } else {
                    LogUtils.logd("xmscenesdk_AD_SOURCE", "组件化的广告源");
                    // Failure leaves the key out of initializedSources, so a later call tries it
                    // again.
                    initSourceIfValid(key, dynamicIds);
                }
            } else {
                LogUtils.logd("xmscenesdk_AD_SOURCE", "adSource : " + key + ", 已初始化过，不覆盖 ");
            }
        }
    }

    public AdSource generateTargetAdSource(String sourceName) {
        // Never returns null: a missing SDK yields an EmptyAdSource carrying the requested name.
        AdSource adSource = AdComponentLoaderFactory.tryCreateAdSource(sourceName);
        if (adSource != null) {
            LogUtils.logi("xmscenesdk_AD_LOAD", "add source: " + sourceName);
        } else {
            LogUtils.loge("xmscenesdk_AD_LOAD", "配置了" + sourceName + "广告ID,但" + sourceName + "广告相关SDK依赖 不存在====" + sourceName + "广告初始化失败");
            adSource = new EmptyAdSource(sourceName);
        }
        return adSource;
    }

    /**
     * 根据类型获取对应的AdSource
     *
     * @param name 广告源类型
     */
    public AdSource getAdSource(String name) {
        // The lookup is case-sensitive against getSourceType values, unlike the upper-cased
        // initializedSources set.
        return sources.get(name);
    }

    /**
     * 获取当前所有的广告源
     */
    public List<AdSource> getAdSourceList() {
        // Returns a copy, so callers can change the list without touching the map.
        return new ArrayList<>(sources.values());
    }

    public void personalEnable(boolean enable) {
        if (sources == null) {
            LogUtils.logw(null, "未初始化, 设置不生效");
            return;
        }
        for (AdSource adSource : sources.values()) {
            // Sent to every stored entry, including EmptyAdSource placeholders.
            adSource.personalEnable(enable);
        }
    }

    public void preload() {
        if (preloaded) {
            return;
        }

        for (String sourceName : preloadSourceNames) {
            AdSource adSource = getAdSource(sourceName);
            // The isReady check is repeated inside the lock, so callers racing past the first
            // check initialize the source only once.
            if (adSource != null && !adSource.isReady()) {
                synchronized (sourceName) {
                    if (!adSource.isReady()) {
                        adSource.init(SceneAdSdk.getApplication(), SceneAdSdk.getParams());
                    }
                }
            }
        }

        preloaded = true;
    }

    public void reInitSourceAfterPluginLoaded(List<String> sourceNames) {
        this.pluginSourceNames = sourceNames;
        // sourceNames must be non-null, because this log line calls toArray before
        // createPluginAdSources reaches its own null check.
        LogUtils.logw(null, "found plugin ad source : " + Arrays.toString(this.pluginSourceNames.toArray()));
        createPluginAdSources();
    }
}
