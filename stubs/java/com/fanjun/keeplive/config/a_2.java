// Stand-in for the fanjun keep-alive library's notification click listener (com.fanjun.keeplive,
// not on Maven Central), under the name its caller uses.
package com.fanjun.keeplive.config;

import android.content.Context;
import android.content.Intent;

public interface a_2 {
    /** The notification was clicked. */
    void a(Context context, Intent intent);
}
