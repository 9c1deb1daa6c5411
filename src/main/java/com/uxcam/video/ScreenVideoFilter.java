package com.uxcam.video;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts screen videos.
 */
final class ScreenVideoFilter implements FilenameFilter {
    final VideoSender sender;

    ScreenVideoFilter(VideoSender sender) {
        this.sender = sender;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.contains("screen");
    }
}
