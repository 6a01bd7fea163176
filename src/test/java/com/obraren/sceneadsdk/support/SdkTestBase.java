package com.obraren.sceneadsdk.support;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

import unnamed.UserCoinManager;

/**
 * Starts the server stand-in and initialises the SDK as the app does; UserCoinManager's
 * process-wide instance is dropped so that it takes this test's application.
 */
public abstract class SdkTestBase {

    protected Application app;

    @Before
    public void initSdk() throws Exception {
        stubserver.StubServer.start();
        java.lang.reflect.Field instance = UserCoinManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        SceneAdSdk.init(app, SceneAdParams.builder().prdid("10001").mainActivityClass(Activity.class).build());
    }

    /** Runs the main looper until done holds, for at most five seconds. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
