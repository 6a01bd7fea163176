// Stand-in for the Kuaishou ad SDK: an image of a native ad's material.
package com.kwad.sdk.api;

public class KsImage {
    private final String imageUrl;

    KsImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
