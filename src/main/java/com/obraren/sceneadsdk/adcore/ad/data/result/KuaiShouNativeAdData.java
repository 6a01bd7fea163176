/*
 * Adapts a Kuaishou KsNativeAd to NativeAd. The material getters read straight from the ad object,
 * and image urls are collected once. Registering views hands them to the Kuaishou SDK, whose show
 * and click callbacks become the listener's events.
 */
package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 快手原生广告数据
 */
public class KuaiShouNativeAdData extends NativeAd<KsNativeAd> {

    public KuaiShouNativeAdData(KsNativeAd nativeAd, IAdListener listener) {
        super(nativeAd, listener);
    }

    public KsNativeAd getKsNativeAd() {
        return mNativeAdObj;
    }

    @Override
    public String getTitle() {
        return mNativeAdObj.getAppName();
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getAdDescription();
    }

    @Override
    public String getIconUrl() {
        return mNativeAdObj.getAppIconUrl();
    }

    @Override
    public List<String> getImageUrlList() {
        // Built on the first call and cached in mImageUrlList, so later calls return the same
        // list. A null image list from the SDK gives an empty list, not null.
        if (mImageUrlList == null) {
            mImageUrlList = new ArrayList<>();
            List<KsImage> images = mNativeAdObj.getImageList();
            if (images != null) {
                for (KsImage image : images) {
                    mImageUrlList.add(image.getImageUrl());
                }
            }
        }
        return mImageUrlList;
    }

    @Override
    public int getAdTag() {
        // 0 means no badge drawable is supplied for Kuaishou ads.
        return 0;
    }

    @Override
    public String getSource() {
        return mNativeAdObj.getAdSource();
    }

    @Override
    public String getBtnText() {
        String text = mNativeAdObj.getActionDescription();
        // The fixed label stands in when the SDK gives no call-to-action text, whether null or
        // empty.
        return TextUtils.isEmpty(text) ? "查看详情" : text;
    }

    @Override
    public String getSourceType() {
        return "KuaiShou";
    }

    /** True for an app-download ad (interaction type 1). */
    @Override
    public boolean isIsApp() {
        return mNativeAdObj.getInteractionType() == 1;
    }

    @Override
    public void unRegisterView() {
    }

    @Override
    public View getAdvancedView() {
        return null;
    }

    @Override
    protected void doRegister(ViewGroup container, List<View> clickViews) {
        // Without a container and at least one click view nothing is registered, so no show or
        // click will ever be reported for this ad.
        if (container == null || clickViews == null || clickViews.isEmpty()) {
            return;
        }
        // The SDK reports the show itself through onAdShow, forwarded as onAdShowed; a click on
        // any given view comes back through onAdClicked.
        mNativeAdObj.registerViewForInteraction(container, clickViews, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ad) {
                notifyAdClick();
            }

            @Override
            public void onAdShow(KsNativeAd ad) {
                notifyAdShow();
            }
        });
    }
}
