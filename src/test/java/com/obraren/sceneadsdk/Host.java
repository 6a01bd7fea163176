package com.obraren.sceneadsdk;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Plays the Android host while background work runs: moves the main looper's clock on, starts
 * the services the app asks for (Robolectric only records them), and waits for the condition.
 */
public final class Host {
    private Host() {
    }

    /**
     * Sets a static field back to its value at the start of a process (the tests share one JVM,
     * so a singleton would otherwise keep an earlier test's application).
     */
    public static void resetStatic(Class<?> type, String field, Object value) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Starts each service the app asked for since the last call, as Android would. */
    public static void startServices() throws ClassNotFoundException {
        Intent service;
        // Each call takes the next recorded intent off the list. A service started from inside
        // create() is also picked up by this loop.
        while ((service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
            // Flags 0 and start id 1, as for a first start.
            Robolectric.buildService(type, service).create().startCommand(0, 1);
        }
    }

    public static boolean runUntil(BooleanSupplier done, long timeoutMillis) throws Exception {
        // Wall-clock timeout, because background threads run in real time while idleFor only moves
        // the looper's own clock.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            startServices();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Checked after idling, so results posted to the main looper are seen.
            if (done.getAsBoolean()) {
                return true;
            }
            // Gives real background threads time to run between rounds.
            Thread.sleep(20);
        }
        return false;
    }
}
