/*
 * Fetches the pre-download list from the mustang service's /api/preDownload/list. It passes the
 * parsed entries and the server's limit to ZhikeDownloadManager.preDownload; a failure is only
 * logged.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.PreDownloadDto;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.List;

/**
 * Asks the ad server which ad apps to download ahead of their ads ({"limit": n, "list":
 * [PreDownloadDto]}) and hands them to ZhikeDownloadManager.preDownload.
 */
public class PreDownloadRequester extends BaseNetController {

    public PreDownloadRequester(Context context) {
        super(context);
    }

    @Override
    protected String getServiceName() {
        return "commerce_xmustang_service";
    }

    public void request() {
        NetRequest.requestBuilder(context)
                .url(getUrl("/api/preDownload/list"))
                .success(data -> {
                    // optString gives "" when "list" is absent, and fastjson maps each array
                    // element onto a PreDownloadDto.
                    List<PreDownloadDto> list = JSON.parseArray(data.optString("list"), PreDownloadDto.class);
                    // When parsing yields null, nothing is handed on and no download starts.
                    if (list != null) {
                        // optInt gives 0 when "limit" is absent or cannot be read as an int; what
                        // a limit of 0 means is decided by preDownload.
                        ZhikeDownloadManager.getInstance(context).preDownload(list, data.optInt("limit"));
                    }
                })
                .fail(error -> LogUtils.logw(null, "preDownload list failed : " + error))
                .build().request();
    }
}
