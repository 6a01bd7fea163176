/*
 * Shows a native ad inside a supplied container. bindViews wires the views and close area, and
 * layoutAdImage sizes the image. loadAd pops the head of nativeAds and registers it through
 * showNativeAd, or requests more when the queue is empty. NativeAdLoadListener fills the queue
 * through the package-private fields. showAd makes the container visible only when adReady is set.
 * hideAd and the close area hide it and immediately prepare the next ad, and release drops the
 * client, slot and listeners.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.report.k;
import com.cmcm.cmgame.utils.m;
import com.cmcm.cmgame.utils.q;
import com.cmcm.cmgame.utils.v;

import java.util.ArrayList;
import java.util.List;

public class NativeAdView {
    String posId;
    private ViewGroup container;
    private ImageView adImage;
    private Button downloadButton;


    private ImageView iconView;
    private TextView titleView;
    private TextView descriptionView;
    private Button detailButton;
    private ImageView logoView;
    private String gameName;
    private String reportTag;
    TTAdNative.NativeAdListener nativeListener;
    private TTAdNative.InteractionAdListener interactionListener;
    private List<String> adPriorities = new ArrayList<>();
    /**
     * Set on the first onAdShow for the current ad, so each registered ad reports at most one
     * impression; showNativeAd clears it.
     */
    private boolean exposed;
    /**
     * posId, adReady, retryCount, adClient, adSlot, nativeListener and nativeAds are
     * package-private so that NativeAdLoadListener can read and update them.
     */
    boolean adReady = false;
    int retryCount = 0;
    TTAdNative adClient;
    AdSlot adSlot;
    List<TTNativeAd> nativeAds =  new ArrayList<>();

    public NativeAdView(ViewGroup container) {
        this.exposed = false;
        this.container = container;
        Log.d("gamesdk_InterAD", "mGameName - " + this.gameName);
        initAdPriority();
        bindViews();
    }


    private void resetAd() {
        nativeAds.clear();
        adSlot = null;
        // Clearing the queue and slot means a rebound position starts without stale ads.
        d();
    }

    private void initAdPriority(){
        if (adPriorities.isEmpty()){
            adPriorities.add("key_ad_tt");
            Log.d("gamesdk_InterAD", "initAdPriority default ad：key_ad_tt");
        }
    }

    private void bindViews() {
        this.adImage =  container.findViewById(R.id.cmgame_sdk_image_view_ad);
        this.iconView = container.findViewById(R.id.cmgame_sdk_icon_ad);
        this.titleView = container.findViewById(R.id.cmgame_sdk_ad_title);
        this.descriptionView = container.findViewById(R.id.cmgame_sdk_text_ad);
        this.downloadButton = container.findViewById(R.id.cmgame_sdk_button_ad_download);
        this.detailButton = container.findViewById(R.id.cmgame_sdk_button_ad_detail);
        this.logoView =  container.findViewById(R.id.cmgame_sdk_old_interaction_ad_logo);

        // The close area hides with INVISIBLE, keeping layout space, and calls loadAd so the next
        // ad is registered before the next showAd.
        RelativeLayout closeButton = this.container.findViewById(R.id.cmgame_sdk_close_button_area);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (container != null) {
                    container.setVisibility(View.INVISIBLE);
                    loadAd();
                    if (interactionListener != null) {

                    }
                }
            }
        });
        layoutAdImage();
    }

    private void layoutAdImage() {
        int screenW = v.h(q.g());
        // Height is screenW * 0.527, truncated; for example, 1080 gives 569. The logo's top margin
        // is that height minus v.a(q.g(), 30).
        int imageHeight = (int) (screenW * 0.527);
        // These casts require the views to sit in a RelativeLayout; otherwise they throw
        // ClassCastException.
        RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) adImage.getLayoutParams();
        imageLayoutParams.height = imageHeight;
        adImage.setLayoutParams(imageLayoutParams);

        int logoTopMargin = (int) (imageHeight - v.a(q.g(), 30));
        RelativeLayout.LayoutParams logoParams = (RelativeLayout.LayoutParams) logoView.getLayoutParams();
        logoParams.topMargin = logoTopMargin;
        logoView.setLayoutParams(logoParams);
    }

    private native void w(TTNativeAd nativeAd);

    private native void d();

    final void loadAd() {
        try {
            // With an empty queue, adReady is cleared and more ads are requested only when client,
            // slot and listener are all set; otherwise d() is called. A request also resets
            // retryCount so the listener's retries start from zero.
            if (nativeAds == null || nativeAds.size() <= 0) {
                adReady = false;
                if (adClient != null && adSlot != null && nativeListener != null) {
                    adClient.loadNativeAd(adSlot, nativeListener);
                    retryCount = 0;
                }else {
                    d();
                }
            }
            else {
                // With a non-empty queue, the head ad is registered and then removed, so each
                // queued ad is shown once. Any exception is printed and swallowed, keeping
                // whatever state was already set.
                adReady = true;
                TTNativeAd nativeAd = nativeAds.get(0);
                w(nativeAd);
                showNativeAd(nativeAd);
                nativeAds.remove(nativeAd);
                retryCount = 0;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    final void reportAd(byte actionType) {
        sendReport(actionType, "");
    }

    private void sendReport(byte actionType, String materialId) {
        k reporter = new k(); String title = "游戏内插屏"; String reportId = "今日头条";
        reporter.q(this.gameName, this.posId, materialId, actionType, title, this.gameName, "插屏",reportId);
    }

    private void showNativeAd(final TTNativeAd card){
       exposed = false;
        List<View> clickViews = new ArrayList<>();
        clickViews.add(this.adImage);
        clickViews.add(this.downloadButton);
        clickViews.add(this.detailButton);
        clickViews.add(this.iconView);
        clickViews.add(this.titleView);
        clickViews.add(this.descriptionView);
        // The same list is passed as both click and creative views, so all six views are
        // registered for both kinds of interaction.
        card.registerViewForInteraction(this.container, clickViews, clickViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                Log.d("gamesdk_InterAD", "onAdClicked");
                // Both click callbacks send action 2 with the ad title as the material id.
                sendReport((byte) 2, ad != null ? ad.getTitle() : "");
				m.h(reportTag, 5, 2);
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                Log.d("gamesdk_InterAD", "onAdCreativeClick");
                sendReport((byte) 2, ad != null ? ad.getTitle() : "");
				m.h(reportTag, 5, 2);
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                String adId = ad != null ? ad.getTitle() : "";
                // Only the first show of this ad is reported; later onAdShow calls just log.
                if (!exposed) {
                    exposed = true;
                    Log.d("gamesdk_InterAD", "onAdShow mTTPosId: " + posId);
                    sendReport((byte) 1, adId);
					m.h(reportTag, 5, 1);
                } else{
                    Log.d("gamesdk_InterAD", "onAdShow and not report");
                }
            }
        });
    }

    private boolean hasAdPriority() {
        return adPriorities != null && !adPriorities.isEmpty();
    }

    private boolean updateVisibility(Activity host) {
        // When no ad is ready the container becomes GONE, taking no space, and action 4 is
        // reported; the return value mirrors adReady.
        this.container.setVisibility(adReady ? View.VISIBLE : View.GONE);
        if (!adReady) {
            reportAd((byte) 4);
        }
        return adReady;
    }

    public void bindAd(String posId, String gameName, String reportTag) {
        this.posId = posId;
        this.gameName = gameName;
        this.reportTag = reportTag;
        resetAd();
    }

    public boolean hideAd() {
        if (this.container == null) {
            return false;
        }
        // Returns true only when it actually hid a visible container; that path also prepares the
        // next ad.
        if (this.container.getVisibility() == View.VISIBLE) {
            this.container.setVisibility(View.INVISIBLE);
            loadAd();
            return true;
        }
        return false;
    }

    public boolean showAd(Activity host) {
        // The default entry added by the constructor satisfies this check.
        if (hasAdPriority()) {
            return updateVisibility(host);
        }
        return false;
    }

    public void release() {
        // After this, loadAd finds no client and falls through to d() instead of requesting ads.
        adSlot = null;
        adClient = null;
        nativeListener = null;
        interactionListener = null;
    }
}
