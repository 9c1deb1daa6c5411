/*
 * Wraps the library's private shared preferences file. Getters return null or false for absent
 * keys, and putString writes with apply, which saves in the background.
 */
package com.uxcam.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's stored preferences.
 */
public class PrefsStore {
    public final SharedPreferences preferences;

    public PrefsStore(Context context) {
        preferences = context.getSharedPreferences("UXCamPreferences", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }
}
