package com.obraren.sceneadsdk.adcore.config.data;

/**
 * The SDK's config as a result carries it.
 */
public class ConfigBean {
}
