/*
 * Per-id private SharedPreferences file, e.g. id 3 uses the file settings_3, so different ids
 * never share keys.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings file number {@code id}, a SharedPreferences file named "settings_" + id. */
public final class Settings {
    private final SharedPreferences preferences;

    public Settings(Context context, int id) {
        this.preferences = context.getSharedPreferences("settings_" + id, Context.MODE_PRIVATE);
    }

    public void putLong(long value, String key) {
        // Value comes before key, the reverse of the Editor; apply updates memory at once and
        // writes to disk in the background, reporting no failure here.
        preferences.edit().putLong(key, value).apply();
    }
}
