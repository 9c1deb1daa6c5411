/*
 * Process-wide static flags and an untyped list, read and written directly by other code.
 */
package com.uxcam.util;

import java.util.ArrayList;

public final class SharedState {
    public static boolean isInitialized = false;
    public static boolean isPaused;

    public static ArrayList pendingEvents = new ArrayList();
    public static boolean isActive = false;
    public static boolean isUploading;
}
