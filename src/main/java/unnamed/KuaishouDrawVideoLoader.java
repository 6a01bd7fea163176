/*
 * Draw video ads load and show exactly as KuaishouFeedLoader does it. This subclass adds no
 * behaviour of its own and only passes its constructor arguments through unchanged.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * 快手 Draw 视频广告：与 KuaishouFeedLoader 一样加载 Draw 广告，放入 banner 容器
 */
public class KuaishouDrawVideoLoader extends KuaishouFeedLoader {

    public KuaishouDrawVideoLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener listener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, listener, params, sceneAdId);
    }
}
