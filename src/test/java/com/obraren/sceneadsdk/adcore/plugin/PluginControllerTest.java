/*
 * Checks plugin housekeeping on SDK init. Files named in the delete list saved by the last launch
 * are removed, other leftover files are added to that list, and the plugin the server lists is
 * downloaded with its MD5 stored. The singletons and the markedFilesDeleted flag are reset by
 * reflection first, so init runs the whole flow even after an earlier test did.
 */
package com.obraren.sceneadsdk.adcore.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import com.obraren.sceneadsdk.Host;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.plugin.controller.PluginController;
import com.obraren.sceneadsdk.adcore.plugin.controller.PluginStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginControllerTest {

    @Test
    public void initDownloadsTheListedPluginAndCleansTheStaleOnes() throws Exception {
        stubserver.StubServer.start();
        Host.resetStatic(PluginController.class, "instance", null);
        Host.resetStatic(PluginStorage.class, "instance", null);
        Host.resetStatic(PluginUtils.class, "markedFilesDeleted", false);
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(PluginUtils.getPluginFilePath(app));
        dir.mkdirs();
        File markedLastLaunch = new File(dir, "old.plugin");
        File stale = new File(dir, "older.apk");
        Files.write(markedLastLaunch.toPath(), new byte[]{1});
        Files.write(stale.toPath(), new byte[]{2});
        SharedPreferences prefs = app.getSharedPreferences("scenesdk_plugin", 0);
        // The delete list is a comma-separated string of absolute paths in the scenesdk_plugin
        // preferences; only old.plugin is listed, so only it is expected gone after init.
        prefs.edit().putString("key_delete_list", markedLastLaunch.getAbsolutePath() + ",").commit();

        SceneAdSdk.init(app, SceneAdParams.builder().prdid("10001").appVersionCode(1).build());

        File plugin = new File(dir, "xmscenesdk_demo.plugin");
        // Polls for up to twenty seconds until older.apk, unlisted before, joins the delete list;
        // the download checks that follow rely on it having finished by then.
        assertTrue(Host.runUntil(() -> prefs.getString("key_delete_list", "").contains("older.apk"), 20000));
        assertTrue(Files.readAllBytes(plugin.toPath()).length > 0);
        // The stored plugin info must equal the MD5 of the copy under stubs/data/plugins, and the
        // fresh plugin must not itself be queued for deletion.
        assertEquals(PluginUtils.getFileMd5(Paths.get("stubs/data/plugins/xmscenesdk_demo.plugin").toFile()),
                prefs.getString("key_plugin_info_str_xmscenesdk_demo.plugin", null));
        assertFalse(markedLastLaunch.exists());
        assertFalse(prefs.getString("key_delete_list", "").contains(plugin.getName()));
    }
}
