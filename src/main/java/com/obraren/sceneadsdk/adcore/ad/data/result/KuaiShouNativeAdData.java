package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsNativeAd;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

import java.util.Collections;
import java.util.List;

/**
 * A Kuaishou native ad. The Kuaishou SDK in the app gives no material for it (no title, text or
 * images), so only its source is named; registering its views shows it, and a click on them is
 * its click.
 */
public class KuaiShouNativeAdData extends NativeAd<KsNativeAd> {

    public KuaiShouNativeAdData(KsNativeAd nativeAd, IAdListener adListener) {
        super(nativeAd, adListener);
    }

    public KsNativeAd getKsNativeAd() {
        return mNativeAdObj;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public List<String> getImageUrlList() {
        return Collections.emptyList();
    }

    @Override
    public int getAdTag() {
        return 0;
    }

    @Override
    public String getSource() {
        return "快手";
    }

    @Override
    public String getBtnText() {
        return null;
    }

    @Override
    public String getSourceType() {
        return "KuaiShou";
    }

    @Override
    public boolean isIsApp() {
        return false;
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
        for (View view : clickViews) {
            view.setOnClickListener(v -> notifyAdClick());
        }
        notifyAdShow();
    }
}
