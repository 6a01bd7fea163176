/*
 * Wraps one private SharedPreferences file with typed getters and setters. Each put makes its own
 * edit and calls apply(), so the disk write is queued in the background while later reads in this
 * process see the new value at once.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file. Missing strings read as "", missing booleans as false.
 */
public class PreferenceStore {

    private final SharedPreferences preferences;

    public PreferenceStore(Context context, String name) {
        // Takes the application context, so a store kept in a long-lived field holds no activity
        // alive.
        preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        // Routes through getBooleanOrDefault so the false default for a missing key is set in one
        // place.
        return getBooleanOrDefault(key, false);
    }

    public boolean getBooleanOrDefault(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public long decodeLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void encode(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
