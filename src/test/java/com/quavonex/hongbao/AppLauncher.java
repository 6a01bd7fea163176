package com.quavonex.hongbao;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.service.notification.StatusBarNotification;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The start: Robolectric plays the Android host. It creates the application from the manifest
 * and AppActivity through its lifecycle (with the server stand-in running on this machine), then plays the engine's part, reading bridge calls from
 * the file named by -Dcalls (one a line: the method name, then a JSON array of its arguments),
 * calling NativeBridge's static methods by reflection as the engine does and running the main
 * looper. Each return value is printed; the engine stand-in prints each script sent back, and
 * each activity the app starts, toast and dialog it shows is printed. The device's calendar is
 * the stand-in androidhost.CalendarStandIn. A call that ends the app's process ends the run.
 * $EXTERNAL in a call stands for the device's external storage folder; a line "click <text>" is the
 * user tapping the view that shows that text on the dialog or the activity in front, such as a shown
 * ad's close control. A line "sdk <class>.<method> [args]" is the host calling the ad SDK's own API,
 * as an app using the SDK does: a static method, or one of an object made for the front activity
 * (such as a dialog); a Context argument is that activity, a callback prints what it is told,
 * others are read from their JSON. The
 * app's own activities that it starts are created (the one in front gets the clicks until it
 * finishes), and the services it starts are started. "broadcast <action> [data]" is the device
 * sending a broadcast (a connectivity change, a package added), "wait <seconds>" lets that much
 * time pass (the main looper's clock keeping pace), "later <seconds>" moves only the main looper's
 * clock that far ahead, so its timers due by then fire. Each request the server stand-in receives and each notification
 * posted is printed.
 * Run with: mvn -q test -Dtest=AppLauncher -Dcalls=path
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    /**
     * Looked up by name at each call.
     */
    private static final String BRIDGE = "com.quavonex.hongbao.bridge.NativeBridge";
    /**
     * Marks the exception raised in place of System.exit, so call can tell it from any other
     * SecurityException.
     */
    private static final String EXIT = "System.exit ";
    /**
     * Toasts already printed; settle prints only when the shown count grows.
     */
    private static int toasts;
    private static Dialog dialog;
    private static Activity front;
    /**
     * The last screen text printed; a screen is printed again only when its text changes.
     */
    private static String shown = "";
    /**
     * Activities covered by one the app started, newest first; they come back as the front one
     * finishes.
     */
    private static final Deque<Activity> behind = new ArrayDeque<>();
    private static stubserver.StubServer server;
    /**
     * Index in server.received of the next request to print.
     */
    private static int requests;
    /**
     * Notification ids already printed; an id posted again is not printed twice.
     */
    private static final Set<Integer> notified = new HashSet<>();

    @Test
    public void start() throws Exception {
        server = stubserver.StubServer.start();
        // The device: storage mounted, a calendar, and the user grants each permission the app
        // asks for.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        // Grants every permission the manifest requests, so no refusal path runs.
        Shadows.shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Robolectric.setupContentProvider(androidhost.CalendarStandIn.class, "com.android.calendar");
        // Loaded by name, then set up through create, start and resume.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> activity = (Class<? extends Activity>) Class.forName("com.quavonex.hongbao.AppActivity");
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activity).setup();
        front = controller.get();
        System.out.println("started " + controller.get().getClass().getName());
        // Lets startup requests and posted tasks finish before the first call.
        settle(500);
        String calls = System.getProperty("calls", "");
        // The app may end its process (System.exit); that ends the calls here, not the test JVM.
        System.setSecurityManager(new SecurityManager() {
            // Empty, so every check but exit passes, including the one setSecurityManager(null)
            // makes below.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Thrown inside System.exit, so the JVM does not stop; call recognises the
                // message.
                throw new SecurityException(EXIT + status);
            }
        });
        try {
            if (!calls.isEmpty()) {
                for (String line : Files.readAllLines(Paths.get(calls))) {
                    // Blank lines and lines starting with # are skipped. A false from call stops
                    // reading the rest.
                    if (!line.trim().isEmpty() && !line.trim().startsWith("#") && !call(line.trim())) {
                        break;
                    }
                }
            }
        } finally {
            // Removed in finally, so exits work again even when a call throws.
            System.setSecurityManager(null);
        }
        // Takes the first activity through its teardown.
        controller.pause().stop().destroy();
        settle(200);
    }

    /** Makes one call; false when the app ended its process. */
    private static boolean call(String line) throws Exception {
        // Replaced before the line is split, so $EXTERNAL may appear in any argument.
        line = line.replace("$EXTERNAL", Environment.getExternalStorageDirectory().getPath());
        int space = line.indexOf(' ');
        String name = space < 0 ? line : line.substring(0, space);
        // Finished activities are dropped. If every one is finishing, the last one left stays in
        // front.
        while (front.isFinishing() && !behind.isEmpty()) {
            front = behind.pop();
        }
        if (name.equals("broadcast") || name.equals("wait") || name.equals("later")) {
            String[] words = line.split(" ");
            System.out.println("device: " + line);
            if (name.equals("wait")) {
                // "wait 3" runs 3000 ms of real time, then the second of settling below.
                settle(Long.parseLong(words[1]) * 1000);
            } else if (name.equals("later")) {
                // Moves only the looper's clock; background threads get no extra real time beyond
                // the settle below.
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(words[1])));
            } else {
                // An optional third word becomes the intent's data URI.
                front.sendBroadcast(new Intent(words[1], words.length > 2 ? Uri.parse(words[2]) : null));
            }
            // Each device line is followed by a second of settling, so its effects are printed.
            settle(1000);
            return true;
        }
        if (name.equals("click")) {
            // The user taps the view showing this text on the dialog or the front-most activity
            // showing it, e.g. an ad's close control.
            String text = line.substring(space + 1);
            // Search order: the showing dialog, then the front activity, then those behind, newest
            // first. The first match wins. A bare "click" searches for the text "click".
            View view = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
            view = view != null ? view : find(front.getWindow().getDecorView(), text);
            for (Activity screen : behind) {
                view = view != null ? view : find(screen.getWindow().getDecorView(), text);
            }
            System.out.println("user clicks " + text + (view == null ? ": not shown" : ""));
            if (view != null) {
                view.performClick();
                settle(1000);
            }
            return true;
        }
        Class<?> type = Class.forName(BRIDGE);
        String prefix = "JS -> ";
        // "sdk a.b.C.m [args]": the class is everything before the last dot, the method everything
        // after it.
        if (name.equals("sdk")) {
            prefix = "host -> ";
            line = line.substring(space + 1);
            space = line.indexOf(' ');
            name = space < 0 ? line : line.substring(0, space);
            type = Class.forName(name.substring(0, name.lastIndexOf('.')));
            name = name.substring(name.lastIndexOf('.') + 1);
        }
        // The arguments must be a JSON array; with none given, the method must take no parameters.
        JSONArray args = new JSONArray(space < 0 ? "[]" : line.substring(space + 1));
        for (Method method : type.getMethods()) {
            // On the bridge only static methods match; on other classes instance methods match
            // too. Overloads are told apart only by argument count, and the first one getMethods
            // returns wins.
            if (method.getName().equals(name) && (Modifier.isStatic(method.getModifiers()) || !type.getName().equals(BRIDGE))
                    && method.getParameterCount() == args.length()) {
                Object[] values = new Object[args.length()];
                Class<?>[] types = method.getParameterTypes();
                for (int i = 0; i < values.length; i++) {
                    values[i] = convert(types[i], args.get(i));
                }
                System.out.println(prefix + line);
                Object result;
                try {
                    // An instance method needs a public constructor taking a Context; the front
                    // activity is passed to it.
                    result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null
                            : type.getConstructor(Context.class).newInstance(front), values);
                } catch (InvocationTargetException e) {
                    // An exit raised inside the invoked method arrives wrapped; its direct cause
                    // carries the marked message.
                    if (e.getCause() instanceof SecurityException && String.valueOf(e.getCause().getMessage()).startsWith(EXIT)) {
                        System.out.println("   the app ends its process: " + e.getCause().getMessage());
                        return false;
                    }
                    throw e;
                }
                // Void methods print only the call line.
                if (method.getReturnType() != void.class) {
                    System.out.println("   = " + result);
                }
                settle(1000);
                return true;
            }
        }
        // An unknown name or a wrong argument count is printed, not thrown, and the run goes on.
        System.out.println("no method " + name + " taking " + args.length() + " arguments");
        return true;
    }

    /**
     * Maps one JSON value to a parameter type. The order of checks matters.
     */
    private static Object convert(Class<?> type, Object value) {
        // Numbers come as Integer, Long or Double, so each is narrowed through Number. A JSON
        // string here throws ClassCastException.
        if (type == int.class) return ((Number) value).intValue();
        if (type == float.class) return ((Number) value).floatValue();
        if (type == double.class) return ((Number) value).doubleValue();
        if (type == long.class) return ((Number) value).longValue();
        // Passed as read, so the argument must be a JSON true or false.
        if (type == boolean.class) return value;
        // Any type the front activity is, such as Context or Activity, gets the activity. This is
        // checked before the interface case, so an interface the activity implements gets the
        // activity, not a proxy.
        if (type.isInstance(front)) return front;
        if (type.isInstance(front.getApplication())) return front.getApplication();
        if (type.isInterface()) {
            // A callback: it prints what it is told.
            return java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
                System.out.println("   callback " + method.getName() + " " + java.util.Arrays.toString(args));
                return null;
            });
        }
        // Other classes are read from the value's JSON text with fastjson.
        if (type != String.class) return JSON.parseObject(String.valueOf(value), type);
        // A JSON null arrives as JSONObject.NULL and becomes the string "null".
        return String.valueOf(value);
    }

    /**
     * Runs the main looper, its clock keeping pace, while background work (HTTP calls, downloads)
     * posts back to it.
     */
    static void settle(long millis) throws Exception {
        // Runs at least one round. Each round moves the looper clock 20 ms and sleeps 20 ms, so
        // settle(1000) is at most 50 rounds and moves the clock at most one second.
        long end = System.currentTimeMillis() + millis;
        do {
            com.obraren.sceneadsdk.Host.startServices();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            startActivities();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        // Runs what is due now without moving the clock.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        startActivities();
        // Only the latest toast is printed; of several shown within one settle, only the last
        // appears.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            Toast toast = ShadowToast.getLatestToast();
            // A custom-view toast has no text of its own, so its view's texts are printed.
            System.out.println("   toast " + (toast.getView() == null ? ShadowToast.getTextOfLatestToast() : texts(toast.getView())));
        }
        // Before any dialog both sides are null and the check stops there. After that, a dialog is
        // printed once, when a newer one is showing.
        if (ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing()) {
            dialog = ShadowDialog.getLatestDialog();
            System.out.println("   dialog " + dialog.getClass().getName() + " shows " + texts(dialog.getWindow().getDecorView()));
        }
        while (requests < server.received.size()) {
            // Strips everything but printable ASCII and Han characters, then cuts each request to
            // 160 characters.
            String request = server.received.get(requests++).replaceAll("[^\\p{Print}\\p{IsHan}]", "");
            System.out.println("   server <- " + request.substring(0, Math.min(160, request.length())));
        }
        for (StatusBarNotification posted : ((NotificationManager) front.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()) {
            if (notified.add(posted.getId())) {
                Bundle extras = posted.getNotification().extras;
                System.out.println("   notification " + posted.getId() + " " + extras.get(Notification.EXTRA_TITLE) + ": " + extras.get(Notification.EXTRA_TEXT));
            }
        }
        // The front activity's visible text, printed only when it changes.
        String screen = texts(front.getWindow().getDecorView());
        if (!screen.equals(shown)) {
            shown = screen;
            System.out.println("   screen " + front.getClass().getSimpleName() + " shows " + screen);
        }
    }

    /** Prints each activity the app started; its own ones are created and come to the front. */
    private static void startActivities() throws Exception {
        Intent intent;
        // Loops until the queue is empty, so activities started during another's setup are handled
        // too.
        while ((intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            StringBuilder extras = new StringBuilder();
            if (intent.getExtras() != null) {
                for (String key : intent.getExtras().keySet()) {
                    extras.append(' ').append(key).append('=').append(intent.getExtras().get(key));
                }
            }
            System.out.println("   started " + intent + (intent.getData() == null ? "" : " data=" + intent.getData()) + extras);
            // The app's launcher intent brings its running task to the front: nothing is created.
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(front.getPackageName())
                    && !intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                // Only the app's own components are created. Other packages' intents are just
                // printed.
                behind.push(front);
                front = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            }
        }
    }

    /** The texts a view shows, e.g. a custom toast's title and message. */
    private static View find(View view, String text) {
        // Depth first, first match wins. Views that are not visible are searched too. The text
        // must match exactly, compared by characters, so styled text still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String texts(View view) {
        // A view that is not visible adds nothing, nor do its children. Texts are bracketed in
        // order, e.g. "[title][message]".
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return "[" + ((TextView) view).getText() + "]";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
