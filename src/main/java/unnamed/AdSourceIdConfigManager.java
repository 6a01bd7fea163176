package unnamed;

import com.obraren.sceneadsdk.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad source ids the server sent, keyed by the upper-cased source name.
 */
public class AdSourceIdConfigManager {

    /**
     * Made eagerly, so one map is shared by everyone who calls getInstance.
     */
    private static final AdSourceIdConfigManager INSTANCE = new AdSourceIdConfigManager();
    private final Map<String, AdSourceIDConfig> configs = new HashMap<>();

    public static AdSourceIdConfigManager getInstance() {
        return INSTANCE;
    }

    public Map<String, AdSourceIDConfig> getAllConfigs() {
        // Returns the live map, not a copy; anything put through it is seen by every caller.
        return configs;
    }
}
