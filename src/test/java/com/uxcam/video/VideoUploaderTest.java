/*
 * These tests call VideoUploader.uploadToS3 on files in the app's s3 folder and check what the
 * shared server received at its /s3 path. A successful upload deletes the file, and the folder too
 * once it is empty. A form the server refuses leaves the file in place and clears its uploading
 * mark.
 */
package com.uxcam.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.uxcam.SdkTestBase;
import com.uxcam.datamodel.Constants;
import com.uxcam.service.HttpPostService;
import com.uxcam.standin.UploadServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoUploaderTest extends SdkTestBase {

    @Test
    public void uploadToS3StoresTheFileAndDeletesItAndItsEmptiedFolder() throws Exception {
        File folder = new File(activity.getFilesDir(), "s3");
        File file = file(folder, "app1$session.mp4", "video");
        new VideoUploader().uploadToS3(file);

        waitFor(() -> !folder.exists());
        UploadServer.Upload upload = server.uploads.get(0);
        assertEquals("/s3", upload.path);
        // A '$' in the file name becomes '/' in the key, so "app1$session.mp4" is sent as
        // "app1/session.mp4".
        assertEquals("app1/session.mp4", upload.fields.get("key"));
        assertEquals("video/mp4", upload.fields.get("content-type"));
        assertEquals("201", upload.fields.get("success_action_status"));
        assertEquals("p", upload.fields.get("policy"));
        // Five bytes, the length of the text "video" written to the file.
        assertEquals(5, upload.file.length());
        // After the delete, the file is no longer marked as uploading.
        assertTrue(HttpPostService.canPostFile(file));
    }

    @Test
    public void refusedFormKeepsTheFile() throws Exception {
        // With no policy, the form is refused, so no upload is stored.
        Constants.s3Policy = null;
        File file = file(new File(activity.getFilesDir(), "s3"), "notes.txt", "text");
        new VideoUploader().uploadToS3(file);

        // The mark is set as soon as the call returns and is cleared only when the refused post
        // ends.
        assertFalse(HttpPostService.canPostFile(file));
        waitFor(() -> HttpPostService.canPostFile(file));
        assertTrue(file.exists());
        assertTrue(server.uploads.isEmpty());
    }
}
