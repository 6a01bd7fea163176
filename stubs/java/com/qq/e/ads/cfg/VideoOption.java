// Stand-in for the GDT (Tencent Youlianghui) ad SDK: how a native ad's video plays. The
// placeholder plays none, so the options are accepted and ignored.
package com.qq.e.ads.cfg;

public class VideoOption {

    public static final class AutoPlayPolicy {
        public static final int WIFI = 0;
    }

    public static class Builder {

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
