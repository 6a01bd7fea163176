package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import com.obraren.sceneadsdk.Host;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.controller.ZhikeDownloadManager;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.ZhikeDownloadHelper;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.ConfirmDownloadActivity;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import unnamed.CommonAdDownloadHandler;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZhikeDownloadTest {

    @Test
    public void confirmedAdDownloadShowsItsNotificationThenInstallsTheFile() throws Exception {
        stubserver.StubServer.start();
        Host.resetStatic(ZhikeDownloadManager.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        SceneAdSdk.init(app, SceneAdParams.builder().prdid("10001").build());
        String url = "http://127.0.0.1:18080/download/game.apk";
        String launch = "{\"type\":\"commonad_download\",\"param\":{\"downloadUrl\":\"" + url
                + "\",\"appName\":\"小游戏\",\"packageName\":\"com.example.game\",\"needNotify\":true}}";

        new CommonAdDownloadHandler().shouldOverrideUrl(app, launch);
        Intent confirm = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(ConfirmDownloadActivity.class.getName(), confirm.getComponent().getClassName());
        Robolectric.buildActivity(ConfirmDownloadActivity.class, confirm).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        ShadowNotificationManager notifications = Shadows.shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE));
        int id = ZhikeDownloadHelper.getDownloadId(url);
        boolean[] shown = {false};
        assertTrue(Host.runUntil(() -> (shown[0] |= notifications.getNotification(id) != null)
                && Shadows.shadowOf(app).peekNextStartedActivity() != null, 20000));
        assertTrue(shown[0]);
        assertNull(notifications.getNotification(id));
        File file = new File(ZhikeDownloadHelper.getFilePath(url));
        assertTrue(Arrays.equals(Files.readAllBytes(Paths.get("stubs/data/download/game.apk")), Files.readAllBytes(file.toPath())));
        Intent install = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(file.getAbsolutePath(), install.getData().getPath());
        assertNotNull(notifications.getNotification("com.example.game".hashCode()));
    }
}
