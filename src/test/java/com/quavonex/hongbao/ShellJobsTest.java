/*
 * Runs the real shell under Robolectric against a local stub server, with a fixed WeChat user,
 * every permission the manifest requests granted and a calendar content provider installed. Each
 * test starts from a fully created AppActivity, and only after the device activation has set the
 * user's city and the SDK login has set a user id. Tests then call NativeBridge the way the game
 * engine does and check three things: the scripts recorded in
 * Cocos2dxJavascriptJavaBridge.EVALUATED, the requests the stub server logged, and the shadowed
 * Android services. Tests that need scripts sent back call gameReady first, because the bridge
 * answers the game only after its client-ready call.
 */
package com.quavonex.hongbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.CalendarContract;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.quavonex.hongbao.bridge.NativeBridge;
import com.quavonex.hongbao.def.GameDef;
import com.quavonex.hongbao.utils.CalendarUtils;
import com.quavonex.hongbao.view.AdContainerHolder;
import com.quavonex.hongbao.view.CaptchaDialog;
import com.quavonex.hongbao.view.WebActivity;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import wechat.WeChatSignIn;

/**
 * The shell's jobs as the program joins them: the application from the manifest, AppActivity
 * through its lifecycle on a device that grants the app's permissions and has a calendar, and the
 * engine's calls into NativeBridge.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    /**
     * Captured when the instance is created, before start shifts the default zone, so that
     * restoreZone can put it back after each test.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * Static so that the static received helper can read the request log of the server started for
     * the current test.
     */
    private static stubserver.StubServer server;
    private Application app;
    private AppActivity activity;

    @Before
    public void start() throws Exception {
        server = stubserver.StubServer.start();
        // A zone where it is 10 o'clock now, so both of today's reminders are still ahead.
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Picks a whole-hour offset in -12..+11 that makes local time 10. For example, at 03 UTC
        // (10-3+36)%24-12 gives +7, so GMT+07:00 shows 10:00; at 23 UTC it gives +11, and 23+11
        // wraps to 10 on the next day.
        int offset = (10 - hour + 36) % 24 - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
        // Clears the scripts recorded by earlier tests, so that evaluated sees only this test's
        // scripts.
        Cocos2dxJavascriptJavaBridge.EVALUATED.clear();
        // The user id of the last test's login would otherwise pass for this one's.
        com.obraren.sceneadsdk.Host.resetStatic(SceneAdSdk.class, "userId", null);
        // Makes WeChat authorisation succeed with the user stored in the stubs data file; a test
        // can replace it with null to make authorisation fail.
        WeChatSignIn.setAuthorisedUser(new JSONObject(new String(
                java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/data/wechat_user.json")), "UTF-8")));
        app = RuntimeEnvironment.getApplication();
        // Grants every permission the manifest requests, so that the activity's permission-gated
        // work (the calendar reminders among it) runs without a prompt.
        Shadows.shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Robolectric.setupContentProvider(androidhost.CalendarStandIn.class, "com.android.calendar");
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Returns only once both background results are in, so that every test sees the activated
        // city and a logged-in user.
        waitFor(() -> GameDef.userCity != null && SceneAdSdk.getUserId() != null);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Idles the main looper every 20 ms until done holds or 5 s pass, then idles once more so that
     * posted work is settled either way. It never fails on a timeout; the assertion that follows
     * reports the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The game says it is ready, as it does first; scripts reach it from then on. */
    private static void gameReady() {
        NativeBridge.xm_nativebridge_clientready();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * True if any script sent to the engine since start begins with prefix.
     */
    private static boolean evaluated(String prefix) {
        return Cocos2dxJavascriptJavaBridge.EVALUATED.stream().anyMatch(s -> s.startsWith(prefix));
    }

    /** The requests to path, one a line (the SDK's own events upload beside the ones a test sends). */
    private static String received(String path) {
        // Locks on the log, which the server's threads append to while the test reads it, and
        // keeps only the requests whose text contains path.
        synchronized (server.received) {
            return String.join("\n", server.received.stream().filter(r -> r.contains(path)).toArray(String[]::new));
        }
    }

    @Test
    public void appStartReadsTheConfigAndPreInitialisesTheSdkWithTheAppsName() {
        // The game id and the SDK's product id both come from the packaged config, and the SDK
        // params carry the string-resource app name and the configured WeChat app id.
        assertEquals("10001", GameDef.gameId);
        assertEquals("10001", SceneAdSdk.getPrdid());
        assertEquals(app.getString(R.string.app_name), SceneAdSdk.getParams().getAppName());
        assertEquals("wx0000000000000001", SceneAdSdk.getParams().getWxAppId());
    }

    @Test
    public void mainScreenActivatesTheDeviceAddsTheAdContainerAndTheDailyReminders() {
        assertEquals("深圳市", GameDef.userCity);
        assertEquals("深圳市", NativeBridge.xm_jsbridge_getUserCity());
        // A parent shows the feed container has been added to the activity's view tree.
        assertTrue(AdContainerHolder.getInstance().getFeedContainer().getParent() != null);
        try (Cursor events = app.getContentResolver().query(Uri.parse("content://com.android.calendar/events"), null, null, null, null);
             Cursor reminders = app.getContentResolver().query(Uri.parse("content://com.android.calendar/reminders"), null, null, null, null)) {
            // Two daily reminders, each stored as one event with one reminder row.
            assertEquals(2, events.getCount());
            assertEquals(2, reminders.getCount());
        }
    }

    @Test
    public void aLaunchIntoTheRunningTaskClosesItsCopyAndKeepsTheGame() {
        ActivityController<AppActivity> copy = Robolectric.buildActivity(AppActivity.class);
        // Marking the copy as not its task's root is what makes onCreate finish it.
        Shadows.shadowOf(copy.get()).setIsTaskRoot(false);
        copy.create();
        assertTrue(copy.get().isFinishing());
        // The static instance still points to the first activity, so the finished copy did not
        // replace it.
        assertSame(activity, AppActivity.instance);
    }

    @Test
    public void remindersGoIntoTheAppsOwnCalendarNotTheUsers() throws Exception {
        // Registers the calendar provider again before the user's own calendar is inserted.
        Robolectric.setupContentProvider(androidhost.CalendarStandIn.class, "com.android.calendar");
        ContentValues calendar = new ContentValues();
        calendar.put(CalendarContract.Calendars.ACCOUNT_NAME, "user@example.com");
        calendar.put(CalendarContract.Calendars.ACCOUNT_TYPE, "com.google");
        calendar.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        // An owner-level calendar belonging to an outside account, which the app must not write
        // to.
        long users = ContentUris.parseId(app.getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, calendar));
        CalendarUtils.addDailyReminders(activity);
        Uri events = Uri.parse("content://com.android.calendar/events");
        waitFor(() -> {
            try (Cursor c = app.getContentResolver().query(events, null, null, null, null)) {
                return c.getCount() == 2;
            }
        });
        try (Cursor c = app.getContentResolver().query(events, null, null, null, null)) {
            assertEquals(2, c.getCount());
            while (c.moveToNext()) {
                // Each reminder event must belong to a calendar other than the user's.
                assertNotEquals(users, c.getLong(c.getColumnIndex(CalendarContract.Events.CALENDAR_ID)));
            }
        }
    }

    @Test
    public void clientReadyIsAnsweredOnceTheGameTheLoginAndTheRiskCheckAreReady() throws Exception {
        // Nothing is answered before the game reports it is ready, even though login and setup
        // finished in start.
        assertFalse(evaluated("xm_jsbridge_clientreadyback"));
        NativeBridge.xm_nativebridge_clientready();
        waitFor(() -> evaluated("xm_jsbridge_clientreadyback"));
        String script = Cocos2dxJavascriptJavaBridge.EVALUATED.stream()
                .filter(s -> s.startsWith("xm_jsbridge_clientreadyback")).findFirst().get();
        // The reply carries its JSON as a single-quoted argument; the text between the first and
        // the last quote is parsed.
        JSONObject info = new JSONObject(script.substring(script.indexOf('\'') + 1, script.lastIndexOf('\'')));
        assertEquals("10001", info.getString("gameid"));
        assertEquals(SceneAdSdk.getUserId(), info.getString("userId"));
    }

    @Test
    public void analyticsEventsAndKeyPointsReachTheStatisticsService() throws Exception {
        NativeBridge.xm_jsbridge_reportEvent_ShenCe("game_start", "{\"level\":3}");
        // No closing brace at the end, so the uploaded event object may hold further keys after
        // its properties.
        String gameStart = "{\"event\":\"game_start\",\"properties\":{\"level\":3}";
        waitFor(() -> received("/api/event/upload").contains(gameStart));
        // waitFor does not fail on its own, so the condition is asserted again here.
        assertTrue(received("/api/event/upload").contains(gameStart));
        NativeBridge.xm_jsbridge_diyKeyPoint();
        // The key point is uploaded to the same endpoint, under the behaviour code checked here.
        waitFor(() -> received("/api/event/upload").contains("\"behavior\":10466"));
        assertTrue(received("/api/event/upload").contains("\"behavior\":10466"));
    }

    @Test
    public void anEventWithParamsThatAreNotJsonIsStillReported() throws Exception {
        // "level=3" is not valid JSON, yet the event must still be uploaded under its name.
        NativeBridge.xm_jsbridge_reportEvent_ShenCe("bad_params", "level=3");
        waitFor(() -> received("/api/event/upload").contains("bad_params"));
        assertTrue(received("/api/event/upload").contains("bad_params"));
    }

    @Test
    public void weChatLoginSendsTheUserToTheGame() throws Exception {
        gameReady();
        NativeBridge.xm_jsbridge_loginplatform("wechat");
        waitFor(() -> evaluated("xm_jsbridge_logincomplete"));
        String script = Cocos2dxJavascriptJavaBridge.EVALUATED.stream()
                .filter(s -> s.startsWith("xm_jsbridge_logincomplete")).findFirst().get();
        JSONObject result = new JSONObject(script.substring(script.indexOf('\'') + 1, script.lastIndexOf('\'')));
        assertTrue(result.getBoolean("success"));
        // The open id comes from the authorised user set in start.
        assertEquals("oWx0001testuser", result.getString("openId"));
    }

    @Test
    public void aRefusedWeChatLoginShowsTheErrorAndSendsNothing() throws Exception {
        gameReady();
        WeChatSignIn.setAuthorisedUser(null);
        NativeBridge.xm_jsbridge_loginplatform("wechat");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast text begins with the fixed failure message followed by the refusal reason.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("微信授权失败：unauthorised"));
        // After a refusal the game gets no login result at all, not even a failed one.
        assertFalse(evaluated("xm_jsbridge_logincomplete"));
    }

    @Test
    public void uiUtilitiesOpenTheirScreensAndDialogs() throws Exception {
        gameReady();
        NativeBridge.xm_jsbridge_showWeb("http://127.0.0.1:18080/scenead_frontend_service/common/policy.html");
        // The first thing showWeb does is start WebActivity; the test then builds that activity
        // from the very intent, so the activity sees the same extras.
        Intent web = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        // The page's WebView is the first child of the activity's content frame.
        WebView view = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1:18080/scenead_frontend_service/common/policy.html", Shadows.shadowOf(view).getLastLoadedUrl());

        NativeBridge.xm_jsbridge_openAgreement("2");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Agreement "2" opens the policy page with the configured product id added as a query.
        assertTrue(Shadows.shadowOf(app).getNextStartedActivity().getDataString().endsWith("policy.html?prdid=10001"));

        assertEquals("cashverify", NativeBridge.xm_jsbridge_callbridgedirect("{\"cmd\":\"cashverify\"}"));
        // A command that is not JSON returns an empty string.
        assertEquals("", NativeBridge.xm_jsbridge_callbridgedirect("cashverify"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // After one idle the captcha dialog is the latest dialog and is showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CaptchaDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        NativeBridge.xm_jsbridge_showCustomtoast("领取成功", "恭喜");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The second argument becomes the custom toast's title.
        assertEquals("恭喜", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_title)).getText().toString());

        NativeBridge.xm_jsbridge_setclipboarddata("ABC123");
        // 'complete' is the last clipboard reply awaited; the 'success' reply is checked once it
        // has come.
        waitFor(() -> evaluated("xm_jsbridge_clipback('complete')"));
        assertEquals("ABC123", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(evaluated("xm_jsbridge_clipback('success')"));

        NativeBridge.xm_jsbridge_vibrate("2");
        // Vibration level "2" runs the vibrator for 1000 ms, as the shadow records.
        assertEquals(1000, Shadows.shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void theCaptchaClosesOnlyOnItsCode() {
        CaptchaDialog dialog = new CaptchaDialog(activity);
        dialog.show();
        TextView code = dialog.findViewById(R.id.captcha_code);
        EditText input = dialog.findViewById(R.id.captcha_input);
        String first = code.getText().toString();
        // A guess sure to differ from the shown code: "0001" if the code is "0000", otherwise
        // "0000".
        input.setText(first.equals("0000") ? "0001" : "0000");
        dialog.findViewById(R.id.captcha_confirm).performClick();
        assertTrue(dialog.isShowing());
        // A wrong code keeps the dialog open and shows the error view.
        assertTrue(dialog.findViewById(R.id.captcha_error).isShown());
        // Copies the shown code into the input, so the second confirm closes the dialog.
        input.setText(code.getText());
        dialog.findViewById(R.id.captcha_confirm).performClick();
        assertFalse(dialog.isShowing());
    }
}
