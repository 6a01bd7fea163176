// Stand-in for the CSJ (Pangle) ad SDK: its constants.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int INTERACTION_TYPE_DOWNLOAD = 4;

    /** The scene a full-screen video is shown in. */
    enum RitScenes {
        GAME_GIFT_BONUS
    }
}
