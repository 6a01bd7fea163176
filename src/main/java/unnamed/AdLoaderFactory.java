/*
 * Picks the ad loader class for an ad source and a position: the source's type string chooses the
 * SDK, and the position's ad type number chooses the format. Only "KuaiShou" is matched, and each
 * listed ad type gets its own Kuaishou loader built from the same six arguments. Every other
 * combination, and any null input, returns null, so callers must handle a missing loader.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

public class AdLoaderFactory {

    public static AdLoader createAdLoader(final Context context,
                                          final AdSource adSource,
                                          final PositionConfigBean.PositionConfigItem positionConfigItem,
                                          final IAdListener adListener,
                                          final AdWorkerParams adWorkerParams,
                                          String sceneAdId) {

        //sdk广告类型
        String sourceType = adSource != null ? adSource.getSourceType() : "";
        //广告样式类型
        int adType = positionConfigItem != null ? positionConfigItem.getAdType() : -1;
        // Stays null for any source type or ad type with no case below; callers receive that null
        // as is.
        AdLoader adLoader = null;

        // A null adSource becomes "" before this switch, so it reaches default instead of throwing
        // on a null string switch.
        switch (sourceType) {


            // 快手
            case "KuaiShou":
                // A null position item gives -1 and lands in default, as do 6, 8 and any number
                // above 10. Example: "KuaiShou" with 3 builds a KuaishouBannerLoader.
                switch (adType) {
                    case 1:
                        adLoader = new KuaishouFullScreenLoader(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                        break;
                    case 2:
                        adLoader = new KuaishouRewardVideoLoader(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                        break;
                    case 3:
                        adLoader = new KuaishouBannerLoader(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                        break;
                    case 4:
                        adLoader = new KuaiShouNativeLoader(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                        break;
                    case 5:
                        adLoader = new KuaishouSelfRenderLoader(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                        break;
                    case 7:
                        adLoader = new KuaishouFeedLoader(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                        break;
                    case 9:
                        adLoader = new KuaishouDrawVideoLoader(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                        break;                        
                    case 10:
                        adLoader = new KuaishouInterstitialLoader(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }
        return adLoader;
    }
}
