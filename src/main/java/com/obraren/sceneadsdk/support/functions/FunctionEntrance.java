package com.obraren.sceneadsdk.support.functions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;

/**
 * Entries to the SDK's own pages: the user agreement and the privacy policy of the product,
 * served from the SDK's host.
 */
public class FunctionEntrance {

    public static void launchAgreementPage(Context context) {
        launchPage(context, "agreement.html");
    }

    public static void launchPolicyPage(Context context) {
        launchPage(context, "policy.html");
    }

    private static void launchPage(Context context, String page) {
        // E.g. for the policy page the path is "/common/policy.html?prdid=" followed by the
        // product id.
        String url = NetSeverUtils.buildUrl(NetSeverUtils.getBaseHost(), "scenead_frontend_service",
                "/common/" + page + "?prdid=" + SceneAdSdk.getPrdid());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A context that is not an activity can start an activity only with NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
