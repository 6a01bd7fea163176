package unnamed;

import com.obraren.sceneadsdk.adcore.config.data.ConfigBean;
import com.obraren.sceneadsdk.base.common.b;

/**
 * Fixes b's payload type to ConfigBean; adds no behaviour.
 */
public class ConfigResult extends b<ConfigBean> {

    public ConfigResult(int code, ConfigBean data) {
        super(code, data);
    }
}
