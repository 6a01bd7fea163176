/*
 * Adapts a TTNativeAd to the NativeAd base type. Most getters read straight from the wrapped
 * mNativeAdObj, with fallbacks for a missing button text, icon or image list. Registration runs
 * through doRegister(ViewGroup, List), which picks a container, attaches a CsjDownloadListener
 * built from the stored loader, and maps the ad's click, creative-click and show callbacks onto
 * notifyAdClick and notifyAdShow. The single-view doRegister only reaches that path when the base
 * class lacks registerView.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.csjcore.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 穿山甲信息流广告数据
 */
public class CsjNativeAd extends NativeAd<TTNativeAd> {
    /**
     * Held only so that each registration can hand it to a new CsjDownloadListener.
     */
    private AdLoader loader;


    public CsjNativeAd(TTNativeAd nativeAd, IAdListener listener, AdLoader loader) {
        super(nativeAd, listener);
        this.loader = loader;
    }

    @Override
    public void doRegister(@NonNull ViewGroup container, @NonNull View view) {
        boolean supportRegisterView = false;
        try {
            // getDeclaredMethod sees only methods declared directly on NativeAd, not inherited
            // ones. It throws NoSuchMethodException when the method is absent. When the method
            // exists, this overload registers nothing itself.
            NativeAd.class.getDeclaredMethod("registerView", ViewGroup.class, List.class);
            supportRegisterView = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // 主SDK没有registerView时，把整个视图作为点击区域注册
        if (!supportRegisterView) {
            LogUtils.logw(null, "该版本主SDK，不支持仅素材可点击");
            List<View> clickViews = new ArrayList<>();
            // The list holds one entry, so it passes the non-empty check in the list overload.
            clickViews.add(view);
            doRegister(container, clickViews);
        }
    }

    @Override
    public int getAdTag() {
        return R.drawable.sceneadsdk_module_csj_ad_tag;
    }

    @Override
    public View getAdvancedView() {
        return mNativeAdObj.getAdView();
    }

    @Override
    public String getBtnText() {
        String text = mNativeAdObj.getButtonText();
        // Both null and empty text fall back to the fixed label.
        return TextUtils.isEmpty(text) ? "查看详情" : text;
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getDescription();
    }

    @Override
    public String getIconUrl() {
        TTImage image = mNativeAdObj.getIcon();
        // A missing icon yields a null URL instead of a NullPointerException.
        return image != null ? image.getImageUrl() : null;
    }

    @Override
    public List<String> getImageUrlList() {
        // The list is built once and cached in mImageUrlList, and later calls return that same
        // list. A null image list from the ad leaves it empty rather than null.
        if (mImageUrlList == null) {
            mImageUrlList = new ArrayList<>();
            List<TTImage> imageList = mNativeAdObj.getImageList();
            if (imageList != null) {
                for (TTImage image : imageList) {
                    mImageUrlList.add(image.getImageUrl());
                }
            }
        }
        return mImageUrlList;
    }

    @Override
    public String getSource() {
        return mNativeAdObj.getSource();
    }

    @Override
    public String getTitle() {
        return mNativeAdObj.getTitle();
    }

    @Override
    public String getSourceType() {
        return "CSJ";
    }

    @Override
    public boolean isIsApp() {
        // True only for the download interaction type; every other type counts as not an app.
        return mNativeAdObj.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD;
    }

    @Override
    public void unRegisterView() {
        try {
            // Any exception from destroy is swallowed, so unregistering never throws.
            mNativeAdObj.destroy();
        } catch (Exception ignore) {

        }
    }

    @Override
    protected void doRegister(@NonNull ViewGroup container, @NonNull List<View> clickViews) {
        // Nothing is registered, and no download listener is set, when the ad is gone or there are
        // no click views.
        if (mNativeAdObj == null || clickViews == null || clickViews.size() <= 0) {
            return;
        }

        //未传容器时，取第一个点击视图或其父视图作为容器
        if (container == null) {
            // For example, if the first view is a TextView inside a FrameLayout, the FrameLayout
            // becomes the container. A detached non-group view leaves container null. The parent
            // cast assumes the parent is a ViewGroup.
            View view = clickViews.get(0);
            if (view instanceof ViewGroup) {
                container = (ViewGroup) view;
            } else if (view.getParent() != null) {
                container = (ViewGroup) view.getParent();
            }
        }
        // The clickable list and the creative list hold the same views, as separate copies of the
        // caller's list.
        List<View> clickList = new ArrayList<>(clickViews);
        List<View> creativeList = new ArrayList<>(clickViews);
        // The download listener is set before registration, once per call.
        mNativeAdObj.setDownloadListener(new CsjDownloadListener(this.loader));
        mNativeAdObj.registerViewForInteraction(container, clickList, creativeList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                notifyAdClick();
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                // Creative clicks report the same event as ordinary clicks, so callers see one
                // click type.
                notifyAdClick();
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                notifyAdShow();
            }
        });
    }
}
