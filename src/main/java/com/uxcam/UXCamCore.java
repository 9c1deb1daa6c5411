package com.uxcam;

import android.content.Context;

import com.uxcam.datamodel.DeviceInfo;
import com.uxcam.setting.UXCamStarter;

import java.util.Calendar;

/**
 * The core singleton: the host activity and the device of the running session.
 */
public final class UXCamCore {
    public static final String TAG = "UXCamCore";
    private static final UXCamCore instance = new UXCamCore();

    /** The host app's foreground Activity. */
    public Context context;
    public DeviceInfo deviceInfo;

    private UXCamCore() {
    }

    public static UXCamCore getInstance() {
        return instance;
    }

    public static Calendar getStartTime() {
        return UXCamStarter.startTime;
    }
}
