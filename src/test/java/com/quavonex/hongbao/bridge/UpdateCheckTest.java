/*
 * Serves AppActivity a chosen version file through GameDef.forceConfigUrl and checks whether it
 * then starts UpdateActivity with a VersionConfig. check treats the file saved under xmcache as
 * the sign that the fetch is done. It waits 300 ms more and then scans the started intents. The
 * last test starts UpdateActivity on its own with a download URL the server cannot serve, and
 * checks that the download button is enabled again.
 */
package com.quavonex.hongbao.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.Button;

import com.google.gson.Gson;
import com.quavonex.hongbao.AppActivity;
import com.quavonex.hongbao.R;
import com.quavonex.hongbao.ShellTestBase;
import com.quavonex.hongbao.def.GameDef;
import com.quavonex.hongbao.def.VersionConfig;
import com.quavonex.hongbao.view.UpdateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest extends ShellTestBase {

    /** Starts the main screen with the given version file and returns the update screen's config, if it was started. */
    private VersionConfig check(String versionFile) throws Exception {
        // Each test picks the file on the StubServer that the app fetches as its version config.
        GameDef.forceConfigUrl = "http://127.0.0.1:18080/version/" + versionFile;
        Robolectric.buildActivity(AppActivity.class).setup();
        File saved = new File(Environment.getExternalStorageDirectory(), "xmcache/XmVersion10001.xml");
        // The fetch is complete once the app has saved the file, and the extra fixed wait gives
        // the update screen's intent time to be started.
        waitFor(saved::isFile, 5000);
        waitFor(() -> false, 300);
        VersionConfig config = null;
        for (Intent intent; (intent = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
            // A null component is compared as null rather than dereferenced, so implicit intents
            // are skipped without failing.
            if (UpdateActivity.class.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName())) {
                config = (VersionConfig) intent.getSerializableExtra("VERSION_CONFIG");
            }
        }
        return config;
    }

    @Test
    public void anOlderInstalledVersionOpensTheUpdateScreen() throws Exception {
        VersionConfig config = check("XmVersion10001.xml");
        // Version code 2 in the served file is what makes the installed app count as older.
        assertEquals(2, config.getVersionCode());
        assertEquals("http://127.0.0.1:18080/download/game.apk", config.getDownloadUrl());
    }

    @Test
    public void theCurrentVersionDoesNot() throws Exception {
        assertNull(check("XmVersion10001-current.xml"));
    }

    @Test
    public void aFailedDownloadLetsThePlayerTryAgain() throws Exception {
        // Gson fills only the fields named in the JSON, so gameid and versionCode stay at their
        // defaults.
        VersionConfig config = new Gson().fromJson("{\"packageName\":\"com.quavonex.hongbao\",\"content\":\"1.1.0\","
                + "\"downloadUrl\":\"http://127.0.0.1:18080/download/missing.apk\"}", VersionConfig.class);
        UpdateActivity screen = Robolectric.buildActivity(UpdateActivity.class,
                new Intent(app, UpdateActivity.class).putExtra("VERSION_CONFIG", config)).setup().get();
        Button download = screen.findViewById(R.id.update_download);
        download.performClick();
        // Polls until the button is enabled again after the failed download, for up to five
        // seconds.
        waitFor(download::isEnabled, 5000);
        assertTrue(download.isEnabled());
    }
}
