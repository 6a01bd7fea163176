package com.obraren.sceneadsdk.base.services;

/**
 * The Tuia module: makes its ad source (an AdSource) for SourceManager.
 */
public interface ITuiaAdService {

    /**
     * Returned as Object, so callers must cast the result to AdSource.
     */
    Object generateTuiaFoxAdSource();
}
