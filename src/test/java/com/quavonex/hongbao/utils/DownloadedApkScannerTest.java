package com.quavonex.hongbao.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadedApkScannerTest {

    @Test
    public void listsThePackagesOfTheAdNetworksDownloadFolders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File ks = app.getExternalFilesDir("ksadsdk/Download");
        File csj = app.getExternalFilesDir("csj_download");
        Files.copy(Paths.get("target/resources.ap_"), new File(ks, "a.apk").toPath(), StandardCopyOption.REPLACE_EXISTING);
        Files.copy(Paths.get("target/resources.ap_"), new File(csj, "b.apk").toPath(), StandardCopyOption.REPLACE_EXISTING);
        Files.write(new File(ks, "notes.txt").toPath(), new byte[]{1});
        JSONArray list = DownloadedApkScanner.getDownloadsSince(app, 0);
        assertEquals(2, list.length());
        JSONObject first = list.getJSONObject(0);
        assertEquals("com.quavonex.hongbao", first.getString("packagename"));
        assertEquals(new File(ks, "a.apk").getPath(), first.getString("path"));
        assertEquals(new File(csj, "b.apk").getPath(), list.getJSONObject(1).getString("path"));
    }
}
