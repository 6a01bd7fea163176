/*
 * Describes a bid request as plain public fields that fastjson maps to short JSON keys through
 * @JSONField, such as requestId to id and impressions to imp. Nested static classes hold the
 * impression with its optional video, the app, the device with its geo and extension data, and
 * request-level extension flags. Fields marked @Nullable may be left unset. Boxed Integer and
 * Boolean types let such values stay null instead of taking 0 or false, while primitive int fields
 * always carry a number, 0 when never assigned.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class BidRequest {

    @JSONField(name = "id")
    public String requestId;

    /**
     * Nullable list of currency codes for the whole request; each impression also carries its own
     * bidFloorCurrency.
     */
    @JSONField(name = "cur")
    @Nullable
    public List<String> currencies;

    @JSONField(name = "imp")
    public List<BidImpression> impressions;

    @JSONField(name = "device")
    public BidDevice device;

    @JSONField(name = "app")
    public BidApp app;

    @JSONField(name = "ext")
    public BidRequestExt ext;

    public static class BidImpression {
        @JSONField(name = "id")
        public String impressionId;

        @JSONField(name = "bidfloorcur")
        public String bidFloorCurrency;

        @JSONField(name = "tagid")
        public String tagId;

        /**
         * Null when the impression is not a video slot; the width and height inside are primitives
         * and default to 0.
         */
        @JSONField(name = "video")
        @Nullable
        public BidVideo video;

        public static class BidVideo {
            @JSONField(name = "w")
            public int width;
            @JSONField(name = "h")
            public int height;
            /**
             * Boxed so an unset duration remains null rather than becoming 0.
             */
            @JSONField(name = "minduration")
            @Nullable
            public Integer minDuration;
            @JSONField(name = "maxduration")
            @Nullable
            public Integer maxDuration;
        }
    }

    public static class BidApp {
        @JSONField(name = "id")
        public String appId;

        @JSONField(name = "name")
        @Nullable
        public String appName;

        @JSONField(name = "bundle")
        public String bundle;
    }

    public static class BidDevice {
        @JSONField(name = "geo")
        @Nullable
        public BidGeo geo;

        @JSONField(name = "make")
        @Nullable
        public String make;

        @JSONField(name = "model")
        @Nullable
        public String model;

        @JSONField(name = "osv")
        @Nullable
        public String osVersion;

        /**
         * Starts as "Android" for every new instance, but may be overwritten or set to null.
         */
        @JSONField(name = "os")
        @Nullable
        public String os = "Android";

        @JSONField(name = "devicetype")
        @Nullable
        public String deviceType;

        @JSONField(name = "language")
        @Nullable
        public String language;

        /**
         * Screen size and connection type are primitives, so each reads 0 when a caller never
         * assigns it.
         */
        @JSONField(name = "w")
        public int width;

        @JSONField(name = "h")
        public int height;

        @JSONField(name = "connectiontype")
        public int connectionType;

        @JSONField(name = "ipv6")
        public String ipv6;

        @JSONField(name = "ip")
        public String ip;

        @JSONField(name = "ua")
        public String userAgent;

        @JSONField(name = "ifa")
        public String advertisingId;

        @JSONField(name = "ext")
        public BidDeviceExt ext;

        public static class BidDeviceExt {
            @JSONField(name = "oaid")
            public String oaid;

            @JSONField(name = "android_id")
            public String androidId;

            @JSONField(name = "time_zone")
            @Nullable
            public String timeZone;
        }

        public static class BidGeo {
            /**
             * Coordinates are held as strings, not numbers, so they are written with whatever
             * formatting the caller chose.
             */
            @JSONField(name = "lat")
            public String latitude;

            @JSONField(name = "long")
            public String longitude;

            @JSONField(name = "country")
            public String country;
        }
    }

    public static class BidRequestExt {

        @JSONField(name = "buyer_id")
        public String buyerId;

        /**
         * Null here means the capability is unknown, which differs from an explicit false.
         */
        @JSONField(name = "wx_installed")
        @Nullable
        public Boolean wxInstalled;

        @JSONField(name = "support_splash_zoomout")
        @Nullable
        public Boolean supportSplashZoomout;

        @JSONField(name = "support_h265")
        @Nullable
        public Boolean supportH265;

        @JSONField(name = "opensdk_ver")
        @Nullable
        public String openSdkVersion;
    }

}
