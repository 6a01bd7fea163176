/*
 * Lists the SDK's log categories; each constant pairs the text that LogConfigManager looks for
 * inside a log tag with a description of the category.
 */
package com.obraren.sceneadsdk.base.log;

import androidx.annotation.Keep;

/**
 * 日志配置枚举
 */
@Keep
public enum LogConfigE {

    /**
     * 用户相关，停运，注销，归因，OAID，设备ID
     */
    @Keep
    USER_TAG("xmscenesdk_USER", "用户相关，停运，注销，归因，OAID，设备ID"),

    /**
     * 埋点批量上传请求
     */
    @Keep
    AD_STAT_UPLOAD_TAG("xmscenesdk_STAT_UPLOAD", "埋点批量上传请求"),

    /**
     * 发起埋点
     */
    @Keep
    AD_STATIST_LOG("xmscenesdk_AD_STATIST","发起埋点"),

    /**
     * 广告展示次数记录
     */
    @Keep
    RECORD_AD_SHOW_COUNT("xmscenesdk_RECORD_AD_SHOW_COUNT","广告展示次数记录"),

    /**
     * 广告加载相关
     */
    @Keep
    AD_LOAD("xmscenesdk_AD_LOAD","广告加载相关"),

    /**
     * 高价值广告加载相关
     */
    @Keep
    HIGH_ECPM("xmscenesdk_AD_HIGH_ECPM", "高价值广告加载相关"),

    /**
     * 广告接口请求相关
     */
    @Keep
    NET_REQUEST("xmscenesdk_NET_REQUEST","广告接口请求相关"),


    /**
     * SDK内置神策功能
     */
    @Keep
    INNER_SENSORS_DATA("xmscenesdk_INNER_SENSORS_DATA","SDK内置神策功能"),

    /**
     * 风控相关，cdid，数美等
     */
    @Keep
    WIND_CONTROL("xmscenesdk_WIND_CONTROL","风控相关，cdid，数美等"),

    /**
     * 内部导量
     */
    @Keep
    INSIDE_GUIDE("xmscenesdk_INSIDE_GUIDE","内部导量"),

    /**
     * 锁屏
     */
    @Keep
    LOCK_SCREEN("xmscenesdk_LOCK_SCREEN","锁屏"),

    /**
     * 插件化相关
     */
    @Keep
    PLUGIN("xmscenesdk_PLUGIN", "插件化相关"),

    /**
     * 行为回传相关
     */
    @Keep
    BEHAVIOR("xmscenesdk_BEHAVIOR", "行为回传相关"),

    /**
     * 广告源配置相关
     */
    @Keep
    AD_SOURCE("xmscenesdk_AD_SOURCE", "广告源配置相关"),

    /**
     * 推送相关
     */
    @Keep
    PUSH("xmscenesdk_PUSH", "推送相关"),

    /**
     * 广告过频
     */
    @Keep
    AD_LOADER_INTERCEPT("xmscenesdk_AD_LOADER_INTERCEPT", "广告过频")

    ;

    /**
     * Text searched for inside log tags, e.g. PLUGIN's "xmscenesdk_PLUGIN" is the same text
     * PluginController passes as its log tag.
     */
    private final String value;
    /**
     * Human-readable description of the category; tag matching does not read it.
     */
    private final String desc;

    /**
     * Values come from the constant list above; both fields are final, so a constant's tag text
     * cannot change at run time.
     */
    LogConfigE(String value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public String getValue() {
        return value;
    }

}
