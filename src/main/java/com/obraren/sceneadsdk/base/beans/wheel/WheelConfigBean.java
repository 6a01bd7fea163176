package com.obraren.sceneadsdk.base.beans.wheel;

import java.io.Serializable;

/**
 * The wheel page's config, parsed from a wheel launch's param and handed to the page.
 */
public class WheelConfigBean implements Serializable {

    /**
     * Serializable so the bean can be passed to the page in an Intent. Fields must stay
     * serializable.
     */
    private String activityEntrance;
    private String activityId;

    public String getActivityEntrance() {
        return activityEntrance;
    }

    public void setActivityEntrance(String activityEntrance) {
        this.activityEntrance = activityEntrance;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    @Override
    public String toString() {
        // Lists both fields, with a null shown as "null".
        return "WheelConfigBean{activityEntrance=" + activityEntrance + ", activityId=" + activityId + "}";
    }
}
