/*
 * Checks under Robolectric, with a plain Application, that the app's packaged resources and assets
 * can be read: the app name string resolves to 红包 and the asset AppConfig.json opens with a '{' as
 * its first byte.
 */
package com.quavonex.hongbao;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {
    @Test
    public void appResourcesAndAssetsLoadFromTheAaptApk() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("红包", context.getString(R.string.app_name));
        try (InputStream in = context.getAssets().open("AppConfig.json")) {
            assertEquals('{', in.read());
        }
    }
}
