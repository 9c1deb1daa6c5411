package com.uxcam.file;

import com.uxcam.datamodel.AppSession;
import com.uxcam.util.SdkUtils;

/**
 * Where recordings are kept: one folder per session under getStorageRoot()/.UXCam_Temp/, named
 * "s" followed by the session id.
 */
public final class StoragePaths {

    public static String getStorageRoot() {
        return SdkUtils.getContext().getFilesDir().getAbsolutePath();
    }

    public static String getDirectoryPath() {
        return getStorageRoot() + "/.UXCam_Temp/s" + new AppSession(SdkUtils.getContext()).getSessionId();
    }
}
