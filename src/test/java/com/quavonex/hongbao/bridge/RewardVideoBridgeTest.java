/*
 * Drives reward-video loading and showing through NativeBridge calls in a Robolectric app, then
 * checks the callback scripts the game would evaluate. start brings up StubServer and AppActivity
 * and completes the client-ready handshake. It then clears Cocos2dxJavascriptJavaBridge.EVALUATED,
 * so each test sees only the scripts its own calls cause, and heard filters that list by callback
 * name. Replies come back on other threads and reach the game only while the main looper is idled,
 * so every bridge call is followed by settle. The other bridge tests reuse start, settle and heard
 * statically.
 */
package com.quavonex.hongbao.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quavonex.hongbao.AppActivity;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The reward video as the game drives it through the bridge: the app, its ad SDK, the config
 * server stand-in and the Kuaishou stand-in, with the scripts the game hears back.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoBridgeTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Each test gets a freshly started app with an empty script list.
        activity = start();
    }

    /** The app started and the game's client-ready handshake done, with no script heard yet. */
    static Activity start() throws Exception {
        // The server is started before the activity so that the requests the app makes as it
        // starts have something to answer them.
        stubserver.StubServer.start();
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        settle(500);
        // The handshake is sent only after startup work has had half a second to run.
        NativeBridge.xm_nativebridge_clientready();
        settle(1000);
        // Clearing here keeps the handshake reply and any startup scripts out of every later heard
        // result.
        Cocos2dxJavascriptJavaBridge.EVALUATED.clear();
        return activity;
    }

    /**
     * Wall-clock wait, not looper time: each round idles the main looper and then sleeps 20 ms so
     * HTTP threads can post back. The do-while runs at least one round even for 0, and settle(500)
     * gives about 25 rounds.
     */
    static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** The arguments of the scripts the game heard on a callback, e.g. 'start'. */
    static List<String> heard(String callback) {
        List<String> arguments = new ArrayList<>();
        for (String script : Cocos2dxJavascriptJavaBridge.EVALUATED) {
            // The "(" after the name stops _1001 from matching a _10010 callback, and scripts
            // holding a "{" (JSON payloads) are skipped. The argument is cut between the
            // parentheses, so xm_jsbridge_loadrewardvideoback_1001('start') yields 'start'.
            if (script.startsWith(callback + "(") && !script.contains("{")) {
                arguments.add(script.substring(callback.length() + 1, script.length() - 1));
            }
        }
        return arguments;
    }

    /**
     * Depth-first search returning the first Button whose text equals the given text, or null when
     * the tree has none.
     */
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
    public void theGameLoadsShowsAndClosesARewardVideo() throws Exception {
        NativeBridge.xm_jsbridge_loadrewardvideoad("{\"id\":\"1001\"}");
        // Position 9999 is unknown to the server, so its fail callback carries the server's error
        // code and message as a second argument.
        NativeBridge.xm_jsbridge_loadrewardvideoad("{\"id\":\"9999\"}");
        settle(1500);
        assertEquals(List.of("'start'", "'success'"), heard("xm_jsbridge_loadrewardvideoback_1001"));
        assertEquals(List.of("'start'", "'fail', \"10004-服务器异常:广告位9999不存在\""), heard("xm_jsbridge_loadrewardvideoback_9999"));
        // Only the successful load of 1001 is listed, with the source, ad code and eCPM the server
        // gave it.
        assertEquals("[{\"source\":\"KuaiShou\",\"adCodeId\":\"90010001\",\"ecpm\":1}]", NativeBridge.xm_jsbridge_getrewardloadedinfo());

        NativeBridge.xm_jsbridge_showrewardvideo("{\"id\":\"1001\",\"wait\":false,\"ecpm\":0.5,\"reLoadCount\":1}");
        settle(1000);
        // Until the player closes the video, the show has reported only 'start'.
        assertEquals(List.of("'start'"), heard("xm_jsbridge_showrewardvideoback_1001"));
        // Clicking the button labelled with this text ends the video, which then yields end,
        // reward and close in that order.
        find(activity.getWindow().getDecorView(), "关闭").performClick();
        settle(1000);
        assertEquals(List.of("'start'", "'end'", "'reward'", "'close'"), heard("xm_jsbridge_showrewardvideoback_1001"));
    }

    @Test
    public void showsWhileTheVideoLoadsRestartItsLoadOnceEverySixShows() throws Exception {
        NativeBridge.xm_jsbridge_loadrewardvideoad("{\"id\":\"1001\"}");
        // All seven shows go out before settle, so the first load has not answered yet. The
        // expected callbacks hold one extra load 'start' and a single 'success', so these shows
        // restarted the load once.
        for (int i = 0; i < 7; i++) {
            NativeBridge.xm_jsbridge_showrewardvideo("{\"id\":\"1001\",\"wait\":false,\"ecpm\":0.5,\"reLoadCount\":1}");
        }
        settle(1500);
        assertEquals(List.of("'start'", "'start'", "'success'"), heard("xm_jsbridge_loadrewardvideoback_1001"));
    }
}
