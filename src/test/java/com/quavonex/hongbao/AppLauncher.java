package com.quavonex.hongbao;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * The start: Robolectric plays the Android host. It creates the application from the manifest
 * and AppActivity through its lifecycle (with the server stand-in running on this machine), then plays the engine's part, reading bridge calls from
 * the file named by -Dcalls (one a line: the method name, then a JSON array of its arguments),
 * calling NativeBridge's static methods by reflection as the engine does and running the main
 * looper. Each return value is printed; the engine stand-in prints each script sent back, and
 * each activity the app starts is printed. $EXTERNAL in a call stands for the device's external
 * storage folder.
 * Run with: mvn -q test -Dtest=AppLauncher -Dcalls=path
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    private static final String BRIDGE = "com.quavonex.hongbao.bridge.NativeBridge";

    @Test
    public void start() throws Exception {
        stubserver.StubServer.start();
        // The device: storage mounted, and the user grants each permission the app asks for.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> activity = (Class<? extends Activity>) Class.forName("com.quavonex.hongbao.AppActivity");
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activity).setup();
        System.out.println("started " + controller.get().getClass().getName());
        settle(500);
        String calls = System.getProperty("calls", "");
        if (!calls.isEmpty()) {
            for (String line : Files.readAllLines(Paths.get(calls))) {
                if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                    call(line.trim());
                }
            }
        }
        controller.pause().stop().destroy();
        settle(200);
    }

    private static void call(String line) throws Exception {
        line = line.replace("$EXTERNAL", Environment.getExternalStorageDirectory().getPath());
        int space = line.indexOf(' ');
        String name = space < 0 ? line : line.substring(0, space);
        JSONArray args = new JSONArray(space < 0 ? "[]" : line.substring(space + 1));
        for (Method method : Class.forName(BRIDGE).getMethods()) {
            if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers())
                    && method.getParameterCount() == args.length()) {
                Object[] values = new Object[args.length()];
                Class<?>[] types = method.getParameterTypes();
                for (int i = 0; i < values.length; i++) {
                    values[i] = convert(types[i], args.get(i));
                }
                System.out.println("JS -> " + line);
                Object result = method.invoke(null, values);
                if (method.getReturnType() != void.class) {
                    System.out.println("   = " + result);
                }
                settle(1000);
                return;
            }
        }
        System.out.println("no bridge method " + name + " taking " + args.length() + " arguments");
    }

    private static Object convert(Class<?> type, Object value) {
        if (type == int.class) return ((Number) value).intValue();
        if (type == float.class) return ((Number) value).floatValue();
        if (type == double.class) return ((Number) value).doubleValue();
        if (type == long.class) return ((Number) value).longValue();
        if (type == boolean.class) return value;
        return String.valueOf(value);
    }

    /** Runs the main looper while background work (HTTP calls, downloads) posts back to it. */
    static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            StringBuilder extras = new StringBuilder();
            if (intent.getExtras() != null) {
                for (String key : intent.getExtras().keySet()) {
                    extras.append(' ').append(key).append('=').append(intent.getExtras().get(key));
                }
            }
            System.out.println("   started " + intent + extras);
        }
    }
}
