package com.quavonex.hongbao.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.quavonex.hongbao.ShellTestBase;
import com.quavonex.hongbao.utils.ApkManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AppsTest extends ShellTestBase {

    /**
     * Drains the queue of started activities until it finds an intent with the given action,
     * returning null if there is none. Intents it skips are consumed, so a later call cannot see
     * them.
     */
    private Intent started(String action) {
        for (Intent intent; (intent = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void aDownloadedGameIsInstalledThroughTheFileProvider() throws Exception {
        startGame();
        NativeBridge.xm_jsbridge_downloadgame("{\"appid\":\"com.game2\",\"download_url\":\"http://127.0.0.1:18080/download/game.apk\",\"title\":\"game2.apk\"}");
        // Once the download completes, a single progress script with percent 1 is sent.
        assertEquals("xm_jsbridge_downloadprogress('{\"appid\":\"com.game2\",\"percent\":1}')", script("xm_jsbridge_downloadprogress("));
        // The APK is saved under xmcache in external storage, named by the request's title.
        File apk = new File(Environment.getExternalStorageDirectory(), "xmcache/game2.apk");
        assertTrue(apk.isFile());
        Intent install = started(Intent.ACTION_VIEW);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install URI maps xmcache through the FileProvider's external root and is granted for
        // reading, so the installer can open the file.
        assertEquals("content://com.quavonex.hongbao.fileprovider/external/xmcache/game2.apk", install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void theProgressIsReportedWhereTheDecimalSeparatorIsAComma() throws Exception {
        Locale locale = Locale.getDefault();
        // Germany's locale uses a comma as the decimal separator.
        Locale.setDefault(Locale.GERMANY);
        try {
            List<Float> progress = new ArrayList<>();
            File[] finished = new File[1];
            ApkManager.getInstance();
            // Progress is reported at most once each 300 ms.
            Thread.sleep(350);
            ApkManager.getInstance().downloadApk(app, "http://127.0.0.1:18080/download/game.apk", "com.game2", "game2.apk", new ApkManager.DownloadListener() {
                @Override
                public void onProgress(float percent) {
                    progress.add(percent);
                }

                @Override
                public void onFinished(File file) {
                    finished[0] = file;
                }
            });
            waitFor(() -> finished[0] != null, 5000);
            // Exactly two reports, each 1, under the comma locale.
            assertEquals(Arrays.asList(1f, 1f), progress);
        } finally {
            // Restored in finally, so a failed assertion cannot leave later tests in the German
            // locale.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void jumpingToAnotherAppTellsTheGameWhetherItOpened() throws Exception {
        startGame();
        NativeBridge.xm_jsbridge_jumpotherapp("{\"appid\":\"com.quavonex.hongbao\"}");
        // The app's own package is installed and the other one is not, so one call succeeds and
        // the other fails.
        NativeBridge.xm_jsbridge_jumpotherapp("{\"appid\":\"com.not.installed\"}");
        assertEquals("xm_jsbridge_jumpothersuc('com.quavonex.hongbao')", script("xm_jsbridge_jumpothersuc("));
        assertEquals("xm_jsbridge_jumpotherfail('com.not.installed')", script("xm_jsbridge_jumpotherfail("));
        // The jump starts an ACTION_MAIN intent aimed at the target package.
        assertEquals("com.quavonex.hongbao", started(Intent.ACTION_MAIN).getPackage());
    }

    @Test
    public void theInstalledAppsAndPackagesAreReported() throws Exception {
        startGame();
        // The index in the request is appended to the name of the completion callback.
        NativeBridge.xm_jsbridge_checkappinstall("{\"index\":3,\"pkgnamelist\":\"com.quavonex.hongbao,com.not.installed\"}");
        String installed = script("xm_jsbridge_checkappinstallcomplete_3('");
        // The answer is cut from the first '{' to the last '}' of the script and maps each listed
        // package to a boolean.
        JSONObject answer = new JSONObject(installed.substring(installed.indexOf('{'), installed.lastIndexOf('}') + 1));
        assertTrue(answer.getBoolean("com.quavonex.hongbao"));
        assertFalse(answer.getBoolean("com.not.installed"));
        // An empty name returns the app's own package info; a package that is not installed
        // returns an empty string.
        assertEquals("{\"packageName\":\"com.quavonex.hongbao\",\"versionCode\":1,\"versionName\":\"1.0.0\"}", NativeBridge.xm_jsbridge_getPackInfo(""));
        assertEquals("", NativeBridge.xm_jsbridge_getPackInfo("com.not.installed"));
        File ks = app.getExternalFilesDir("ksadsdk/Download");
        // The build's resource archive holds the app's manifest, so once copied into the SDK's
        // download folder it lists under the app's package name.
        Files.copy(Paths.get("target/resources.ap_"), new File(ks, "a.apk").toPath(), StandardCopyOption.REPLACE_EXISTING);
        // "0" as the start time lists every APK in the folder.
        JSONArray apks = new JSONArray(NativeBridge.xm_jsbridge_getdownloadapkinfo("0"));
        assertEquals(1, apks.length());
        assertEquals("com.quavonex.hongbao", apks.getJSONObject(0).getString("packagename"));
        assertTrue(NativeBridge.xm_jsbridge_checkFileIsExist(apks.getJSONObject(0).getString("path")));
    }

    @Test
    public void downloadedApksAreListedFromTheTimeAskedAndNoneWithoutStorage() throws Exception {
        startGame();
        File apk = new File(app.getExternalFilesDir("ksadsdk/Download"), "a.apk");
        Files.copy(Paths.get("target/resources.ap_"), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        long now = System.currentTimeMillis();
        // Backdates the file by one hour, so it falls after a start time two hours ago but before
        // one a minute ago.
        assertTrue(apk.setLastModified(now - 3600_000));
        assertEquals(1, new JSONArray(NativeBridge.xm_jsbridge_getdownloadapkinfo(String.valueOf(now - 7200_000))).length());
        assertEquals(0, new JSONArray(NativeBridge.xm_jsbridge_getdownloadapkinfo(String.valueOf(now - 60_000))).length());
        // With external storage unmounted, the list is an empty JSON array.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
        assertEquals("[]", NativeBridge.xm_jsbridge_getdownloadapkinfo("0"));
    }
}
