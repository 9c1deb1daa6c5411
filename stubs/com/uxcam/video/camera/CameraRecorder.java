// Stand-in for the camera recorder (a device) started by HttpPostService's "start_camera": records nothing.
package com.uxcam.video.camera;

import android.content.Context;

public class CameraRecorder {
    public static boolean recording;
    public static int ringerMode;

    public static void start(Context context, int currentRingerMode) {
        recording = true;
        ringerMode = currentRingerMode;
    }
}
