package com.uxcam.util;

import java.util.ArrayList;

/**
 * State of the running session.
 */
public final class SessionState {
    public static boolean dialogCancelled;
    public static boolean started;
    public static ArrayList cache = new ArrayList();
}
