package com.obraren.sceneadsdk.support;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.core.SourceManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

import unnamed.UserCoinManager;

/**
 * Starts the server stand-in and initialises the SDK as the app does; UserCoinManager's
 * process-wide instance is dropped so that it takes this test's application; after the test
 * the SDK's application and its ad sources (built once, from the first params) are dropped, so
 * that later tests initialise the SDK with their own params.
 */
public abstract class SdkTestBase {

    protected Application app;

    @Before
    public void initSdk() throws Exception {
        stubserver.StubServer.start();
        // Dropped before init; otherwise an instance holding an earlier test's application would
        // be reused.
        drop(UserCoinManager.class, "sInstance");
        app = RuntimeEnvironment.getApplication();
        SceneAdSdk.init(app, SceneAdParams.builder().prdid("10001").mainActivityClass(Activity.class).build());
    }

    @After
    public void dropSdk() throws Exception {
        // Both keep what the first init gave them. Clearing them lets the next test's init build
        // its sources from its own params.
        drop(SceneAdSdk.class, "application");
        drop(SourceManager.class, "instance");
    }

    /**
     * Sets a static field to null by reflection. A renamed field makes this throw
     * NoSuchFieldException.
     */
    private static void drop(Class<?> type, String staticField) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(staticField);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until done holds, for at most five seconds. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // A condition that never holds costs five seconds, not a failure; the caller's assertions
        // report it.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle runs tasks posted during the final check or sleep.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
