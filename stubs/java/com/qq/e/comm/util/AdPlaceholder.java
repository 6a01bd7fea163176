// Stand-in for the GDT (Tencent Youlianghui) ad SDK: the placeholder view that a shown ad puts on
// screen in place of the network's creative, and the main-looper answers of its loads.
package com.qq.e.comm.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import adstandin.Placeholder;

public final class AdPlaceholder {
    public static final int ERROR_NO_AD = 5004;
    /** The eCPM, in fen, of every placeholder ad. */
    public static final int ECPM = 100;

    private AdPlaceholder() {
    }

    public static void post(Runnable task) {
        Placeholder.post(task);
    }

    /** The error of a load for an empty position id, or null when the position id is set. */
    public static AdError loadError(String posId) {
        return StringUtil.isEmpty(posId) ? new AdError(ERROR_NO_AD, "没有广告：广告位为空") : null;
    }

    /** The network's placeholder view (see adstandin.Placeholder), in GDT's green. */
    public static FrameLayout create(Context context, String text, View.OnClickListener click, Runnable close, Runnable shown) {
        return Placeholder.create(context, 0xFF1E8E3E, text, click, close, shown);
    }

    /** Puts a placeholder over the activity's content. */
    public static FrameLayout show(Activity activity, String text, View.OnClickListener click, Runnable close, Runnable shown) {
        return Placeholder.show(activity, 0xFF1E8E3E, text, click, close, shown);
    }

    public static void onShown(View view, Runnable shown) {
        Placeholder.onShown(view, shown);
    }

    public static void remove(View view) {
        Placeholder.remove(view);
    }
}
