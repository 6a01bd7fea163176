package com.obraren.sceneadsdk.adcore.ad.reward_download.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * A dialog without a title or frame over a see-through background. activity is the context when
 * that is an Activity, else null.
 */
public class CustomDialog extends Dialog {

    protected final Activity activity;

    public CustomDialog(Context context) {
        // Translucent, title-less theme, so only the dialog's content is drawn.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        // A ContextWrapper around an Activity is not an Activity, so activity is null for it as
        // well.
        this.activity = context instanceof Activity ? (Activity) context : null;
    }
}
