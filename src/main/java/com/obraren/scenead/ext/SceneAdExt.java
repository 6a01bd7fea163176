package com.obraren.scenead.ext;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import app.network.IndicatorReporter;
import app.network.NetworkChangeReceiver;

/**
 * The ext module's entry: reports the device id the device-id SDK gave, and watches network
 * changes.
 */
public class SceneAdExt {

    /** Reports the device-id SDK's id among the device indicators. */
    public static void reportDeviceId(Application application, String deviceId) {
        // Each call builds a new reporter.
        new IndicatorReporter(application).reportIndicators(false, deviceId, false, null, null, null);
    }

    /** Registers the receiver that reports the indicators when the device's IP changes. */
    public static void registerNetworkChangeReceiver(Application application) {
        // Registered on the application context and never unregistered, so it lives as long as the
        // process; each call adds another receiver, and the indicators are reported once per
        // receiver.
        application.registerReceiver(new NetworkChangeReceiver(application), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
