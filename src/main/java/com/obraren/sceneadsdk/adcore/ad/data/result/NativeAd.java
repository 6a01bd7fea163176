package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.view.View;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.core.IAdListener;

import java.util.Collections;
import java.util.List;

/**
 * A native ad's material from a network's ad object, and the registering of the views that show
 * it. Shows and clicks are told to the listener.
 *
 * @param <T> the network's ad object
 */
public abstract class NativeAd<T> {

    protected T mNativeAdObj;
    protected List<String> mImageUrlList;
    /**
     * May be null; then shows and clicks are dropped.
     */
    private IAdListener adListener;

    public NativeAd(T nativeAdObj, IAdListener adListener) {
        this.mNativeAdObj = nativeAdObj;
        this.adListener = adListener;
    }

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getIconUrl();

    public abstract List<String> getImageUrlList();

    /** The network's ad badge drawable. */
    public abstract int getAdTag();

    public abstract String getSource();

    public abstract String getBtnText();

    public abstract String getSourceType();

    /** True when the ad downloads an app. */
    public abstract boolean isIsApp();

    public abstract void unRegisterView();

    /** The network's own view of the ad (such as a video), or null. */
    public abstract View getAdvancedView();

    public void setAdListener(IAdListener adListener) {
        // Later shows and clicks go to the new listener.
        this.adListener = adListener;
    }

    /** Makes the given views of the rendered ad clickable. */
    public void registerView(ViewGroup container, List<View> clickViews) {
        doRegister(container, clickViews);
    }

    public void registerView(ViewGroup container, View view) {
        doRegister(container, view);
    }

    protected void doRegister(ViewGroup container, View view) {
        // The singleton list cannot be changed, so subclasses must not add to or remove from
        // clickViews.
        doRegister(container, Collections.singletonList(view));
    }

    protected abstract void doRegister(ViewGroup container, List<View> clickViews);

    protected void notifyAdShow() {
        if (adListener != null) {
            adListener.onAdShowed();
        }
    }

    protected void notifyAdClick() {
        if (adListener != null) {
            adListener.onAdClicked();
        }
    }
}
