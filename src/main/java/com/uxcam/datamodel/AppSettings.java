package com.uxcam.datamodel;

/**
 * Recording switches of the running session.
 */
public final class AppSettings {
    public static boolean cameraEnabled;
    public static boolean screenRecordingEnabled;
    public static String verificationMessage;
    public static String verificationDetails;
}
