// Stand-in for the GDT (Tencent Youlianghui) ad SDK: the container that holds a native ad's views.
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {

    public NativeAdContainer(Context context) {
        super(context);
    }
}
