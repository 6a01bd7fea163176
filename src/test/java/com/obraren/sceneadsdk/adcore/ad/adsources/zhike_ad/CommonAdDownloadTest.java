/*
 * Launches a commonad_download with needNotify false and checks that the file is fetched from the
 * local server and that an ACTION_VIEW install activity then opens on the downloaded file. One
 * notification is left behind, keyed by the package name's hash.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import com.obraren.sceneadsdk.Host;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.controller.ZhikeDownloadManager;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.ZhikeDownloadHelper;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonAdDownloadTest {

    @Test
    public void anAdDownloadWithoutNotificationStartsAtOnceAndRemindsToInstall() throws Exception {
        stubserver.StubServer.start();
        // Clears the manager singleton so it is rebuilt with this test's application rather than
        // one kept from an earlier test in the same JVM.
        Host.resetStatic(ZhikeDownloadManager.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = Shadows.shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE));
        SceneAdSdk.init(app, SceneAdParams.builder().prdid("0").build());
        String url = "http://127.0.0.1:18080/download/common/game.apk";

        SceneAdSdk.launch(app, "{\"type\":\"commonad_download\",\"param\":{\"downloadUrl\":\"" + url
                + "\",\"appName\":\"小游戏\",\"packageName\":\"com.example.common\",\"needNotify\":false}}");

        // Starts requested services and idles the main looper until some activity is started,
        // giving up after 20 seconds; the first one is expected to be the install intent.
        assertTrue(Host.runUntil(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null, 20000));
        Intent install = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(ZhikeDownloadHelper.getFilePath(url), install.getData().getPath());
        // Even with needNotify false, exactly one notification remains, and its id is the hashCode
        // of the package name.
        assertEquals(1, notifications.size());
        assertNotNull(notifications.getNotification("com.example.common".hashCode()));
    }
}
