package com.obraren.sceneadsdk.adcore.core.launch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONObject;

import unnamed.CommonAdDownloadHandler;
import unnamed.IdiomAnswerRoute;
import unnamed.JddFirstDialogHandler;
import unnamed.LaunchMainHandler;
import unnamed.LockerSettingsHandler;
import unnamed.MustangDownloadHandler;
import unnamed.SchemeHandler;
import unnamed.SignInDialogHandler;
import unnamed.WheelSchemeHandler;
import unnamed.WithdrawSchemeHandler;

/**
 * Runs a launch JSON ({"type": ..., "param": {...}}) along the chain of scheme handlers, and
 * puts the launch's details into the intents that the handlers start.
 */
public class LaunchUtils {

    private static final String KEY_LAUNCH_TYPE = "launch_type";
    private static final String KEY_LAUNCH_PARAM = "launch_param";
    private static final String KEY_BACK_LAUNCH_PARAMS = "backLaunchParams";

    /**
     * Built once, on first use, and shared by all launches.
     */
    private static SchemeHandler chain;

    /** The first handler whose type matches takes the launch; false when none does. */
    public static boolean launch(Context context, String launchParam) {
        // Returns false without building the chain.
        if (context == null || TextUtils.isEmpty(launchParam)) {
            return false;
        }
        return getChain().shouldOverrideUrl(context, launchParam);
    }

    /**
     * Synchronized so concurrent first launches build only one chain.
     */
    private static synchronized SchemeHandler getChain() {
        if (chain == null) {
            // The array order is the priority order: an earlier handler sees a launch first. A
            // handler not listed here is never reached.
            SchemeHandler[] handlers = {new LaunchMainHandler(), new SignInDialogHandler(),
                    new WheelSchemeHandler(), new WithdrawSchemeHandler(), new JddFirstDialogHandler(),
                    new LockerSettingsHandler(), new IdiomAnswerRoute(), new CommonAdDownloadHandler(),
                    new MustangDownloadHandler()};
            // Links each handler to the next one. setNext is not called on the last handler.
            for (int i = 0; i < handlers.length - 1; i++) {
                handlers[i].setNext(handlers[i + 1]);
            }
            chain = handlers[0];
        }
        return chain;
    }

    /** Carries the param's back route (a launch JSON to run when the page is left), if any. */
    public static void injectBackRouteIntoIntent(Intent intent, JSONObject param) {
        if (param != null && param.has(KEY_BACK_LAUNCH_PARAMS)) {
            // Copied as a string through optString, so a JSON object value arrives as its text.
            intent.putExtra(KEY_BACK_LAUNCH_PARAMS, param.optString(KEY_BACK_LAUNCH_PARAMS));
        }
    }

    /** Names the launch type of the page, with the launch param when one is given. */
    public static void injectLaunchTypeToIntent(Intent intent, String launchType, String launchParam) {
        intent.putExtra(KEY_LAUNCH_TYPE, launchType);
        // A null launchParam leaves any launch_param already in the intent as it was.
        if (launchParam != null) {
            intent.putExtra(KEY_LAUNCH_PARAM, launchParam);
        }
    }
}
