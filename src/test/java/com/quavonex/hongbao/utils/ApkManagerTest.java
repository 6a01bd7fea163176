package com.quavonex.hongbao.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApkManagerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        stubserver.StubServer.start();
    }

    @Test
    public void downloadsThenInstallsThroughTheFileProvider() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        final List<Float> progress = new ArrayList<>();
        final File[] done = new File[1];
        ApkManager.getInstance().downloadApk(app, "http://127.0.0.1:18080/download/game.apk", "com.game", "game.apk", new ApkManager.DownloadListener() {
            @Override
            public void onProgress(float value) {
                progress.add(value);
            }

            @Override
            public void onFinished(File file) {
                done[0] = file;
            }
        });
        long end = System.currentTimeMillis() + 5000;
        while (done[0] == null && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(new File(Environment.getExternalStorageDirectory(), "xmcache/game.apk"), done[0]);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/download/game.apk")), Files.readAllBytes(done[0].toPath()));
        assertEquals(1.0f, progress.get(progress.size() - 1), 0);

        ApkManager.getInstance().installApk(app, done[0].getPath());
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals("content://com.quavonex.hongbao.fileprovider/external/xmcache/game.apk", intent.getData().toString());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
