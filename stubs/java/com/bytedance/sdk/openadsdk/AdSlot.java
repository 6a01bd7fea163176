// Stand-in for the CSJ (Pangle) ad SDK: the description of an ad request. Only the code id, the
// ad count and the express size are used; the other settings are accepted and ignored.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    String codeId;
    int adCount = 1;
    float expressWidth;
    float expressHeight;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressWidth = width;
            slot.expressHeight = height;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder supportRenderControl() {
            return this;
        }

        public Builder withBid(String admarkup) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
