package unnamed;

import java.lang.reflect.Method;

/**
 * Reads a system property ("" when unset). The platform's property class is hidden, so it is
 * reached by reflection; where it cannot be, the reflective exception is thrown.
 */
public final class ConfigStore {

    public static String get(String key) throws Exception {
        // Looked up again on every call.
        Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
        // A static method, so the receiver is null.
        return (String) get.invoke(null, key);
    }
}
