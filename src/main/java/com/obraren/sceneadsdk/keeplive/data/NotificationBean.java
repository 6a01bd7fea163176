package com.obraren.sceneadsdk.keeplive.data;

import lombok.Data;

/**
 * The server's resident notification config: with nbarSwitch 1 the notification shows the
 * server's nbarObject instead of the default one.
 */
@Data
public class NotificationBean {

    private int nbarSwitch;
    private NbarObject nbarObject;

    /** The text of the server's notification. */
    @Data
    public static class NbarObject {
        private String title;
        private String content;
    }
}
