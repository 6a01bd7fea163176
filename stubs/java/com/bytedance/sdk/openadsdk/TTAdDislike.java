// Stand-in for the CSJ (Pangle) ad SDK: the "not interested" (close) choice of an express ad.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    /** onShow and onSelected have empty defaults: some callers implement only onCancel. */
    interface DislikeInteractionCallback {
        default void onShow() {
        }

        default void onSelected(int position, String value, boolean enforce) {
        }

        void onCancel();
    }
}
