/*
 * Accepts any name containing "camera" anywhere, for example "1_camera_2.mp4"; the folder is not
 * checked.
 */
package com.uxcam.video;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts camera videos.
 */
final class CameraVideoFilter implements FilenameFilter {
    CameraVideoFilter(VideoSender sender) {
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.contains("camera");
    }
}
