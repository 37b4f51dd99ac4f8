package basicinfo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import basicinfo.BaseApplication;

/**
 * The app's single preference file.
 */
public class SharedPreferencesUtils {
    private static final String NAME = "basicinfo";
    private static final SharedPreferencesUtils utils = new SharedPreferencesUtils();

    public static SharedPreferencesUtils getUtils() {
        return utils;
    }

    public SharedPreferences getPreferences() {
        // Uses the application context, so it throws before attachBaseContext. Android keeps one
        // instance per file name.
        return BaseApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * "" when the key is absent.
     */
    public String getString(String key) {
        return getPreferences().getString(key, "");
    }

    public String getString(String key, String def) {
        return getPreferences().getString(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return getPreferences().getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        return getPreferences().getInt(key, def);
    }

    public void saveStringValue(String key, String value) {
        // apply writes to disk in the background. A getString right after already sees the new
        // value.
        getPreferences().edit().putString(key, value).apply();
    }

    public void saveBooleanValue(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public void saveIntValue(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }
}
