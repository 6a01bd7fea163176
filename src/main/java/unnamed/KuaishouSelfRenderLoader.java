/*
 * Self-rendered ads reuse KuaiShouNativeLoader whole. This class adds nothing beyond passing its
 * constructor arguments through, so loading and rendering behave as they do for native ads.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * 快手自渲染广告：与原生广告一样加载，由 app 的渲染器排版
 */
public class KuaishouSelfRenderLoader extends KuaiShouNativeLoader {

    public KuaishouSelfRenderLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener listener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, listener, params, sceneAdId);
    }
}
