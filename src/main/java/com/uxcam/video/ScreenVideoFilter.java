/*
 * Accepts any name containing "screen" anywhere, for example "1_screen_2.mp4"; the folder is not
 * checked.
 */
package com.uxcam.video;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts screen videos.
 */
final class ScreenVideoFilter implements FilenameFilter {
    ScreenVideoFilter(VideoSender sender) {
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.contains("screen");
    }
}
