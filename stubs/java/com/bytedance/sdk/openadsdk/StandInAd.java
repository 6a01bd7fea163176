// Stand-in for the CSJ (Pangle) ad SDK: what its ads share, and the placeholder view that a shown
// ad puts on screen in place of the network's creative.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import adstandin.Placeholder;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

abstract class StandInAd {
    /** Passed as the interaction type of clicks and shows: a landing page, not a download. */
    static final int INTERACTION_TYPE = 3;

    final Context context;
    final AdSlot slot;
    View view;
    private final Map<String, Object> mediaExtraInfo = Collections.singletonMap("request_id", UUID.randomUUID().toString());

    StandInAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    /** The placeholder downloads nothing, so the listener is never called. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void destroy() {
        remove(view);
        view = null;
    }

    static void post(Runnable task) {
        Placeholder.post(task);
    }

    /** The network's placeholder view (see adstandin.Placeholder), in CSJ's blue. */
    static FrameLayout placeholder(Context context, String text, View.OnClickListener click, Runnable close, Runnable shown) {
        return Placeholder.create(context, 0xFF1E5BD8, text, click, close, shown);
    }

    /** Puts a placeholder over the activity's content. */
    static FrameLayout show(Activity activity, String text, View.OnClickListener click, Runnable close, Runnable shown) {
        return Placeholder.show(activity, 0xFF1E5BD8, text, click, close, shown);
    }

    static void onShown(View view, Runnable shown) {
        Placeholder.onShown(view, shown);
    }

    static void remove(View view) {
        Placeholder.remove(view);
    }
}
