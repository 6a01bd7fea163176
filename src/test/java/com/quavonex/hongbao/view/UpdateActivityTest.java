/*
 * Runs UpdateActivity alone under a plain Application, so neither AppActivity nor the ad SDK
 * starts. The activity is given a VersionConfig for package com.game2 whose download the
 * StubServer serves. The test clicks download and polls the main looper for up to five seconds for
 * the install intent. It then checks the content URI of the saved package, the re-enabled button
 * and the final progress text.
 */
package com.quavonex.hongbao.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavonex.hongbao.R;
import com.quavonex.hongbao.def.VersionConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateActivityTest {

    @Test
    public void showsTheVersionAndInstallsItsDownloadedPackage() throws Exception {
        stubserver.StubServer.start();
        // Marking external storage mounted lets the download be written under xmcache.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        VersionConfig config = new Gson().fromJson("{\"gameid\":\"10002\",\"versionCode\":3,\"packageName\":\"com.game2\","
                + "\"downloadUrl\":\"http://127.0.0.1:18080/download/game.apk\",\"content\":\"去新游戏\"}", VersionConfig.class);
        UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class,
                new Intent(app, UpdateActivity.class).putExtra("VERSION_CONFIG", config)).setup().get();
        assertEquals("去新游戏", ((TextView) activity.findViewById(R.id.update_content)).getText().toString());
        activity.findViewById(R.id.update_download).performClick();
        Intent install = null;
        long end = System.currentTimeMillis() + 5000;
        // Stops at the first started activity or at the deadline, idling the main looper each
        // round so the download's progress and finish get delivered.
        while (install == null && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            install = Shadows.shadowOf(app).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The package is saved as its packageName plus .apk in xmcache and offered through the
        // app's file provider, so com.game2 becomes com.game2.apk.
        assertEquals("content://com.quavonex.hongbao.fileprovider/external/xmcache/com.game2.apk", install.getDataString());
        assertTrue(activity.findViewById(R.id.update_download).isEnabled());
        assertEquals("下载中 100%", ((TextView) activity.findViewById(R.id.update_progress)).getText().toString());
    }
}
