/*
 * Wraps android.util.Log at debug, info and error levels; error logs the exception's text as the
 * message, plus its stack trace.
 */
package com.uxcam.util;

import android.util.Log;

/**
 * The library's log.
 */
public final class Logger {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String where, Exception e) {
        Log.e(where, String.valueOf(e), e);
    }
}
