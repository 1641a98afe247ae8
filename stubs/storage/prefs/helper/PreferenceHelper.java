/*
 * Small working replacement for the preferences helper library that the app imports (not served):
 * one store over the app's default SharedPreferences, with just the members the app calls.
 */
package storage.prefs.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceHelper {

    private final SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static PreferenceHelper with(Context context) {
        return new PreferenceHelper(context);
    }

    public boolean readBoolean(String key) {
        return readBoolean(key, false);
    }

    public boolean readBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void writeBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void writeInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void write(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
