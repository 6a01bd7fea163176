// Stand-in for the GDT (Tencent Youlianghui) ad SDK: its entry point, which is also its manager.
package com.qq.e.comm.managers;

import java.util.UUID;

public class GDTAdSdk {
    private static final GDTAdSdk MANAGER = new GDTAdSdk();

    private final String buyerId = UUID.randomUUID().toString();

    public static GDTAdSdk getGDTAdManger() {
        return MANAGER;
    }

    /** This install's id for server-to-server bid requests. */
    public String getBuyerId() {
        return buyerId;
    }
}
