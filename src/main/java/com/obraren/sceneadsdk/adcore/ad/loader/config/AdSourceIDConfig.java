package com.obraren.sceneadsdk.adcore.ad.loader.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The ids of one ad source sent by the server, for sources the app gave none for.
 */
public class AdSourceIDConfig {
    public String appId;
    public String appKey;
    public String appSecret;

    /** The non-empty ids in the order appId, appKey, appSecret. */
    public List<String> toList() {
        List<String> ids = new ArrayList<>();
        // Null and empty ids are skipped, so the list has 0 to 3 entries. With appKey empty it is
        // [appId, appSecret], and an index does not name a field.
        for (String id : new String[]{appId, appKey, appSecret}) {
            if (!TextUtils.isEmpty(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    @Override
    public String toString() {
        return "AdSourceIDConfig{appId=" + appId + ", appKey=" + appKey + ", appSecret=" + appSecret + "}";
    }
}
