/*
 * Reads, writes and removes string values in one private preferences file, opened by name on every
 * call. Writes use commit, so a value is on disk before the call returns and can be read straight
 * after.
 */
package com.jalmetro.utils.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in the app's shared preferences.
 */
public class PreferencesUtils {

    private static final String PREFERENCE_NAME = "cesa_preferences";

    /**
     * All accessors go through here, so every key lives in the single file named above.
     */
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the stored value, or null when there is none
     */
    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public static boolean putString(Context context, String key, String value) {
        // commit, not apply, writes synchronously and hands back whether the write succeeded.
        return preferences(context).edit().putString(key, value).commit();
    }

    public static void remove(Context context, String key) {
        // The commit result is dropped, so callers get no success flag from a removal.
        preferences(context).edit().remove(key).commit();
    }
}
