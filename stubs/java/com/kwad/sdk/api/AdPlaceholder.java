// Stand-in for the Kuaishou ad SDK: the placeholder view that a shown ad puts on screen in place
// of the network's creative, and the main-looper answers of its loads.
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import adstandin.Placeholder;

final class AdPlaceholder {
    /** The eCPM, in fen, of every placeholder ad. */
    static final int ECPM = 100;

    private AdPlaceholder() {
    }

    static void post(Runnable task) {
        Placeholder.post(task);
    }

    /** The network's placeholder view (see adstandin.Placeholder), in Kuaishou's orange. */
    static FrameLayout create(Context context, String text, View.OnClickListener click, Runnable close, Runnable shown) {
        return Placeholder.create(context, 0xFFD84315, text, click, close, shown);
    }

    /** Puts a placeholder over the activity's content. */
    static FrameLayout show(Activity activity, String text, View.OnClickListener click, Runnable close, Runnable shown) {
        return Placeholder.show(activity, 0xFFD84315, text, click, close, shown);
    }

    static void onShown(View view, Runnable shown) {
        Placeholder.onShown(view, shown);
    }

    static void remove(View view) {
        Placeholder.remove(view);
    }
}
