// Stand-in for the CSJ (Pangle) ad SDK: what its ads share, and the placeholder view that a shown
// ad puts on screen in place of the network's creative.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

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
        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * A solid view naming the ad. A click on it runs click; its close control, when close is
     * given, runs close and then removes the view; its first attach to a window posts shown.
     */
    static FrameLayout placeholder(Context context, String text, View.OnClickListener click, Runnable close, Runnable shown) {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(0xFF1E5BD8);
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        view.addView(label, new FrameLayout.LayoutParams(-1, -1));
        if (click != null) {
            view.setOnClickListener(click);
        }
        if (close != null) {
            Button button = new Button(context);
            button.setText("关闭");
            button.setOnClickListener(v -> {
                close.run();
                remove(view);
            });
            view.addView(button, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        }
        if (shown != null) {
            onShown(view, shown);
        }
        return view;
    }

    /** Puts a placeholder over the activity's content. */
    static FrameLayout show(Activity activity, String text, View.OnClickListener click, Runnable close, Runnable shown) {
        FrameLayout view = placeholder(activity, text, click, close, shown);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view, new FrameLayout.LayoutParams(-1, -1));
        return view;
    }

    /** Posts shown once the view is on a window (at once if it is already). */
    static void onShown(View view, Runnable shown) {
        if (view.isAttachedToWindow()) {
            post(shown);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                post(shown);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
