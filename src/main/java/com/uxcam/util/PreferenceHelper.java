package com.uxcam.util;

import android.content.Context;

/**
 * Reads the library's stored preferences.
 */
public final class PreferenceHelper extends PrefsStore {
    public PreferenceHelper(Context context) {
        super(context);
    }
}
