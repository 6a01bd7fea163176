/*
 * Checks that the log config fetched during a debug init disables tags. The test waits until
 * xmscenesdk_AD_STATIST no longer matches an enabled tag, then logs once under it and once under
 * xmscenesdk_PLUGIN and expects only the second to reach the log.
 */
package com.obraren.sceneadsdk.base.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obraren.sceneadsdk.Host;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogConfigTest {

    @Test
    public void theServersLogConfigSilencesTheTagsItDisables() throws Exception {
        stubserver.StubServer.start();
        LogConfigManager.getInstance().disableTags(null);
        Application app = RuntimeEnvironment.getApplication();

        SceneAdSdk.init(app, SceneAdParams.builder().isDebug(true).prdid("10001").build());

        assertTrue(Host.runUntil(() -> !LogConfigManager.getInstance().matchesEnabledTag("xmscenesdk_AD_STATIST"), 10000));
        // The log is cleared so that only the two logi calls below are counted.
        ShadowLog.clear();
        LogUtils.logi("xmscenesdk_AD_STATIST", "event");
        LogUtils.logi("xmscenesdk_PLUGIN", "plugin");
        assertEquals(0, ShadowLog.getLogsForTag("xmscenesdk_AD_STATIST").size());
        assertEquals(1, ShadowLog.getLogsForTag("xmscenesdk_PLUGIN").size());
    }
}
