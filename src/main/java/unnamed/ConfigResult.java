package unnamed;

import com.obraren.sceneadsdk.adcore.config.data.ConfigBean;
import com.obraren.sceneadsdk.base.common.Result;

/**
 * Fixes Result's payload type to ConfigBean; adds no behaviour.
 */
public class ConfigResult extends Result<ConfigBean> {

    public ConfigResult(int code, ConfigBean data) {
        super(code, data);
    }
}
