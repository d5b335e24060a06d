/*
 * Thin static wrappers over one private SharedPreferences file, common_prefs, for string and
 * boolean values. Every call fetches the file by name, so all callers share the same values.
 */
package com.brarefen.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the app's common preferences file.
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "common_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
