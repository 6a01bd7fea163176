package com.obraren.scenead.ext;

import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * The events an AdController passes on from its ad request: the SDK's IAdListener events.
 */
public interface SceneAdExtListener extends IAdListener {
}
