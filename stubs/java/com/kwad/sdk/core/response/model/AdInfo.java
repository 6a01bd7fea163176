// Stand-in for the Kuaishou ad SDK: the facts of an ad's advertiser.
package com.kwad.sdk.core.response.model;

public class AdInfo {
    public AdBaseInfo adBaseInfo;

    public static class AdBaseInfo {
        public String appName;
        public String corporationName;
        public String appPackageName;
        public String productName;
        public String adDescription;
    }
}
