package com.obraren.sceneadsdk.adcore.ad.listener;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;

/**
 * The answer to a position config request.
 */
public interface IPositionConfigListener {

    /**
     * Called with the config when the request returns one.
     */
    void onGetConfigSuccess(PositionConfigBean configBean);

    void onGetConfigFail(int code, String message);
}
