package com.uxcam.datamodel;

import android.content.Context;

import com.uxcam.util.DeviceUtils;

/**
 * Facts about the device; the id is null when no context is known yet.
 */
public final class DeviceInfo {
    private final String deviceId;

    public DeviceInfo(Context context) {
        deviceId = context == null ? null : DeviceUtils.getDeviceId(context);
    }

    public String getDeviceId() {
        return deviceId;
    }
}
