/*
 * Drives SceneAdSdk.launch with JSON scheme strings and checks which activity each scheme type
 * starts, with which extras, and for some the text the page renders. SdkTestBase initialises the
 * SDK with Activity as the main activity class, so launch_main resolves to plain Activity. Missing
 * params, unknown types and non-JSON input must start nothing.
 */
package com.obraren.sceneadsdk.adcore.core.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.beans.wheel.WheelConfigBean;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.support.SdkTestBase;
import com.obraren.sceneadsdk.support.SupportActivity;
import com.obraren.sceneadsdk.support.SupportDialogActivity;
import com.obraren.sceneadsdk.support.WithdrawActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LaunchUtilsTest extends SdkTestBase {

    /**
     * Returns the next started intent, or null when the scheme started nothing; each call takes
     * one queued intent, so each check sees only its own launch.
     */
    private Intent launch(String json) {
        SceneAdSdk.launch(app, json);
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    /** The text of the page that the intent opens. */
    private static String shown(Intent intent) throws Exception {
        // Builds the page through its whole lifecycle and joins the text of each child of its
        // first content view, one per line; every such child must be a TextView or the cast fails.
        Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ViewGroup root = Robolectric.buildActivity(page, intent).setup().get().findViewById(android.R.id.content);
        ViewGroup content = (ViewGroup) root.getChildAt(0);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < content.getChildCount(); i++) {
            text.append(((TextView) content.getChildAt(i)).getText()).append('\n');
        }
        return text.toString();
    }

    @Test
    public void eachSchemeTypeOpensItsPage() throws Exception {
        assertEquals(Activity.class.getName(), launch("{\"type\":\"launch_main\"}").getComponent().getClassName());

        Intent signIn = launch("{\"type\":\"signInDialog\",\"param\":{\"activityEntrance\":\"e1\",\"activityId\":\"a1\"}}");
        assertEquals(SupportDialogActivity.class.getName(), signIn.getComponent().getClassName());
        assertEquals("e1", ((SceneAdPath) signIn.getSerializableExtra("start_from")).getActivityEntrance());
        assertTrue(shown(signIn).contains("签到"));

        // backLaunchParams is a JSON string nested inside param, hence the double escaping. It is
        // expected back unchanged as an extra, while activityId a2 appears both in the wheel
        // config and as the path's activity source.
        Intent wheel = launch("{\"type\":\"wheel\",\"param\":{\"activityEntrance\":\"e2\",\"activityId\":\"a2\","
                + "\"backLaunchParams\":\"{\\\"type\\\":\\\"launch_main\\\"}\"}}");
        assertEquals(SupportActivity.class.getName(), wheel.getComponent().getClassName());
        assertEquals("wheel", wheel.getStringExtra("launch_type"));
        assertEquals("a2", ((WheelConfigBean) wheel.getSerializableExtra("configJsonObject")).getActivityId());
        assertEquals("a2", ((SceneAdPath) wheel.getSerializableExtra("start_from")).getActivitySource());
        assertEquals("{\"type\":\"launch_main\"}", wheel.getStringExtra("backLaunchParams"));
        assertTrue(shown(wheel).contains("幸运大转盘"));

        Intent idiom = launch("{\"type\":\"idiom_answer\"}");
        assertEquals("idiom_answer", idiom.getStringExtra("launch_type"));
        assertTrue(shown(idiom).contains("成语答题"));

        assertEquals(WithdrawActivity.class.getName(), launch("{\"type\":\"exchange\"}").getComponent().getClassName());
        Intent locker = launch("{\"type\":\"lockerSetting\"}");
        assertEquals("c.x.s.l.a.LSSettingsActivity", locker.getComponent().getClassName());
        // Resolving the intent proves the package manager of the app under test knows that
        // component.
        assertNotNull(app.getPackageManager().resolveActivity(locker, 0));

        // Here param is itself a JSON string; the started intent is expected to target the package
        // named in it.
        Intent download = launch("{\"type\":\"commonad_download\",\"param\":\"{\\\"packageName\\\":\\\"" + app.getPackageName() + "\\\"}\"}");
        assertEquals(app.getPackageName(), download.getComponent().getPackageName());

        // The null check at the end confirms that none of these three inputs queued an intent.
        assertNull(launch("{\"type\":\"signInDialog\"}"));
        assertFalse(LaunchUtils.launch(app, "{\"type\":\"nothing\"}"));
        assertFalse(LaunchUtils.launch(app, "not json"));
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }
}
