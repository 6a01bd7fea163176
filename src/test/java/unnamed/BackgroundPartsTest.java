/*
 * Starts the SDK the way the app does and checks its background parts, each fed the input it waits
 * for. setUp first resets KeepLiveNotifier's once-per-process fields and then calls
 * SceneAdSdk.init, with listeners that append strings to events. The tests advance Robolectric's
 * looper clock with idleFor to reach delayed work such as the notification and the heartbeat. They
 * then poll the StubServer's request log or events with waitFor until the HTTP results arrive.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.Display;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.network.NetworkChangeReceiver;

import com.obraren.scenead.ext.SceneAdExt;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.sdk.engine.utils.SdkContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The SDK's background parts, each started by SceneAdSdk.init as the app starts it, and fed the
 * input it waits for. KeepLiveNotifier's once-a-process state is dropped first, so that it starts
 * for this test's application.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackgroundPartsTest {

    private Application app;
    /**
     * Thread-safe because the listeners may append from SDK threads while the test thread reads.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void startSdk() throws Exception {
        stubserver.StubServer.start();
        // initialized goes back to false and cacheStore to null, the state the notifier has before
        // its first start.
        for (String once : new String[]{"initialized", "cacheStore"}) {
            java.lang.reflect.Field field = KeepLiveNotifier.class.getDeclaredField(once);
            field.setAccessible(true);
            field.set(null, once.equals("initialized") ? false : null);
        }
        app = RuntimeEnvironment.getApplication();
        // Every test starts from this init, so its device-id and notice-shown events are what the
        // tests wait for.
        SceneAdSdk.init(app, SceneAdParams.builder().prdid("10001")
                .shumengInitListener((ok, deviceId) -> events.add("device id " + ok + " " + deviceId))
                .onNotificationEventListener(new KeepLiveNotifier.NotificationListener() {
                    @Override
                    public void onNoticeCreated(String title, String content) {
                    }

                    @Override
                    public void onNoticeShown(String title) {
                        events.add("notice shown " + title);
                    }

                    @Override
                    public void onNoticeClicked(String title, String content) {
                    }
                }).build());
    }

    /** Runs the main looper until done holds, for at most five seconds. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Uses the monotonic nanoTime and returns silently at the five-second limit, leaving the
        // caller's assertion to report a timeout.
        long end = System.nanoTime() + 5_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void deviceIdFromTheDeviceFactsReachesTheListener() throws Exception {
        // Waits for the first event, which the device-id listener produces.
        waitFor(() -> !events.isEmpty());
        String deviceId = SdkContext.get().getDeviceId();
        assertEquals(64, deviceId.length());
        // Exactly one event, and its id is the 64-character device id the SdkContext holds.
        assertEquals("[device id true " + deviceId + "]", events.toString());
        assertEquals(deviceId, SdkIds.selfAid);
    }

    @Test
    public void serverNotificationIsPostedAfterTheDelayAndItsShowingReported() throws Exception {
        // idleFor moves the looper's clock on eight seconds at once, so the delayed notification
        // runs without a real wait.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        waitFor(() -> events.contains("notice shown 红包"));
        assertTrue(events.toString(), events.contains("notice shown 红包"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification posted = manager.getActiveNotifications()[0];
        // The first active notification, with the id and text the SDK posts.
        assertEquals(13691, posted.getId());
        assertEquals("点击回到游戏领红包", posted.getNotification().extras.getString(Notification.EXTRA_TEXT));
        List<String> received = stubserver.StubServer.start().received;
        // Showing the notice is also reported to the server as a resident_notice event upload.
        waitFor(() -> received.stream().anyMatch(r -> r.contains("/api/event/upload") && r.contains("resident_notice")));
        assertTrue(received.stream().anyMatch(r -> r.contains("/api/event/upload") && r.contains("resident_notice")));
    }

    @Test
    public void screenOffAndOnAreBroadcastLocally() throws Exception {
        List<String> actions = new ArrayList<>();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getAction());
            }
        }, filter);
        Display display = ((DisplayManager) app.getSystemService(Context.DISPLAY_SERVICE)).getDisplay(Display.DEFAULT_DISPLAY);
        // Only the display state is changed; the SDK turns it into local broadcasts.
        Shadows.shadowOf(display).setState(Display.STATE_OFF);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Shadows.shadowOf(display).setState(Display.STATE_ON);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Turning the screen on yields both SCREEN_ON and USER_PRESENT, after the earlier
        // SCREEN_OFF.
        assertEquals(List.of(Intent.ACTION_SCREEN_OFF, Intent.ACTION_SCREEN_ON, Intent.ACTION_USER_PRESENT), actions);
    }

    @Test
    public void eachLaunchRaisesTheStoredCount() {
        // setUp's init has already counted once, so first is whatever count that init stored under
        // KEY_OPERATION_COUNT.
        long first = LaunchCounter.getInstance().getCount();
        assertEquals(first, app.getSharedPreferences("USER", Context.MODE_PRIVATE).getLong("KEY_OPERATION_COUNT", 0));
        // A second init with the same params raises the count by exactly one, both in memory and
        // in preferences.
        SceneAdSdk.init(app, SceneAdSdk.getParams());
        assertEquals(first + 1, LaunchCounter.getInstance().getCount());
        assertEquals(first + 1, app.getSharedPreferences("USER", Context.MODE_PRIVATE).getLong("KEY_OPERATION_COUNT", 0));
    }

    @Test
    public void heartbeatIsSentWhenItsDelayPasses() throws Exception {
        List<String> received = stubserver.StubServer.start().received;
        // Cleared so that only uploads made during the five looper minutes below count.
        received.clear();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        waitFor(() -> received.stream().anyMatch(r -> r.contains("/api/event/upload") && r.contains("sdk_heartbeat")));
        assertTrue(received.toString(), received.stream().anyMatch(r -> r.contains("/api/event/upload") && r.contains("sdk_heartbeat")));
    }

    @Test
    public void connectivityChangeReportsIndicatorsAndKeepsTheReportedDeviceId() throws Exception {
        List<String> received = stubserver.StubServer.start().received;
        received.clear();
        SceneAdExt.reportDeviceId(app, "{\"aid\":\"a1\"}");
        SceneAdExt.registerNetworkChangeReceiver(app);
        // Registering the receiver makes a first indicator upload containing 11001.
        waitFor(() -> received.stream().anyMatch(r -> r.contains("uploadIndicator") && r.contains("11001")));
        for (ShadowApplication.Wrapper registered : Shadows.shadowOf(app).getRegisteredReceivers()) {
            if (registered.broadcastReceiver instanceof NetworkChangeReceiver) {
                ((NetworkChangeReceiver) registered.broadcastReceiver).setLastCheckTime(0);
            }
        }
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> received.stream().anyMatch(r -> r.contains("uploadIndicator") && r.contains("00000")));
        String report = received.stream().filter(r -> r.contains("uploadIndicator") && r.contains("00000")).findFirst().get();
        // The check after the broadcast uploads 00000 without 11001.
        assertTrue(report, !report.contains("11001"));
        // The device id JSON given to reportDeviceId is still stored after the check.
        assertEquals("{\"aid\":\"a1\"}", app.getSharedPreferences("SceneAdExt_SP", Context.MODE_PRIVATE).getString("ext_shumeng_json", null));
    }

    @Test
    public void aCancelledWorkerTaskDoesNotRun() throws Exception {
        List<String> ran = new CopyOnWriteArrayList<>();
        Runnable cancelled = () -> ran.add("cancelled");
        ThreadUtils.runOnWorkerDelayed(cancelled, 1000);
        ThreadUtils.runOnWorkerDelayed(() -> ran.add("kept"), 1000);
        // Cancelling by the same Runnable instance removes only that task; the other with the same
        // delay still runs.
        ThreadUtils.cancelTask(cancelled);
        // Moves the clock past the one-second delay.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> ran.contains("kept"));
        assertEquals(List.of("kept"), ran);
    }

    @Test
    public void aListenerMayAddAnotherOrClearWhileListenersAreNotified() {
        List<String> heard = new ArrayList<>();
        EventCallbackRegistry registry = EventCallbackRegistry.getInstance();
        registry.clearListeners();
        registry.addListener(() -> {
            heard.add("first");
            registry.addListener(() -> heard.add("added"));
        });
        registry.addListener(() -> {
            heard.add("second");
            registry.clearListeners();
        });
        // The expected list shows that the listener added during the first pass is not called in
        // that pass, and that the clear leaves nothing for the second pass.
        registry.notifyListeners();
        registry.notifyListeners();
        assertEquals(List.of("first", "second"), heard);
    }

    @Test
    public void packageAddedAndRemovedReachTheListenerByPackageName() {
        List<String> changes = new ArrayList<>();
        PackageChangeReceiver.register(app, new PackageChangeReceiver.PackageListener() {
            @Override
            public void onPackageAdded(String packageName) {
                changes.add("added " + packageName);
            }

            @Override
            public void onPackageRemoved(String packageName) {
                changes.add("removed " + packageName);
            }
        });
        // The package: URI carries the name that the listener receives.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game")));
        // Delivers both broadcasts in the order they were sent.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("added com.example.game", "removed com.example.game"), changes);
    }
}
