/*
 * Runs in two phases. After init with product 10001, the SDK pre-downloads in the background; the
 * test waits for the first pre file, checks that the second is not fetched and that no
 * notification appeared. It then launches a mustang_download, which opens ConfirmDownloadActivity,
 * and presses the dialog's positive button to start the download. A proxy listener records whether
 * the notification is still up when the download completes. The test finally checks that the
 * notification is gone, that the file equals the served bytes, and that an ACTION_VIEW install
 * activity points at it.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import com.obraren.sceneadsdk.Host;
import com.obraren.sceneadsdk.adcore.ad.adsources.mustang.ConfirmDownloadActivity;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.controller.ZhikeDownloadManager;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.ZhikeDownloadHelper;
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
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import unnamed.DownloadListener;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZhikeDownloadTest {

    @Test
    public void preDownloadsUpToTheLimitThenDownloadsAConfirmedAdPlanWithItsNotificationAndInstallsIt() throws Exception {
        stubserver.StubServer.start();
        // Clears the manager singleton so it is built with this test's application.
        Host.resetStatic(ZhikeDownloadManager.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = Shadows.shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE));
        SceneAdSdk.init(app, SceneAdParams.builder().prdid("10001").build());
        String pre = "http://127.0.0.1:18080/download/pre/game.apk";
        assertTrue(Host.runUntil(() -> ZhikeDownloadHelper.isDownloaded(pre), 20000));
        // The second pre URL stays undownloaded, so the limit stopped pre-downloading after the
        // first file.
        assertFalse(ZhikeDownloadHelper.isDownloaded("http://127.0.0.1:18080/download/pre2/game.apk"));
        assertEquals(0, notifications.size());

        String url = "http://127.0.0.1:18080/download/game.apk";
        SceneAdSdk.launch(app, "{\"type\":\"mustang_download\",\"param\":{\"commonAdDownloadInfo\":{\"downloadUrl\":\""
                + url + "\",\"appName\":\"小游戏\",\"packageName\":\"com.example.game\",\"needNotify\":true}}}");
        // The launch's first started activity must be the confirm page, not an install.
        Intent confirm = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(ConfirmDownloadActivity.class.getName(), confirm.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, which shows its dialog, so
        // getLatestAlertDialog finds it.
        Robolectric.buildActivity(ConfirmDownloadActivity.class, confirm).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        int id = ZhikeDownloadHelper.getDownloadId(url);
        // Told of the download's end before the manager is (the dialog's click reaches the
        // manager on the next turn of the main looper), so the notification is still up.
        boolean[] shown = {false};
        // A dynamic proxy implements DownloadListener without writing out its other methods; every
        // call returns null, which suits only void methods.
        ZhikeDownloadHelper.getInstance(app).addDownloadListener((DownloadListener) Proxy.newProxyInstance(
                DownloadListener.class.getClassLoader(), new Class<?>[]{DownloadListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onDownloadComplete") && url.equals(args[0])) {
                        shown[0] = notifications.getNotification(id) != null;
                    }
                    return null;
                }));
        assertTrue(Host.runUntil(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null, 20000));
        assertTrue(shown[0]);
        // By the time the install activity has started, the manager has removed the download's
        // notification.
        assertEquals(null, notifications.getNotification(id));
        File file = new File(ZhikeDownloadHelper.getFilePath(url));
        // Compares the saved file byte for byte with the file the local server sends.
        assertTrue(Arrays.equals(Files.readAllBytes(Paths.get("stubs/data/download/game.apk")), Files.readAllBytes(file.toPath())));
        Intent install = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(file.getAbsolutePath(), install.getData().getPath());
    }
}
