/*
 * An AdSource whose only setting is the type name "CSJ", passed to its base constructor.
 */
package com.obraren.sceneadsdk.csjcore;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;

/**
 * The CSJ network.
 */
public class CSJSource extends AdSource {

    public CSJSource() {
        super("CSJ");
    }
}
