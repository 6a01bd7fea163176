/*
 * Declares one factory method that turns loaded native ad data into a non-null ad view.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;

/**
 * 广告View工厂，提供广告View构建
 */
public interface AdViewFactory {

    @NonNull
    NativeAdView create(@NonNull Context context, @NonNull NativeAd<?> adData);
}
