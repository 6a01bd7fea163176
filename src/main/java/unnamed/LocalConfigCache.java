package unnamed;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

/**
 * The last position config fetched for each position, kept in preferences for when the config
 * server cannot be reached.
 */
public class LocalConfigCache {

    /**
     * A new wrapper each call over the same preferences file, opened through SceneAdSdk's
     * application.
     */
    private static PreferenceStore store() {
        return new PreferenceStore(SceneAdSdk.getApplication(), "scenesdk_position_config");
    }

    /** Keeps the config; a null config clears the position's entry. */
    public static void saveConfig(String positionId, PositionConfigBean config) {
        store().putString(positionId, config != null ? JSON.toJSONString(config) : "");
    }

    /** The kept config, or null. */
    public static PositionConfigBean getConfig(String positionId) {
        String json = store().getString(positionId);
        // An empty string, which is what a missing or cleared entry reads as, gives null without
        // parsing.
        return json.isEmpty() ? null : JSON.parseObject(json, PositionConfigBean.class);
    }
}
