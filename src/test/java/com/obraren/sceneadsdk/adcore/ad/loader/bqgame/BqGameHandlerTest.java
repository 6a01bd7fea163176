/*
 * Checks the game centre's launch path: the SDK is set up with a game app id and a host on the
 * local server, then checkInitAndShow is called. The test waits for the activity that call starts,
 * builds it, and inspects the game list it shows.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.bqgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obraren.sceneadsdk.Host;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BqGameHandlerTest {

    @Test
    public void setsUpTheGameCentreAndOpensItsGameList() throws Exception {
        // The server is started before init so that the game host passed below can answer.
        stubserver.StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        SceneAdSdk.init(app, SceneAdParams.builder().prdid("10001")
                .bQGameAppid("bq0001").bQGameAppHost("http://127.0.0.1:18080/").build());

        BqGameHandler.checkInitAndShow(app, null, new SceneAdPath("test", "list"));

        // The activity starts asynchronously after init, so the test polls for up to ten seconds;
        // peek leaves the intent queued for the get on the next line.
        assertTrue(Host.runUntil(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null, 10000));
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(BqGameActivity.class.getName(), intent.getComponent().getClassName());
        BqGameActivity activity = Robolectric.buildActivity(BqGameActivity.class, intent).setup().get();
        // The list is taken as the first child of the content frame, so the page must put its
        // ListView there and nothing before it.
        ListView games = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, games.getCount());
        assertEquals("bq_2048", games.getItemAtPosition(0));
    }
}
