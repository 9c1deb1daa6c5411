package com.uxcam.datamodel;

import android.content.Context;

import com.uxcam.util.PrefsStore;

/**
 * The verified app device and the id of the running session. The session id lives as long as the
 * process; the app device id and verify status are stored in the preferences.
 */
public final class AppSession {
    private static String sessionId;

    public final PrefsStore preferences;

    public AppSession(Context context) {
        preferences = new PrefsStore(context);
    }

    public void setVerifyStatus(boolean verified) {
        preferences.preferences.edit().putBoolean("verify_status", verified).apply();
    }

    public void setSessionId(String id) {
        sessionId = id;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getAppDeviceId() {
        return preferences.getString("app_device_id");
    }
}
