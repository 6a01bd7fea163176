/*
 * Holds two strings that say how a page was reached, in plain mutable fields. Because it is
 * Serializable, it can be written with Java serialization, for example as an Intent extra.
 * toString prints both fields for logs.
 */
package com.obraren.sceneadsdk.base.common.ad;

import java.io.Serializable;

/**
 * Where a page of the SDK was entered from: the activity entrance and its source.
 */
public class SceneAdPath implements Serializable {

    private String activityEntrance;
    private String activitySource;

    /**
     * The no-argument constructor leaves both fields null until the setters fill them.
     */
    public SceneAdPath() {
    }

    public SceneAdPath(String activityEntrance, String activitySource) {
        this.activityEntrance = activityEntrance;
        this.activitySource = activitySource;
    }

    public String getActivityEntrance() {
        return activityEntrance;
    }

    public void setActivityEntrance(String activityEntrance) {
        this.activityEntrance = activityEntrance;
    }

    public String getActivitySource() {
        return activitySource;
    }

    public void setActivitySource(String activitySource) {
        this.activitySource = activitySource;
    }

    @Override
    public String toString() {
        // A null field prints as the text null.
        return "SceneAdPath{activityEntrance=" + activityEntrance + ", activitySource=" + activitySource + "}";
    }
}
