// Stand-in for the Kuaishou ad SDK: the description of an ad request. Only the position id is
// used; the reward callback's extra data is accepted and ignored.
package com.kwad.sdk.api;

import java.util.Map;

public class KsScene {
    final long posId;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public static class Builder {
        private final long posId;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder rewardCallbackExtraData(Map<String, String> extraData) {
            return this;
        }

        public KsScene build() {
            return new KsScene(posId);
        }
    }
}
