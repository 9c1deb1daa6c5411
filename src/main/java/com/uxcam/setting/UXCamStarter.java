/*
 * Starts a recording session. The static start method resets session state, notifies verification
 * listeners and points the shared core at the given context. It then tracks the first screen and
 * sends intents to the posting service in a fixed order: camera capture, screen-capture
 * scheduling, offline upload, then leaving the foreground. Camera and screen capture each run only
 * when their settings allow. Two helpers turn a quality level or a frame-rate word into a capture
 * delay in milliseconds.
 */
package com.uxcam.setting;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

import com.uxcam.ListenerRegistry;
import com.uxcam.UXCam;
import com.uxcam.UXCamCore;
import com.uxcam.datamodel.AppSettings;
import com.uxcam.datamodel.DeviceInfo;
import com.uxcam.service.HttpPostService;
import com.uxcam.timeline.TimelineTracker;
import com.uxcam.util.Logger;
import com.uxcam.util.PreferenceHelper;
import com.uxcam.util.SdkUtils;
import com.uxcam.util.SessionState;
import com.uxcam.video.screen.FrameEncoder;
import com.uxcam.video.screen.FrameStats;
import com.uxcam.video.screen.ScreenRecorder;

import java.io.IOException;
import java.util.Calendar;

/**
 * Handles delays and starts the UXCam service
 */
public class UXCamStarter {

    public static final String TAG = "UXCamStarter";
    public static Calendar startTime;
    public boolean onWifi;
    public boolean onMobileData;

    /**
     * Levels up to 2 get 2000 ms and every higher level gets 1000 ms; for example, level 2 gives
     * 2000 and level 3 gives 1000.
     */
    public static int getDelayForLevel(int qualityLevel) {
        return qualityLevel <= 2 ? 2000 : 1000;
    }

    /**
     * Only "low", in any case, yields 2000 ms; "medium", "high" and every other word yield 1000. A
     * null argument throws inside the try, and the catch then also returns 1000.
     */
    public static int parseDelay(String frameRate) {
        int delay;
        try {
            if (frameRate.equalsIgnoreCase("low")) {
                delay = 2000;

            } else if (frameRate.equalsIgnoreCase("medium")) {
                delay = 1000;

            } else if (frameRate.equalsIgnoreCase("high")) {
                delay = 1000;

            } else {
                delay = 1000;
            }
        } catch (Exception e) {
            delay = 1000;
            e.printStackTrace();
        }

        return delay;
    }

    public static void startUXCamService(Context context) {
        SessionState.dialogCancelled = false;
        startTime = Calendar.getInstance();

        SessionState.cache.clear();

        // The camera block below sends its request only while this flag is true, so it must be set
        // before that block runs.
        SessionState.started = true;

        // Each registered verification listener receives the stored verification message and
        // details. The DeviceInfo built on each pass is not kept.
        for (UXCam.OnVerificationListener onVerificationListener :
                ListenerRegistry.getInstance().verificationListeners) {
            new DeviceInfo(SdkUtils.getContext());
            onVerificationListener.onVerificationSuccess(AppSettings.verificationMessage,
                    AppSettings.verificationDetails);
        }

        UXCamCore core = UXCamCore.getInstance();
        // Any exception in this block is logged and ends the sequence, so no later intent is sent
        // once an earlier step throws.
        try {
            core.context = context;
            core.deviceInfo = new DeviceInfo(core.context);
            SdkUtils.initialize();
            Logger.debug(UXCamCore.TAG, "UXCam gets started for APP_DEVICE_ID : " + core.deviceInfo.getDeviceId());
            Log.i("UXCam", "UXCam : Service Started");
            // The tracker casts this context to Activity, so a non-Activity context throws here
            // and lands in the catch below. The null name makes the tracker fall back to the
            // activity's class name.
            TimelineTracker.getInstance().trackScreen(core.context, null);

            // Camera capture needs all three: the app setting on, the stored camera preference
            // true (true when absent) and the make_camera_stop preference not true.
            boolean cameraAllowed = SdkUtils.getBooleanPreference(SdkUtils.cameraSettingKey, true);
            if (AppSettings.cameraEnabled && cameraAllowed
                    && !new PreferenceHelper(SdkUtils.getContext()).getBoolean("make_camera_stop")) {
                try {
                    if (SessionState.started) {
                        // The current ringer mode travels with the intent as "currentringstate".
                        int ringerMode = ((AudioManager) core.context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
                        Intent cameraIntent = new Intent(core.context, HttpPostService.class);
                        cameraIntent.putExtra("arg_which_service", "start_camera");
                        cameraIntent.putExtra("currentringstate", ringerMode);
                        core.context.startService(cameraIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (AppSettings.screenRecordingEnabled) {
                // finish a recording that is still running before scheduling a new capture
                if (ScreenRecorder.isRecording && ScreenRecorder.encoder != null) {
                    // The pending frames are dropped and the frame count zeroed before the encoder
                    // is finished. An IOException from finish is printed, and the reset still
                    // runs.
                    ScreenRecorder.frames.clear();
                    new FrameEncoder(ScreenRecorder.encoder);
                    FrameEncoder.flush();
                    FrameStats.frameCount = 0;
                    ScreenRecorder.isRecording = false;
                    try {
                        ScreenRecorder.encoder.finish();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    ScreenRecorder.reset();
                }
                ScreenRecorder.isRecording = false;
                ScreenRecorder recorder = ScreenRecorder.getInstance();
                FrameEncoder.enabled = true;
                // The first capture is posted on the recorder's handler to run after its capture
                // delay rather than at once.
                ScreenRecorder.handler.postDelayed(recorder.captureRunnable, ScreenRecorder.captureDelay);
            }

            // Each service intent carries its action in arg_which_service. Offline data is
            // requested first, then stop_foreground.
            Intent offlineIntent = new Intent(core.context, HttpPostService.class);
            offlineIntent.putExtra("arg_which_service", "send_offline_data");
            core.context.startService(offlineIntent);

            Intent foregroundIntent = new Intent(core.context, HttpPostService.class);
            foregroundIntent.putExtra("arg_which_service", "stop_foreground");
            core.context.startService(foregroundIntent);
        } catch (Exception e) {
            Logger.error("ServiceHandler -> startUXCamService", e);
        }
    }
}
