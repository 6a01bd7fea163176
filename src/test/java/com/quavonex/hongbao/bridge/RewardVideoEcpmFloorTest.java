/*
 * Checks the eCPM floor of a reward video show against a loaded ad that the server prices at 1. A
 * show asking for 5.0 with reLoadCount 1 makes exactly one reload, and that reload's request
 * carries the average eCPM synced just before it. The second test reaches the live reload worker
 * by reflection and fails it by hand. It then checks that a later plain load succeeds while the
 * pending show never reports anything.
 */
package com.quavonex.hongbao.bridge;

import static com.quavonex.hongbao.bridge.RewardVideoBridgeTest.heard;
import static com.quavonex.hongbao.bridge.RewardVideoBridgeTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obraren.scenead.ext.AdController;
import com.obraren.sceneadsdk.adcore.core.AdWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import unnamed.AdManager;
import unnamed.RewardVideoLoader;

/**
 * The eCPM floor of a reward video show: an ad priced under it is reloaded, up to the show's
 * reload count, before it plays; the average eCPM the game syncs is what the reload reports.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoEcpmFloorTest {

    @Test
    public void anAdUnderTheShowsEcpmFloorIsReloadedUpToTheReloadCount() throws Exception {
        // Reuses the bridge test's startup so the handshake is done and the script list is empty.
        RewardVideoBridgeTest.start();
        NativeBridge.xm_jsbridge_loadrewardvideoad("{\"id\":\"1001\"}");
        settle(1000);
        NativeBridge.xm_jsbridge_syncEcpmAve(3.5f);
        List<String> received = stubserver.StubServer.start().received;
        // The list is cleared after the sync, so the 3.5 asserted below must come from a request
        // made during the show.
        received.clear();

        NativeBridge.xm_jsbridge_showrewardvideo("{\"id\":\"1001\",\"wait\":false,\"ecpm\":5.0,\"reLoadCount\":1}");
        settle(1500);
        // Floor 5.0 is above the ad's eCPM of 1, so the show reloads once (reLoadCount 1) and adds
        // a second start/success pair.
        assertEquals(List.of("'start'", "'success'", "'start'", "'success'"), heard("xm_jsbridge_loadrewardvideoback_1001"));
        assertEquals(List.of("'start'"), heard("xm_jsbridge_showrewardvideoback_1001"));
        assertTrue(String.valueOf(received), received.stream().anyMatch(r -> r.contains("ad_loading") && r.contains("3.5")));
    }

    @Test
    public void aLoadAfterAFailedReloadDoesNotPlay() throws Exception {
        RewardVideoBridgeTest.start();
        NativeBridge.xm_jsbridge_loadrewardvideoad("{\"id\":\"1001\"}");
        settle(1000);
        NativeBridge.xm_jsbridge_showrewardvideo("{\"id\":\"1001\",\"wait\":false,\"ecpm\":5.0,\"reLoadCount\":1}");
        // A single idle lets the show begin its reload without giving the server time to answer
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        // The reload fails: its worker hears the network's no-ad error and nothing more.
        Field current = AdManager.class.getDeclaredField("currentRewardAd");
        current.setAccessible(true);
        Field sceneAd = RewardVideoLoader.class.getDeclaredField("sceneAd");
        sceneAd.setAccessible(true);
        // AdManager's currentRewardAd holds a RewardVideoLoader, whose sceneAd is an AdController,
        // and that controller's AdWorker is the reload in flight.
        AdWorker reload = ((AdController) sceneAd.get(current.get(AdManager.getInstance()))).getAdWorker();
        reload.getADListener().onAdFailed("40003-没有广告");
        reload.destroy();
        settle(1000);

        NativeBridge.xm_jsbridge_loadrewardvideoad("{\"id\":\"1001\"}");
        settle(1000);
        // The first pair is the initial load, the second the failed reload with the network's
        // error text, the third the new load.
        assertEquals(List.of("'start'", "'success'", "'start'", "'fail', \"40003-没有广告\"", "'start'", "'success'"),
                heard("xm_jsbridge_loadrewardvideoback_1001"));
        // Not even 'start' is heard for the show, so the later success does not play it.
        assertEquals(List.of(), heard("xm_jsbridge_showrewardvideoback_1001"));
    }
}
