/*
 * Registers the Kuaishou ad network with the shared AdSource base under the name "KuaiShou".
 */
package com.obraren.sceneadsdk.kuaishoucore;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;

/**
 * The Kuaishou network.
 */
public class KuaiShouSource extends AdSource {

    public KuaiShouSource() {
        super("KuaiShou");
    }
}
