/*
 * Wraps the default shared preferences with one getter and one setter per saved JSON list.
 * AlbumFragment.init writes the image and video lists, and the tests read them and the hidden list
 * back.
 */
package com.example.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The saved lists, as JSON strings in the app's preferences; "" when nothing is saved.
 */
public class PrefUtils {
    static final String IMAGE_LIST = "image_list";
    static final String VIDEO_LIST = "video_list";
    static final String HIDDEN_PHOTO = "hidden_photo";

    /**
     * Package-private so Utils can read other keys from the same store.
     */
    static SharedPreferences prefs(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public static String getImageList(Context ctx) {
        // "" means the list was never saved, and callers must check for it before parsing.
        return prefs(ctx).getString(IMAGE_LIST, "");
    }

    public static void setImageList(Context ctx, String json) {
        // commit writes synchronously, so the value is stored before the call returns.
        prefs(ctx).edit().putString(IMAGE_LIST, json).commit();
    }

    public static String getVideoList(Context ctx) {
        return prefs(ctx).getString(VIDEO_LIST, "");
    }

    public static void setVideoList(Context ctx, String json) {
        prefs(ctx).edit().putString(VIDEO_LIST, json).commit();
    }

    public static String getHiddenPhoto(Context ctx) {
        return prefs(ctx).getString(HIDDEN_PHOTO, "");
    }

    public static void setHiddenPhoto(Context ctx, String json) {
        prefs(ctx).edit().putString(HIDDEN_PHOTO, json).commit();
    }
}
