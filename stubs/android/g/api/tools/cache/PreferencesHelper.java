// Stand-in for the outside g.api tools library: the app's SharedPreferences under short calls.
package g.api.tools.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one preferences file of the app; each put is saved at once.
 */
public class PreferencesHelper {

    private static final String FILE_NAME = "g_api_preferences";

    private final SharedPreferences preferences;

    public PreferencesHelper(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
