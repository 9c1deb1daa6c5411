/*
 * These tests post videos through VideoSender and VideoPostResponseHandler to the upload server
 * that SdkTestBase shares, and check the form fields and file contents the server recorded. A post
 * moves the video to a new file held in sender.videoFile and marks it as uploading, so
 * HttpPostService.canPostFile is false until the post ends. A confirmed post deletes that file. A
 * refused post, or an answer without a status, keeps the file, clears the mark and logs "upload
 * finished" under the AppState tag. Uploads run in the background, so checks that depend on them
 * go through waitFor.
 */
package com.uxcam.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.uxcam.SdkTestBase;
import com.uxcam.datamodel.AppSession;
import com.uxcam.datamodel.Constants;
import com.uxcam.file.StoragePaths;
import com.uxcam.service.HttpPostService;
import com.uxcam.standin.UploadServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class VideoSenderTest extends SdkTestBase {

    /**
     * The original file must be gone as soon as postVideo returns, because it was moved; the moved
     * file must be gone only after the server confirms.
     */
    @Test
    public void postVideoStoresTheVideoAndDeletesItOnConfirmation() throws Exception {
        File video = file(new File(StoragePaths.getDirectoryPath()), "screen_1.mp4", "frames");
        VideoSender sender = new VideoSender(activity);
        sender.postVideo(video, "dev1", "screen");
        // videoFile is the moved copy that is actually posted, so every later check uses it rather
        // than video.
        File renamed = sender.videoFile;

        assertFalse(video.exists());
        // While the post is running, the moved file is marked as uploading, and a second post of
        // it would be refused.
        assertFalse(HttpPostService.canPostFile(renamed));
        waitFor(() -> !renamed.exists());
        UploadServer.Upload upload = server.uploads.get(0);
        assertEquals("dev1", upload.fields.get("app_device_id"));
        assertEquals("screen", upload.fields.get("video_type"));
        // Screen videos send their duration as sv_duration, and for this plain-text file it comes
        // out as "0".
        assertEquals("0", upload.fields.get("sv_duration"));
        assertEquals("frames", new String(Files.readAllBytes(upload.file.toPath()), "UTF-8"));
        // Once the confirmation has deleted the file, the uploading mark is cleared as well.
        assertTrue(HttpPostService.canPostFile(renamed));
    }

    @Test
    public void cameraVideoCarriesItsDurationKeyAndOrientation() throws Exception {
        // uploadPendingVideos takes no device id, so the id it sends is stored in the session
        // preferences first.
        new AppSession(activity).preferences.putString("app_device_id", "dev2");
        file(new File(StoragePaths.getDirectoryPath()), "camera_1.mp4", "cam");
        // Only the type is passed; the camera_1.mp4 written above is found in the storage
        // directory and posted.
        new VideoSender(activity).uploadPendingVideos("camera");

        waitFor(() -> server.uploads.size() == 1);
        UploadServer.Upload upload = server.uploads.get(0);
        assertEquals("dev2", upload.fields.get("app_device_id"));
        assertEquals("camera", upload.fields.get("video_type"));
        // Camera videos use cv_duration rather than sv_duration and also carry an orientation
        // field.
        assertEquals("0", upload.fields.get("cv_duration"));
        assertEquals("3", upload.fields.get("orientation"));
    }

    @Test
    public void videosPostedInTheSameMillisecondKeepTheirOwnContent() throws Exception {
        File dir = new File(StoragePaths.getDirectoryPath());
        long before, after;
        int round = 0;
        // Each round posts two new files, timed by the clock before and after, until both posts
        // fall within one millisecond or 100 rounds have run.
        do {
            round++;
            File first = file(dir, "screen_a" + round + ".mp4", "first " + round);
            File second = file(dir, "screen_b" + round + ".mp4", "second " + round);
            before = System.currentTimeMillis();
            new VideoSender(activity).postVideo(first, "dev1", "screen");
            new VideoSender(activity).postVideo(second, "dev1", "screen");
            after = System.currentTimeMillis();
        } while (before != after && round < 100);
        // If no round fit within one millisecond, the test fails here and never checks the
        // contents.
        assertEquals(before, after);

        // Every round posted two videos, so three rounds mean six uploads to wait for.
        int posts = 2 * round;
        waitFor(() -> server.uploads.size() == posts);
        List<String> contents = new ArrayList<>();
        for (UploadServer.Upload upload : server.uploads) {
            contents.add(new String(Files.readAllBytes(upload.file.toPath()), "UTF-8"));
        }
        // Only the last round's pair shared a millisecond, and both of its contents must arrive,
        // so neither post overwrote the other's file.
        assertTrue(contents.containsAll(Arrays.asList("first " + round, "second " + round)));
    }

    @Test
    public void failedPostKeepsTheVideo() throws Exception {
        // The stand-in refuses a form post that is not to the upload API.
        Constants.apiBaseUrl = server.url() + "elsewhere?";
        File video = file(new File(StoragePaths.getDirectoryPath()), "screen_2.mp4", "frames");
        VideoSender sender = new VideoSender(activity);
        sender.postVideo(video, "dev1", "screen");

        // Once the uploading mark is cleared, the failed post has ended, and its file must still
        // be there.
        waitFor(() -> HttpPostService.canPostFile(sender.videoFile));
        assertTrue(sender.videoFile.exists());
        assertTrue(server.uploads.isEmpty());
        assertTrue(uploadFinished());
    }

    @Test
    public void answerWithoutTheStatusEndsTheUploadAndKeepsTheVideo() throws Exception {
        // The response handler is called directly, with a 200 answer whose JSON "{}" has no status
        // field.
        VideoSender sender = new VideoSender(activity);
        sender.videoFile = file(new File(StoragePaths.getDirectoryPath()), "screen_3.mp4", "frames");
        // Marks the file the way postVideo would, so the test can see that this answer clears the
        // mark.
        HttpPostService.addUploadingFile(sender.videoFile);
        new VideoPostResponseHandler(sender, "screen").onSuccess(200, null, "{}".getBytes("UTF-8"));

        assertTrue(HttpPostService.canPostFile(sender.videoFile));
        assertTrue(sender.videoFile.exists());
        assertTrue(uploadFinished());
    }

    /**
     * Searches Robolectric's captured log for the exact message under the AppState tag; the
     * message is matched as a whole, not as a substring.
     */
    private static boolean uploadFinished() {
        return ShadowLog.getLogsForTag("AppState").stream().anyMatch(log -> log.msg.equals("upload finished"));
    }
}
