/*
 * Runs one of three background jobs, chosen by the "arg_which_service" extra, and tracks the
 * absolute paths of files being posted. A caller checks canPostFile, adds the file before posting
 * and removes it afterwards, so one file is not posted twice at once.
 */
package com.uxcam.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.uxcam.util.OfflineDataSender;
import com.uxcam.video.camera.CameraRecorder;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Runs the session's background requests, told apart by "arg_which_service", and keeps the set of
 * files being uploaded so that none is posted twice.
 */
public class HttpPostService extends Service {
    /**
     * Synchronized so that add, remove and contains may come from different threads; keying on the
     * absolute path makes two File objects for one file match.
     */
    private static final Set<String> uploadingFiles = Collections.synchronizedSet(new HashSet<String>());

    public static boolean canPostFile(File file) {
        return !uploadingFiles.contains(file.getAbsolutePath());
    }

    public static void addUploadingFile(File file) {
        uploadingFiles.add(file.getAbsolutePath());
    }

    public static void removeUploadingFile(File file) {
        uploadingFiles.remove(file.getAbsolutePath());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent leaves which null, so it matches no job and the method only returns.
        String which = intent == null ? null : intent.getStringExtra("arg_which_service");
        if ("send_offline_data".equals(which)) {
            new OfflineDataSender(this).processOfflineData();
        } else if ("stop_foreground".equals(which)) {
            stopForeground(true);
        } else if ("start_camera".equals(which)) {
            CameraRecorder.start(this, intent.getIntExtra("currentringstate", 0));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
