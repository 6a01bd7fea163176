package unnamed;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

/**
 * Listens to the app download that a CSJ ad of the given loader starts.
 */
public class CsjDownloadListener implements TTAppDownloadListener {

    /**
     * The loader whose ad started the download.
     */
    private final AdLoader loader;

    public CsjDownloadListener(AdLoader loader) {
        this.loader = loader;
    }
}
