package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.core.SourceManager;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/** The SDK started against the server stand-in, an activity, and an ad request's events. */
final class AdTestRig {
    final Activity activity;
    final FrameLayout container;
    /**
     * Synchronized, as events may be added from threads other than the test's.
     */
    final List<String> events = Collections.synchronizedList(new ArrayList<>());
    final StubServer server;

    AdTestRig() throws Exception {
        server = StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The sources are set up once a process: drop another test's, so that this app's networks are in.
        Field sources = SourceManager.class.getDeclaredField("instance");
        sources.setAccessible(true);
        sources.set(null, null);
        // Init runs after the reset, so the sources are built from these app ids.
        SceneAdSdk.init(app, SceneAdParams.builder().isDebug(true).netMode(1).prdid("10001")
                .csjAppId("csj0001").gdtAppId("gdt0001").kuaiShouAppId("ks0001").build());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The container is attached to the activity's content view so banner ads get a parent that
        // is on screen.
        container = new FrameLayout(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container);
    }

    /** A request for the position that shows in the container, recording each event's name. */
    AdWorker worker(String position, AdWorkerParams params) {
        params.setBannerContainer(container);
        // A dynamic proxy records every IAdListener call by method name. It returns null for all
        // of them, which is only valid while those methods return void or objects. A primitive
        // return would throw NullPointerException.
        IAdListener listener = (IAdListener) Proxy.newProxyInstance(IAdListener.class.getClassLoader(),
                new Class<?>[]{IAdListener.class}, (proxy, method, args) -> {
                    events.add(method.getName());
                    return null;
                });
        return new AdWorker(activity, new SceneAdRequest(position), params, listener);
    }

    /** The requests the server stand-in got whose line holds the text. */
    List<String> received(String text) {
        List<String> found = new ArrayList<>();
        // Iterates under the list's own lock, as a Collections.synchronizedList needs while the
        // server may still add lines.
        synchronized (server.received) {
            for (String line : server.received) {
                if (line.contains(text)) {
                    found.add(line);
                }
            }
        }
        return found;
    }

    /** Runs the main looper while HTTP calls answer on other threads. */
    static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Idles at least once, and once more after the deadline, so settle(0) still runs the
        // looper twice.
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
