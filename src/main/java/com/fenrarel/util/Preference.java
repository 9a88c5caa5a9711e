/*
 * Every value is a string kept in one file named by NAME. apply writes to disk later, but a read
 * in the same process sees the new value at once.
 */
package com.fenrarel.util;

import android.content.Context;

/**
 * Text settings of the app, kept in its private SharedPreferences.
 */
public class Preference {
    private static final String NAME = "com.fenrarel";

    public static String getPreference(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void setPreference(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
