package com.uxcam.video;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts camera videos.
 */
final class CameraVideoFilter implements FilenameFilter {
    final VideoSender sender;

    CameraVideoFilter(VideoSender sender) {
        this.sender = sender;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.contains("camera");
    }
}
