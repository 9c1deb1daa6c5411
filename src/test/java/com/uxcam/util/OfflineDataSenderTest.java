/*
 * Tests how session folders under the storage root's temp folder are handled offline, using the
 * base class's UploadServer. Sending runs through HttpPostService started with the
 * send_offline_data command. Folder s7 matches the session id "7" stored by the base class and is
 * kept, while empty folders are deleted. Files of other sessions are uploaded and removed, except
 * a file marked as uploading, which is skipped. With no network, only empty folders go.
 */
package com.uxcam.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.uxcam.SdkTestBase;
import com.uxcam.file.StoragePaths;
import com.uxcam.service.HttpPostService;
import com.uxcam.standin.UploadServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OfflineDataSenderTest extends SdkTestBase {

    private void sendOfflineData() {
        Intent intent = new Intent(activity, HttpPostService.class).putExtra("arg_which_service", "send_offline_data");
        // Robolectric creates the service and calls onStartCommand directly, with flags 0 and
        // start id 1.
        Robolectric.buildService(HttpPostService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void earlierSessionsAreSentAndEmptyFoldersDeleted() throws Exception {
        File temp = new File(StoragePaths.getStorageRoot(), ".UXCam_Temp");
        // s7 is the session the base class stored, so its file has to survive.
        File current = file(new File(temp, "s7"), "screen_1.mp4", "now");
        File empty = new File(temp, "s8");
        empty.mkdirs();
        File video = file(new File(temp, "s9"), "screen_2.mp4", "then");
        file(new File(temp, "s9"), "log.txt", "log");
        sendOfflineData();

        File folder = video.getParentFile();
        // Folder s9 is done once it is gone or empty; the upload answers that lead there arrive on
        // the main looper, which waitFor pumps.
        waitFor(() -> folder.list() == null || folder.list().length == 0);
        assertFalse(empty.exists());
        assertTrue(current.exists());
        // Two uploads: the video goes to a path ending in uploadvideo with device id "9", matching
        // folder s9, and log.txt goes to the s3 form as text/plain.
        assertEquals(2, server.uploads.size());
        for (UploadServer.Upload upload : server.uploads) {
            if (upload.path.endsWith("uploadvideo")) {
                assertEquals("9", upload.fields.get("app_device_id"));
                assertEquals("screen", upload.fields.get("video_type"));
            } else {
                assertEquals("log.txt", upload.fields.get("key"));
                assertEquals("text/plain", upload.fields.get("content-type"));
            }
        }
    }

    @Test
    public void fileInUploadIsNotSentAgain() throws Exception {
        File folder = new File(StoragePaths.getStorageRoot(), ".UXCam_Temp/s9");
        File video = file(folder, "camera_1.mp4", "then");
        File text = file(folder, "log.txt", "log");
        // Marked as uploading, the video is skipped, so only log.txt is uploaded and deleted.
        HttpPostService.addUploadingFile(video);
        sendOfflineData();

        waitFor(() -> !text.exists());
        assertTrue(video.exists());
        assertEquals(1, server.uploads.size());
        // The mark is held by the class, so it is removed here to keep it out of later tests.
        HttpPostService.removeUploadingFile(video);
    }

    @Test
    public void offlineOnlyEmptyFoldersAreDeleted() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network info makes the sender treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        File temp = new File(StoragePaths.getStorageRoot(), ".UXCam_Temp");
        File empty = new File(temp, "s8");
        empty.mkdirs();
        File video = file(new File(temp, "s9"), "screen_2.mp4", "then");
        // Called directly, with no waitFor, so its effects are checked as soon as it returns.
        new OfflineDataSender(activity).processOfflineData();

        assertFalse(empty.exists());
        assertTrue(video.exists());
        // The skipped video is not marked as uploading, so it can still be posted later.
        assertTrue(HttpPostService.canPostFile(video));
    }
}
