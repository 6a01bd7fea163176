/*
 * Picks an ad loader for a source and position: only a source of type "HuDong" with position ad
 * type 1 gets a new HuDongAdLoader. Every other combination returns null, so callers must check
 * the result.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

public class HuDongAdLoaderFactory {

    public static AdLoader createAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                                          IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {

        // A null source maps to an empty tag and a null item maps to -1. Neither matches a case,
        // so null inputs fall through to the null return instead of throwing.
        String sourceTag = adSource == null ? "" : adSource.getSourceType();
        int adType = positionConfigItem == null ? -1 : positionConfigItem.getAdType();

        switch (sourceTag) {
            case "HuDong":
                switch (adType) {
                    case 1:
                        return new HuDongAdLoader(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                }
                break;
        }
        return null;
    }
}
