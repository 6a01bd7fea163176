/*
 * Contract for a bidding step: given an ad loader, it reports a bid price as a string through a
 * one-method callback, and it exposes a type code.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

public interface AdBiddingHandler {

    /**
     * 竞价
     * @param adLoader 广告加载器
     * @param adListener 监听
     */
    void bidWithCallback(AdLoader adLoader, StringCallback adListener);

    void setCallback(StringCallback adListener);

    int getType();


    interface StringCallback {

        /**
         * 竞价的结果
         */
        void onResult(String ecpm);
    }

}
