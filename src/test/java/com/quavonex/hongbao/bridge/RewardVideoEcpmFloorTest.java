package com.quavonex.hongbao.bridge;

import static com.quavonex.hongbao.bridge.RewardVideoBridgeTest.heard;
import static com.quavonex.hongbao.bridge.RewardVideoBridgeTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The eCPM floor of a reward video show: an ad priced under it is reloaded, up to the show's
 * reload count, before it plays; the average eCPM the game syncs is what the reload reports.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoEcpmFloorTest {

    @Test
    public void anAdUnderTheShowsEcpmFloorIsReloadedUpToTheReloadCount() throws Exception {
        RewardVideoBridgeTest.start();
        NativeBridge.xm_jsbridge_loadrewardvideoad("{\"id\":\"1001\"}");
        settle(1000);
        NativeBridge.xm_jsbridge_syncEcpmAve(3.5f);
        List<String> received = stubserver.StubServer.start().received;
        received.clear();

        NativeBridge.xm_jsbridge_showrewardvideo("{\"id\":\"1001\",\"wait\":false,\"ecpm\":5.0,\"reLoadCount\":1}");
        settle(1500);
        assertEquals(List.of("'start'", "'success'", "'start'", "'success'"), heard("xm_jsbridge_loadrewardvideoback_1001"));
        assertEquals(List.of("'start'"), heard("xm_jsbridge_showrewardvideoback_1001"));
        assertTrue(String.valueOf(received), received.stream().anyMatch(r -> r.contains("ad_loading") && r.contains("3.5")));
    }
}
