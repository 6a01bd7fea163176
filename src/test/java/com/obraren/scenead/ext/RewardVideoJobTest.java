package com.obraren.scenead.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The reward video job from the app's AdController down: the position's config from the config
 * server, its Kuaishou loader, the network's placeholder ad, and the events back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardVideoJobTest {

    private final List<String> events = new ArrayList<>();
    private Activity activity;

    private final SceneAdExtListener listener = new AdListenerAdapter() {
        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onAdFailed(String message) {
            events.add("failed " + message);
        }

        @Override
        public void onAdShowed() {
            events.add("showed");
        }

        @Override
        public void onVideoFinish() {
            events.add("video finished");
        }

        @Override
        public void onRewardFinish() {
            events.add("rewarded");
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }
    };

    @Before
    public void setUp() throws Exception {
        stubserver.StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        SceneAdSdk.init(app, SceneAdParams.builder().prdid("10001").kuaiShouAppId("ks0001").build());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void settleUntil(int count) throws InterruptedException {
        for (int i = 0; i < 250 && events.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static Button find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aConfiguredPositionLoadsShowsRewardsAndCloses() throws Exception {
        AdController controller = new AdController(activity, new SceneAdRequest("1001"), null, listener);
        controller.load();
        settleUntil(1);
        assertEquals(List.of("loaded"), events);
        assertTrue(controller.isReady());
        assertEquals("90010001", controller.getAdInfo().getAdCodeId());

        controller.show(activity);
        settleUntil(2);
        assertEquals("showed", events.get(1));
        assertFalse(controller.isReady());

        find(activity.getWindow().getDecorView(), "关闭").performClick();
        settleUntil(5);
        assertEquals(List.of("loaded", "showed", "video finished", "rewarded", "closed"), events);
    }

    @Test
    public void anUnknownPositionFailsWithTheConfigServersError() throws Exception {
        new AdController(activity, new SceneAdRequest("9999"), null, listener).load();
        settleUntil(1);
        assertEquals(List.of("failed 10004-服务器异常:广告位9999不存在"), events);
    }
}
