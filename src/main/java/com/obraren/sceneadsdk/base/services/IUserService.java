package com.obraren.sceneadsdk.base.services;

import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;

/**
 * The account module's user actions.
 */
public interface IUserService {

    /**
     * The path records which entrance and source the request came from.
     */
    void addJddFirstCoin(SceneAdPath path);
}
