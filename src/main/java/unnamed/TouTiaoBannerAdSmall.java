/*
 * Loads a banner through TouTiaoBannerAd with the express height set to 45.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * 小尺寸广告的加载，高度为：45
 */
public class TouTiaoBannerAdSmall extends TouTiaoBannerAd {

	public TouTiaoBannerAdSmall(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener listener, AdWorkerParams params, String sceneAdId) {
		super(context, adSource, positionConfigItem, listener, params, sceneAdId);
		// This is assigned after super returns, so any code in the parent constructor still sees
		// the parent's expressHeight.
		expressHeight = 45;
	}
}
