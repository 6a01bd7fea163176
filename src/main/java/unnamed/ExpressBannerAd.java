/*
 * Shows a bytedance express banner ad in a container the caller supplies, tracking display in
 * displayState: 3 is the starting and hidden state, 2 means a show was requested before the view
 * rendered, and 1 is set just before the view is attached. bindAds gives the first ad one shared
 * interaction listener and a dislike callback. onRenderSuccess stores the rendered view and
 * finishes a pending show when the state is 2. setContainer must be called before tryShow can
 * succeed, and hideAd returns the state to 3.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.report.k;
import com.cmcm.cmgame.utils.m;
import com.cmcm.cmgame.utils.o;
import com.cmcm.cmgame.utils.v;

import java.util.ArrayList;
import java.util.List;

public class ExpressBannerAd {

    private int displayState = 3;

    private Activity activity;
    private ViewGroup container;

    private TTAdNative adLoader;
    private AdSlot adSlot;
    List<TTNativeExpressAd> adList = new ArrayList<>();
    private TTNativeExpressAd.ExpressAdInteractionListener interactionListener;

    private String entryId;
    private String posId;
    private String sourceId;
    private View adView;

    public ExpressBannerAd(Activity activity) {
        v.a(activity, 142.0f);
        v.a(activity, 121.0f);

        this.activity = activity;
    }

    /**
     * Passes entryId, posId, the step byte and fixed labels to k.q; the steps used are 1 for show,
     * 2 for click, 21 for load error and 40 for render failure.
     */
    final void reportStat(byte step) {
        new k().q(entryId, posId, "", step,
                "模板banner", entryId, "模板banner", "今日头条");
    }

    final void bindAds(List<TTNativeExpressAd> ads) {
        // A null or empty list binds nothing; the interaction listener is created once and then
        // reused.
        if (ads == null || ads.isEmpty()) {
            return;
        }
        if (interactionListener == null) {
            createInteractionListener();
        }

        TTAdDislike.DislikeInteractionCallback dislikeCallback = new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onCancel() {

            }
        };

        // Only the first ad gets listeners, matching the load listener, which renders only that
        // ad.
        if (ads.size() > 0) {
            //绑定广告数据和广告样式
            ads.get(0).setExpressInteractionListener(interactionListener);
            ads.get(0).setDislikeCallback(activity, dislikeCallback);
        }
    }

    private void reportLoaded() {
        h(posId, entryId, sourceId);
    }

    private void createInteractionListener() {
        interactionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                ExpressBannerAd.this.reportStat((byte) 2);
                m.h(sourceId, 7, 2);
            }

            @Override
            public void onAdShow(View view, int type) {
                ExpressBannerAd.this.reportStat((byte) 1);
                m.h(sourceId, 7, 1);
            }

            @Override
            public void onRenderFail(View view, String message, int code) {
                ExpressBannerAd.this.reportStat((byte) 40);
                o.a("gamesdk_ExpressBanner", "express onRenderFail:" + code + ":" + message);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                adView = view;
                // Only a show requested earlier (state 2) is finished here; otherwise the view
                // waits for tryShow.
                if (displayState == 2) {
                    showAd();
                }
            }
        };
    }

    private boolean showAd() {
        if (container == null) {
            // container is not set yet.
            displayState = 3;
            return false;
        }
        // Marks the show as pending so onRenderSuccess can finish it; reportLoaded runs here and
        // again on the later successful show.
        if (adView == null) {
            // ad is not rendered yet.
            displayState = 2;
            reportLoaded();
            return false;
        }
        try {
            displayState = 1;
            // Old views are cleared so the container holds only this ad.
            container.removeAllViews();
            container.addView(adView);
            container.setVisibility(View.VISIBLE);

            reportLoaded();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void hideAd() {
        if (container != null) {
            container.setVisibility(View.GONE);
            displayState = 3;
        }
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    /**
     * Drops references and the ad list, but leaves the ads undestroyed and container and adView
     * still set.
     */
    public void release() {
        activity = null;
        adList.clear();
        interactionListener = null;
        adLoader = null;
    }

    public boolean tryShow() {
        if (container == null) {
            return false;
        }
        return showAd();
    }

    public native void h(String posId, String entryId, String sourceId);
}
