package com.obraren.scenead.ext;

import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;

/**
 * A SceneAdExtListener that ignores every event; override the ones wanted.
 */
public class AdListenerAdapter extends SimpleAdListener implements SceneAdExtListener {
}
