// Stand-in for the Kuaishou ad SDK: how a video ad plays. The placeholder plays none, so the
// settings are accepted and ignored.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {

    public static class Builder {

        public Builder showLandscape(boolean landscape) {
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}
