package com.example.utils;

import android.content.Context;

public class Utils {
    /** The int saved under key in the app's preferences, 0 when unset. */
    public static int getBrightness(Context ctx, String key) {
        return PrefUtils.prefs(ctx).getInt(key, 0);
    }
}
