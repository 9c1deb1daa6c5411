// Stand-in for the screen-capture engine (a renderer): holds the recorder state the library reads; capturing records nothing.
package com.uxcam.video.screen;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import java.io.IOException;
import java.util.ArrayList;

public class ScreenRecorder {
    private static ScreenRecorder instance;

    public static boolean isRecording;
    public static Encoder encoder;
    public static ArrayList frames = new ArrayList();
    public static Handler handler = new Handler(Looper.getMainLooper());
    public static long captureDelay;
    public static Dialog activeDialog;
    public static PopupWindow activePopup;
    public static View overlayView;

    /** Marks the recorder as capturing. */
    public final Runnable captureRunnable = new Runnable() {
        @Override
        public void run() {
            isRecording = true;
        }
    };

    public static synchronized ScreenRecorder getInstance() {
        if (instance == null) {
            instance = new ScreenRecorder();
        }
        return instance;
    }

    public static void reset() {
        encoder = null;
        frames.clear();
    }

    /** The video file writer of a recording. */
    public static class Encoder {
        public void finish() throws IOException {
        }
    }
}
