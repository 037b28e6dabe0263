/*
 * Wraps the private Constant.SP preferences file, looking it up by name on every call. Writes go
 * through apply, so they are queued for disk while a later get on the same file already sees the
 * new value. BillingJobsTest reads order states back through getInt and relies on that.
 */
package com.braletor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.braletor.main.Constant;

/**
 * Reads and writes the Constant.SP preferences. A missing int is 0 and a missing string is "".
 */
public class SpUtils {
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(Constant.SP, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key) {
        return getPreferences(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }
}
