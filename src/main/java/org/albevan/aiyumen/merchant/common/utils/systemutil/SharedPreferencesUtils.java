/*
 * Reads and writes settings in one private preferences file named by NAME.
 */
package org.albevan.aiyumen.merchant.common.utils.systemutil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, all in one preferences file.
 */
public class SharedPreferencesUtils {

    /**
     * Every method here uses this file, so keys share one namespace.
     */
    private static final String NAME = "config";

    private static SharedPreferences preferences(Context context) {
        // MODE_PRIVATE: only this app can read the file.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        // A key stored with another type makes this throw ClassCastException.
        return preferences(context).getString(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return preferences(context).getInt(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return preferences(context).getLong(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        // apply changes memory at once and writes to disk in the background.
        preferences(context).edit().putString(key, value).apply();
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        // Readers use getString, getInt and getLong; there is no boolean getter here.
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static void saveInt(Context context, String key, int value) {
        // Read back with getInt; an int read as a long throws.
        preferences(context).edit().putInt(key, value).apply();
    }

    public static void saveLong(Context context, String key, long value) {
        // Read back with getLong, not getInt.
        preferences(context).edit().putLong(key, value).apply();
    }
}
