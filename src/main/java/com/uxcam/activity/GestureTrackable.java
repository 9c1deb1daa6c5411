package com.uxcam.activity;

import android.app.Activity;
import android.view.View;

import com.uxcam.datamodel.TimelineScreen;
import com.uxcam.timeline.TimelineTracker;
import com.uxcam.util.SdkUtils;

/**
 * An activity whose gestures are recorded at their position in the content of scrollView.
 */
public abstract class GestureTrackable extends Activity {
    public static View scrollView;

    /**
     * Starts a screen entry for the foreground activity, so its gestures are recorded.
     */
    public static void startTracking() {
        TimelineTracker tracker = TimelineTracker.getInstance();
        TimelineScreen screen = new TimelineScreen();
        screen.name = SdkUtils.getActivity().getClass().getSimpleName();
        screen.startTime = TimelineTracker.getCurrentTime();
        tracker.screens.add(screen);
        tracker.gestureListener.setScreen(screen);
    }
}
