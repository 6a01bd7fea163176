package com.quavonex.hongbao;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.obraren.sceneadsdk.Host;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.core.SourceManager;
import com.quavonex.hongbao.utils.ApkManager;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.function.BooleanSupplier;

import unnamed.AdManager;
import unnamed.GameSdkManager;
import unnamed.RiskControlManager;
import unnamed.UpdateManager;

/**
 * Starts the app as the start does (storage mounted, storage permission granted, the server
 * stand-in running), with the shell's process-wide managers made afresh for each test.
 */
public abstract class ShellTestBase {

    /**
     * Set anew in each resetShell, so it is always the application of the current test.
     */
    protected Application app;

    @Before
    public void resetShell() throws Exception {
        stubserver.StubServer.start();
        // These singletons are nulled so each test builds them again against its own application,
        // storage state and server data; a kept instance would carry the previous test's state.
        for (Class<?> type : new Class<?>[]{GameSdkManager.class, RiskControlManager.class, UpdateManager.class, ApkManager.class}) {
            Host.resetStatic(type, "instance", null);
        }
        // AdManager itself is kept across tests, so only its login flag is cleared here.
        AdManager.getInstance().setWxLoggedIn(false);
        // Scripts from earlier tests are dropped so find and heard see only this test's.
        Cocos2dxJavascriptJavaBridge.EVALUATED.clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The SDK started by the main screen is dropped, so that later tests start it with their own params. */
    @After
    public void dropSdk() throws Exception {
        Host.resetStatic(SceneAdSdk.class, "application", null);
        Host.resetStatic(SourceManager.class, "instance", null);
    }

    /** Creates the main screen and lets the game say it is ready. */
    protected void startGame() throws InterruptedException {
        Robolectric.buildActivity(AppActivity.class).setup();
        com.quavonex.hongbao.bridge.NativeBridge.xm_nativebridge_clientready();
        // The condition never holds, so this always runs the main looper for the full 300 ms.
        waitFor(() -> false, 300);
    }

    /** The first script sent to the game that starts with prefix, waiting for it at most 5 s. */
    protected static String script(String prefix) throws InterruptedException {
        waitFor(() -> find(prefix) != null, 5000);
        // waitFor also returns on timeout, so the script is looked up again and checked.
        String script = find(prefix);
        assertTrue("no script " + prefix, script != null);
        return script;
    }

    private static String find(String prefix) {
        // The list is copied so scripts added while it is read cannot break the loop.
        for (String script : new java.util.ArrayList<>(Cocos2dxJavascriptJavaBridge.EVALUATED)) {
            if (script.startsWith(prefix)) {
                return script;
            }
        }
        return null;
    }

    /** Runs the main looper until done holds, for at most millis. */
    protected static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Sleeping between idles gives background threads real time to post their results to
            // the main looper.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle runs whatever became due, even after a timeout; callers check the outcome
        // themselves.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
