package com.uxcam.util;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the files, not the folders, of an earlier session's folder.
 */
final class OfflineFileFilter implements FileFilter {
    OfflineFileFilter(OfflineDataSender sender) {
    }

    @Override
    public boolean accept(File file) {
        return file.isFile();
    }
}
