/*
 * Drives the SDK the way a host app would, against the local UploadServer that the base class
 * starts. It registers a verification listener, applies an answer with video recording on, tracks
 * one screen, writes a fake recording and posts it. It then waits until the server holds exactly
 * one upload. Nothing is asserted beyond that wait; the timeline and each stored upload are
 * printed for reading.
 */
package com.uxcam;

import com.uxcam.file.StoragePaths;
import com.uxcam.timeline.TimelineTracker;
import com.uxcam.verify.VerificationHandler;
import com.uxcam.video.VideoSender;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README example, not part of the test run: plays the host app against the upload stand-in.
 * mvn -B test -Dtest=HostAppExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class HostAppExample extends SdkTestBase {

    @Test
    public void run() throws Exception {
        System.out.println("Upload stand-in at " + server.url() + ", storing in " + stored);
        // Registered before applySettings so that it hears the result of that very call.
        ListenerRegistry.getInstance().verificationListeners.add(new UXCam.OnVerificationListener() {
            @Override
            public void onVerificationSuccess(String message, String details) {
                System.out.println("Verified, session started");
            }

            @Override
            public void onVerificationFailed(String log) {
                System.out.println("Verification failed: " + log);
            }
        });
        // Both the s3 url and the settings url point at the local server, so the upload and any
        // later requests stay on this machine.
        new VerificationHandler(activity).applySettings(new JSONObject(
                "{'verify_status':true,'app_device_id':'dev1','video_record':true,'app_id':'app1','appName_icon':true,"
                + "'s3':{'url':'" + server.url() + "s3','acl':'private','success_action_status':'201','policy':'p',"
                + "'X-amz-algorithm':'a','X-amz-credential':'c','X-amz-date':'d','X-amz-expires':'3600',"
                + "'X-amz-signature':'s'},'settings':{'screen_quality':'low','url':'" + server.url() + "',"
                + "'g_data_size':'N/A','wifi_data_size':'N/A','camera_record':false,'screen_record':true,"
                + "'g_status':true,'camera_quality':'low'}}"));

        TimelineTracker.getInstance().trackScreen(activity, "Checkout");
        // The content is plain text, which the final loop reads back and prints as it was stored.
        File video = file(new File(StoragePaths.getDirectoryPath()), "screen_video.mp4", "recorded frames");
        VideoSender sender = new VideoSender(activity);
        sender.postVideo(video, "dev1", "screen");
        // waitFor pumps the main looper, where the upload's answer arrives; without it the test
        // could end before the server stores anything.
        waitFor(() -> server.uploads.size() == 1);

        System.out.println("Timeline: " + TimelineTracker.getInstance().screensToJson());
        for (com.uxcam.standin.UploadServer.Upload upload : server.uploads) {
            System.out.println("Stand-in stored: " + upload + ": \""
                    + new String(Files.readAllBytes(upload.file.toPath()), "UTF-8") + "\"");
        }
    }
}
