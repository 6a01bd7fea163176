package com.obraren.sceneadsdk.adcore.ad.loader.config;

/**
 * Holds the product-wide ad rules once fetched. Until then, and for a position type the rules
 * leave out, the position limit is the default one.
 */
public class GlobalConfigManager {

    /** 30 minutes of cache, 8 s for a stratify group. */
    static final GlobalConfigBean.PositionLimitConfig DEFAULT_POSITION_LIMIT = new GlobalConfigBean.PositionLimitConfig(30, 8000);

    /**
     * Eager singleton; config stays null until setConfig.
     */
    private static final GlobalConfigManager INSTANCE = new GlobalConfigManager();
    private GlobalConfigBean config;

    public static GlobalConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces the whole rule set; null puts every lookup back on the defaults.
     */
    public void setConfig(GlobalConfigBean config) {
        this.config = config;
    }

    /** The fetched rules, or null before. */
    public GlobalConfigBean getConfig() {
        return config;
    }

    public GlobalConfigBean.PositionLimitConfig getPositionLimit(int positionType) {
        GlobalConfigBean.PositionLimitConfig limit = null;
        if (config != null && config.getPositionLimits() != null) {
            // A position type missing from the map falls back too.
            limit = config.getPositionLimits().get(positionType);
        }
        // The default is one shared, mutable object: changing a returned limit changes it for
        // every type without its own.
        return limit != null ? limit : DEFAULT_POSITION_LIMIT;
    }

    /** The show limits, or null before the rules are fetched. */
    public GlobalConfigBean.ShowLimitConfig getShowLimitConfig() {
        // Also null when the fetched rules carry no show limit.
        return config != null ? config.getShowLimit() : null;
    }
}
