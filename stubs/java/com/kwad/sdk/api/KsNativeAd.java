// Stand-in for the Kuaishou ad SDK: a native (self-rendered) ad.
package com.kwad.sdk.api;

public class KsNativeAd {

    KsNativeAd() {
    }

    public int getECPM() {
        return AdPlaceholder.ECPM;
    }

    /** There is no network to tell of the price the ad won at. */
    public void setBidEcpm(int ecpm) {
    }
}
