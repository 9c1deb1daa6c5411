/*
 * Tests VerificationHandler.applySettings on answers built by answer(). A listener records
 * "success" or "failed <log>" in told, and startedServices reads the services Robolectric saw
 * started. A positive answer stores the session and s3 settings, records a first screen, starts
 * offline sending, stops the foreground service and uploads the app icon when appName_icon is
 * false. With camera_record true and the camera permission granted, a consent dialog or a stored
 * answer decides whether the camera starts. Further tests pin the cases of no permission, g_status
 * false and a failed answer.
 */
package com.uxcam.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.uxcam.AppState;
import com.uxcam.ListenerRegistry;
import com.uxcam.SdkTestBase;
import com.uxcam.UXCam;
import com.uxcam.datamodel.AppSession;
import com.uxcam.datamodel.AppSettings;
import com.uxcam.datamodel.Constants;
import com.uxcam.datamodel.TimelineScreen;
import com.uxcam.timeline.TimelineTracker;
import com.uxcam.util.PrefsStore;
import com.uxcam.video.screen.ScreenRecorder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class VerificationHandlerTest extends SdkTestBase {
    /**
     * One entry per listener callback, in order, so tests check both how often and what was told.
     */
    private final List<String> told = new ArrayList<>();
    private ShadowApplication app;

    @Before
    public void listen() {
        // The application shadow queues every startService intent, and startedServices drains that
        // queue.
        app = shadowOf(activity.getApplication());
        ListenerRegistry.getInstance().verificationListeners.add(new UXCam.OnVerificationListener() {
            @Override
            public void onVerificationSuccess(String message, String details) {
                told.add("success");
            }

            @Override
            public void onVerificationFailed(String log) {
                told.add("failed " + log);
            }
        });
    }

    /**
     * Only camera_record and g_status vary; the rest points the s3 and settings urls at the local
     * server, and org.json accepts the single quotes.
     */
    private JSONObject answer(boolean cameraRecord, boolean gStatus) throws Exception {
        return new JSONObject("{'verify_status':true,'app_device_id':'dev1','user_id':'u1','video_record':true,"
                + "'app_id':'app1','appName_icon':true,'s3':{'url':'" + server.url() + "s3','acl':'private',"
                + "'success_action_status':'201','policy':'p','X-amz-algorithm':'a','X-amz-credential':'c',"
                + "'X-amz-date':'d','X-amz-expires':'3600','X-amz-signature':'s'},"
                + "'settings':{'screen_quality':'low','url':'" + server.url() + "','g_data_size':'N/A',"
                + "'wifi_data_size':'N/A','camera_record':" + cameraRecord + ",'screen_record':true,"
                + "'g_status':" + gStatus + ",'camera_quality':'low'}}");
    }

    private List<String> startedServices() {
        List<String> which = new ArrayList<>();
        // getNextStartedService removes each intent it returns, so a later call sees only services
        // started since the previous one.
        for (Intent i; (i = app.getNextStartedService()) != null; ) {
            which.add(i.getStringExtra("arg_which_service"));
        }
        return which;
    }

    @Test
    public void answerStoresTheSessionAndStartsIt() throws Exception {
        JSONObject answer = answer(false, true);
        // answer() sets appName_icon true, and false here is what makes the icon get uploaded.
        answer.put("appName_icon", false);
        new VerificationHandler(activity).applySettings(answer);

        AppSession session = new AppSession(activity);
        assertEquals("dev1", session.getAppDeviceId());
        // The session id becomes user_id "u1", replacing the "7" stored by the base class.
        assertEquals("u1", session.getSessionId());
        assertEquals(server.url() + "s3", Constants.s3Url);
        assertEquals("s", Constants.s3Signature);
        assertEquals(6, Constants.urlDeviceId.length());
        // screen_quality "low" gives a capture delay of 2000, the same value parseDelay gives for
        // "LOW".
        assertEquals(2000, ScreenRecorder.captureDelay);
        assertTrue(AppSettings.screenRecordingEnabled);
        assertEquals(1, told.size());
        assertEquals("success", told.get(0));
        // With no screen tracked yet, the first one takes the activity's name, "Activity".
        TimelineScreen screen = (TimelineScreen) TimelineTracker.getInstance().screens.get(0);
        assertEquals("Activity", screen.name);
        List<String> services = startedServices();
        // Exactly two services in this order, and none for the camera, since camera_record is
        // false.
        assertEquals(2, services.size());
        assertEquals("send_offline_data", services.get(0));
        assertEquals("stop_foreground", services.get(1));
        // appName_icon false: the app icon goes to the S3 form.
        waitFor(() -> server.uploads.size() == 1);
        assertEquals("app1/icon.png", server.uploads.get(0).fields.get("key"));
        assertEquals("image/png", server.uploads.get(0).fields.get("content-type"));
    }

    @Test
    public void consentDialogYesRecordsTheCameraAndNoDoesNot() throws Exception {
        // The granted permission together with camera_record true is what brings up the dialog;
        // without it no dialog appears.
        app.grantPermissions(Manifest.permission.CAMERA);
        new VerificationHandler(activity).applySettings(answer(true, true));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getTitle().toString().endsWith(" would like to record your camera video?"));
        // While the dialog is open no service has started, so start-up waits for the answer.
        assertTrue(startedServices().isEmpty());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button's effect runs on the main looper, so the looper is idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("start_camera", startedServices().get(0));

        new VerificationHandler(activity).applySettings(answer(true, true));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppSettings.cameraEnabled);
        assertFalse(startedServices().contains("start_camera"));
        // Each of the two answers told the listener once, whichever button was pressed.
        assertEquals(2, told.size());
    }

    @Test
    public void storedDialogAnswerSkipsTheDialog() throws Exception {
        app.grantPermissions(Manifest.permission.CAMERA);
        PrefsStore prefs = new PrefsStore(activity);
        // A stored 1 answers yes without a dialog, so start_camera starts at once.
        prefs.preferences.edit().putInt("ask_dialog_pref", 1).commit();
        new VerificationHandler(activity).applySettings(answer(true, true));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("start_camera", startedServices().get(0));

        // A stored -1 answers no, again without a dialog, and the camera is not started.
        prefs.preferences.edit().putInt("ask_dialog_pref", -1).commit();
        new VerificationHandler(activity).applySettings(answer(true, true));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(startedServices().contains("start_camera"));
    }

    @Test
    public void withoutCameraPermissionItStartsWithoutAsking() throws Exception {
        new VerificationHandler(activity).applySettings(answer(true, true));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Without the permission no dialog is shown, yet the listener is told exactly once.
        assertEquals(1, told.size());
    }

    @Test
    public void mobileDataWithoutGStatusMarksVerifyStatusFalse() throws Exception {
        new VerificationHandler(activity).applySettings(answer(false, false));
        // With g_status false, verify_status is stored false, no listener is told and no service
        // starts.
        assertFalse(new PrefsStore(activity).getBoolean("verify_status"));
        assertTrue(told.isEmpty());
        assertTrue(startedServices().isEmpty());
    }

    @Test
    public void failedVerificationTellsEveryListenerTheLog() throws Exception {
        new VerificationHandler(activity).applySettings(new JSONObject("{'verify_status':false,'log':'bad key'}"));
        assertEquals("failed bad key", told.get(0));
        // Besides telling every listener the log, a failed answer leaves verificationStatus at 1
        // in AppState.
        assertEquals(1, AppState.getInstance().verificationStatus);
    }
}
