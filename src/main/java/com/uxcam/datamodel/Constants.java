package com.uxcam.datamodel;

import com.uxcam.video.screen.ScreenRecorder;

/**
 * Settings from the verification answer, and the upload API's base URL.
 */
public final class Constants {
    /** Base URL of the upload API; point it elsewhere to use another server. */
    public static String apiBaseUrl = "https://api.service.example/webservices/v3/";

    public static String ccMessage;
    public static String urlDeviceId;
    public static String urlSessionId;
    public static String appId;
    public static boolean appNameIcon;

    public static String s3Url;
    public static String s3Acl;
    public static String s3SuccessActionStatus;
    public static String s3Policy;
    public static String s3Algorithm;
    public static String s3Credential;
    public static String s3Date;
    public static String s3Expires;
    public static String s3Signature;

    /**
     * Hands the recording settings to the recorder.
     */
    public Constants(int delay, int screenQuality, String url, int gDataSize, int wifiDataSize,
                     boolean cameraRecord, boolean screenRecord, boolean gStatus, String cameraQuality) {
        AppSettings.cameraEnabled = cameraRecord;
        AppSettings.screenRecordingEnabled = screenRecord;
        ScreenRecorder.captureDelay = delay;
    }
}
