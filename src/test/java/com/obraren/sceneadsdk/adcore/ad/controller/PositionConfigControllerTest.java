/*
 * Loads position configs from the local config server through PositionConfigController. One test
 * checks how a known position's items are mapped; the other checks that an unknown id reports the
 * server's error code and message.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.IPositionConfigListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A position's config comes from the config server by its id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PositionConfigControllerTest {

    /**
     * Set by the listener on the main looper; JUnit makes a new instance for each test, so both
     * start null.
     */
    private PositionConfigBean config;
    private String failure;

    @Before
    public void setUp() throws Exception {
        stubserver.StubServer.start();
        // preInit is enough to make config requests; no full init is needed.
        SceneAdSdk.preInit(RuntimeEnvironment.getApplication(), SceneAdParams.builder().prdid("10001").build());
    }

    private void load(String positionId) throws InterruptedException {
        PositionConfigController.getInstance(RuntimeEnvironment.getApplication()).loadPositionConfig(positionId, positionId, new IPositionConfigListener() {
            @Override
            public void onGetConfigSuccess(PositionConfigBean configBean) {
                config = configBean;
            }

            @Override
            public void onGetConfigFail(int code, String message) {
                failure = code + " " + message;
            }
        });
        // Idles the main looper in 20 ms steps until either callback fires, for at most 250 rounds
        // (about 5 seconds); a timeout leaves both fields null, and the assertions then fail.
        for (int i = 0; i < 250 && config == null && failure == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void aKnownPositionGivesItsItemsInOrderWithThePositionsFields() throws Exception {
        load("1002");
        assertNull(failure);
        // The first item carries the server's own fields together with the position's stgId, id
        // and type.
        assertEquals(3, config.getAdConfig().size());
        PositionConfigBean.PositionConfigItem first = config.getAdConfig().get(0);
        assertEquals("0", first.getAdId());
        assertEquals("KuaiShou", first.getAdPlatform());
        assertEquals(30.0, first.getThirdEcpm(), 0);
        assertEquals("90010003", config.getAdConfig().get(2).getAdId());
        // Items keep the server's order; the third has priority 2.
        assertEquals(2, config.getAdConfig().get(2).getPriorityS());
        assertEquals("stg-1002", first.getStgId());
        assertEquals("1002", first.getAdPositionID());
        assertEquals(2, first.getAdPositionType());
    }

    @Test
    public void anUnknownPositionFailsWithTheServersError() throws Exception {
        load("9999");
        assertNull(config);
        // The failure string is the code, a space, then the server's message unchanged.
        assertEquals("10004 服务器异常:广告位9999不存在", failure);
    }
}
