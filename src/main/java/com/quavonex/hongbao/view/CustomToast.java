/*
 * Keeps the last shown toast in a static field, so show can cancel it before building a new one
 * from the custom_toast layout.
 */
package com.quavonex.hongbao.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quavonex.hongbao.R;

/**
 * A long toast with a title over its message, in the middle of the screen. One shows at a time.
 */
public class CustomToast {

    private static Toast toast;

    public static void show(Context context, String message, String title) {
        cancel(context);
        View view = LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
        ((TextView) view.findViewById(R.id.toast_title)).setText(title);
        ((TextView) view.findViewById(R.id.toast_message)).setText(message);
        // The toast is built on the application context, while inflation above uses the given
        // context.
        toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void cancel(Context context) {
        if (toast != null) {
            toast.cancel();
            // Clearing the field means a later cancel does nothing until the next show.
            toast = null;
        }
    }
}
