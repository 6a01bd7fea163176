/*
 * Drives banner, feed (express) and interstitial ads through NativeBridge just as the game does.
 * Each test starts from a fresh main screen whose user config has been fetched. The scripts
 * recorded before a test starts are cleared, so that a test hears only the replies to its own
 * calls. The shared settle and heard helpers run the looper and read back the arguments of the
 * replies to one callback. Checks cover the callback order, the ad views in AdContainerHolder's
 * containers and the activity's content, the gyroscope listener a shown banner registers, and the
 * timed banner re-show.
 */
package com.quavonex.hongbao.bridge;

import static com.quavonex.hongbao.bridge.RewardVideoBridgeTest.heard;
import static com.quavonex.hongbao.bridge.RewardVideoBridgeTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.NetworkLoadersTest.closeControl;
import static unnamed.NetworkLoadersTest.text;

import android.content.Context;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.quavonex.hongbao.AppActivity;
import com.quavonex.hongbao.ShellTestBase;
import com.quavonex.hongbao.view.AdContainerHolder;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.List;

import unnamed.AdManager;
import unnamed.GameSdkManager;

/**
 * Banner, express (feed) and interstitial ads as the game drives them through the bridge, with
 * the scripts it hears back and the ad views on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AdTypesBridgeTest extends ShellTestBase {

    /**
     * Clearing the three controller fields through reflection makes AdManager build new
     * controllers for this test's activity rather than reuse ones bound to an earlier test's
     * activity.
     */
    @Before
    public void setUp() throws Exception {
        // AdManager makes each ad type's controller once a process, for the activity of the time.
        for (String field : new String[]{"bannerAd", "feedAd", "interstitialAd"}) {
            java.lang.reflect.Field controller = AdManager.class.getDeclaredField(field);
            controller.setAccessible(true);
            controller.set(AdManager.getInstance(), null);
        }
        startGame();
        // The banner and feed refresh rules come from the user config, fetched once signed in.
        waitFor(() -> GameSdkManager.getInstance().getUserConfig() != null, 5000);
        // Drops the scripts from start-up and sign-in, so that heard returns only the replies to
        // this test's calls.
        Cocos2dxJavascriptJavaBridge.EVALUATED.clear();
    }

    @Test
    public void bannerLoadsShowsInItsContainerAndCloses() throws Exception {
        NativeBridge.xm_jsbridge_loadbannerad("{\"id\":\"2001\"}");
        settle(1500);
        // A load reports 'start' and then 'success' to the callback named for the ad id.
        assertEquals(List.of("'start'", "'success'"), heard("xm_jsbridge_loadbannerback_2001"));
        NativeBridge.xm_jsbridge_showbannerad("{\"id\":\"2001\"}");
        settle(300);
        assertTrue(heard("xm_jsbridge_showbannerback_2001").contains("'start'"));
        ViewGroup banner = AdContainerHolder.getInstance().getContainer();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(text(banner).contains("穿山甲模板广告 9450003"));
        // The shown ad watches the gyroscope until it closes.
        ShadowSensorManager sensors = Shadows.shadowOf((SensorManager) AppActivity.instance.getSystemService(Context.SENSOR_SERVICE));
        // Exactly one sensor listener is registered while the banner shows; after the close, none
        // is left.
        assertEquals(1, sensors.getListeners().size());
        NativeBridge.xm_jsbridge_closebannerad("");
        settle(300);
        // Closing hides the container rather than removing it.
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void aShownBannerIsReShownAtTheConfiguredIntervalUntilDestroyed() throws Exception {
        NativeBridge.xm_jsbridge_loadbannerad("{\"id\":\"2001\"}");
        settle(1500);
        NativeBridge.xm_jsbridge_showbannerad("{\"id\":\"2001\"}");
        settle(1500);
        // The ad preloaded at the show waits for the next one; the user config's "30,5" re-shows
        // after 30 s.
        assertEquals(List.of("'start'"), heard("xm_jsbridge_showbannerback_2001"));
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        main.idleFor(Duration.ofSeconds(12));
        // 12 s in, short of the 30 s interval, so nothing new has come.
        assertEquals(List.of("'start'"), heard("xm_jsbridge_showbannerback_2001"));
        main.idleFor(Duration.ofSeconds(20));
        // 32 s in, past 30 s, so the second 'start' has come.
        assertEquals(List.of("'start'", "'start'"), heard("xm_jsbridge_showbannerback_2001"));
        settle(1500);
        AdManager.getInstance().destroyAllAds();
        // After destroyAllAds another 32 s pass with no further 'start', so the timer was
        // cancelled.
        main.idleFor(Duration.ofSeconds(32));
        assertEquals(List.of("'start'", "'start'"), heard("xm_jsbridge_showbannerback_2001"));
    }

    @Test
    public void expressAdLoadsShowsAtTheGivenTopAndCloses() throws Exception {
        NativeBridge.xm_jsbridge_loadexpressad("{\"id\":\"3001\"}");
        settle(1500);
        assertEquals(List.of("'start'", "'success'"), heard("xm_jsbridge_loadexpressback_3001"));
        NativeBridge.xm_jsbridge_showexpressad("{\"id\":\"3001\",\"top\":120}");
        settle(300);
        assertEquals(List.of("'start'"), heard("xm_jsbridge_showexpressback_3001"));
        ViewGroup feed = AdContainerHolder.getInstance().getFeedContainer();
        // The "top" field of the show request becomes the feed container's top margin in pixels.
        assertEquals(120, ((ViewGroup.MarginLayoutParams) feed.getLayoutParams()).topMargin);
        assertTrue(text(feed).contains("穿山甲广告"));
        NativeBridge.xm_jsbridge_closeexpressad("");
        settle(300);
        assertEquals(View.GONE, feed.getVisibility());
        // Closing both hides the feed container and empties it of its ad views.
        assertEquals(0, feed.getChildCount());
    }

    @Test
    public void interstitialShowsOverThePageAndTheGameHearsNothing() throws Exception {
        NativeBridge.xm_jsbridge_loadinterstitialad("{\"id\":\"4001\"}");
        settle(1500);
        NativeBridge.xm_jsbridge_showinterstitialad("{\"id\":\"4001\"}");
        settle(300);
        View content = AppActivity.instance.findViewById(android.R.id.content);
        // The interstitial is added to the activity's content, not to either ad container.
        assertTrue(text(content).contains("优量汇全屏广告 7020010"));
        closeControl(content).performClick();
        settle(300);
        assertFalse(text(content).contains("优量汇全屏广告"));
        // The list is the failure message, so any script that slipped through gets printed.
        assertTrue(Cocos2dxJavascriptJavaBridge.EVALUATED.toString(), Cocos2dxJavascriptJavaBridge.EVALUATED.isEmpty());
    }
}
