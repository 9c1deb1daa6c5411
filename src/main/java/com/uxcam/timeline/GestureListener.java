/*
 * Turns gesture-detector callbacks into gesture events stored on the current timeline screen. Each
 * callback picks a numeric type and passes a touch point to recordGesture: 0 tap, 1 double tap, 2
 * to 5 flings, 6 scroll, 7 and 8 scale, 9 long press, 15 screen marker. recordGesture stamps the
 * time and shifts the point to screen coordinates. It adds any scroll-view, dialog, popup or
 * overlay offset, rotates the point in landscape and sets an orientation code. It shares the
 * tracked screen, the core start time and the recorder's dialog, popup and overlay views with
 * other classes.
 */
package com.uxcam.timeline;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import com.uxcam.UXCamCore;
import com.uxcam.activity.GestureTrackable;
import com.uxcam.datamodel.GestureEvent;
import com.uxcam.datamodel.TimelineScreen;
import com.uxcam.util.SdkUtils;
import com.uxcam.video.screen.ScreenRecorder;

import java.util.Calendar;

/**
 * Listens for different gestures while screen is in focus for any activity
 */
public class GestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener implements GestureDetector
        .OnDoubleTapListener, GestureDetector.OnGestureListener {

    private static final String TAG = "GestureListener";
    /**
     * While this is null, recordGesture still computes the event but stores nothing, so setScreen
     * must run before gestures are kept.
     */
    public TimelineScreen currentScreen;
    /**
     * Taken from SdkUtils at construction and cast to Activity in recordGesture, so it must be an
     * Activity when gestures arrive.
     */
    private Context context;
    private float lastY;
    private float lastX;
    /**
     * Scrolls are suppressed until the first onDown copies gestureConsumed in. Once a confirmed
     * tap or a scale sets gestureConsumed, each later onDown keeps scrolls suppressed, since
     * nothing in this class sets it back to false.
     */
    boolean suppressScroll = true;
    boolean gestureConsumed = false;


    public GestureListener() {
        context = SdkUtils.getContext();
    }

    /**
     * Adds a view's on-screen position to the event; for example, a view at (0, 200) moves a point
     * at (50, 30) to (50, 230).
     */
    private static void addViewOffset(GestureEvent movement, View parent) {
        int[] parentLocation = new int[2];
        parent.getLocationOnScreen(parentLocation);

        float correctorX = movement.x + parentLocation[0];
        float correctorY = movement.y + parentLocation[1];

        movement.x = correctorX;
        movement.y = correctorY;
    }

    private void recordGesture(int type, float x, float y) {
        // The event time is the elapsed time from the core's start time to now.
        int timing = SdkUtils.getElapsedTime(UXCamCore.getStartTime(), Calendar.getInstance());
        GestureEvent event = new GestureEvent(type, timing);

        event.x = x;
        event.y = y;

        View decorView = ((Activity) context).getWindow().getDecorView();

        int[] windowOffset = new int[2];
        // Adding the decor view's screen position turns the detector's window-relative point into
        // screen coordinates.
        decorView.getLocationOnScreen(windowOffset);
        event.y += windowOffset[1];
        event.x += windowOffset[0];

        if (currentScreen != null) {
            if (context instanceof GestureTrackable) {
                // Content coordinates are the point minus the scroll view's window position plus
                // its scroll. For example, x 100 with the view at x 20 and scrollX 300 gives 380.
                // A result below 1 falls back to the point plus scroll, without the subtraction.
                if (GestureTrackable.scrollView != null) {
                    int[] scrollViewOffset = new int[2];
                    GestureTrackable.scrollView.getLocationInWindow(scrollViewOffset);
                    int offsetY = scrollViewOffset[1];
                    int offsetX = scrollViewOffset[0];

                    float mx = -offsetX;
                    float my = -offsetY;
                    mx += event.x + GestureTrackable.scrollView.getScrollX();
                    my += event.y + GestureTrackable.scrollView.getScrollY();
                    if (mx < 1) {
                        mx = event.x + GestureTrackable.scrollView.getScrollX();
                    }
                    if (my < 1) {
                        my = event.y + GestureTrackable.scrollView.getScrollY();
                    }

                    event.contentX = mx;
                    event.contentY = my;
                }
            } else {

                // offset by the recorder's visible dialog, popup or overlay view
                View rootView;

                // Only the first showing view is applied, checked in the order dialog, popup,
                // overlay.
                if (ScreenRecorder.activeDialog != null && ScreenRecorder.activeDialog.isShowing()) {
                    rootView = ScreenRecorder.activeDialog.getWindow().getDecorView();
                    addViewOffset(event, rootView);

                } else if (ScreenRecorder.activePopup != null && ScreenRecorder.activePopup.isShowing()) {
                    rootView = ScreenRecorder.activePopup.getContentView();
                    addViewOffset(event, rootView);


                } else if (ScreenRecorder.overlayView != null && ScreenRecorder.overlayView.getVisibility() == View.VISIBLE) {

                    rootView = ScreenRecorder.overlayView;
                    addViewOffset(event, rootView);
                }
            }

            // The event is stored before the landscape and orientation steps below, which then
            // change the same stored object.
            currentScreen.gestures.add(event);
        }

        // Any orientation other than landscape, including undefined, is treated as portrait.
        boolean isPortrait = Configuration.ORIENTATION_LANDSCAPE != context.getResources().getConfiguration()
                .orientation;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        if (!isPortrait) {//landscape
            // Landscape rotates the point: new x is display height minus old y, and new y is old
            // x. With height 1080, (300, 200) becomes (880, 300), and a scroll (type 6) is swapped
            // back to (300, 880).
            int temp = dm.heightPixels - (int) event.y;
            event.y = event.x;
            event.x = temp;

            if (type == 6) {
                float swap = event.y;
                event.y = event.x;
                event.x = swap;
            }
        }

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm.getDefaultDisplay().getRotation();

        // Combines configuration orientation with display rotation: in portrait, rotations 0, 90,
        // 180 and 270 give 1, 0, 3 and 2; in landscape they give 0, 3, 2 and 1. Any other
        // combination keeps -1.
        int orientationCode = -1;
        switch (SdkUtils.getDeviceOrientation(context)) {
            case Configuration.ORIENTATION_PORTRAIT:
                switch (rotation) {
                    case Surface.ROTATION_0:
                        orientationCode = 1;
                        break;
                    case Surface.ROTATION_90:
                        orientationCode = 0;
                        break;
                    case Surface.ROTATION_180:
                        orientationCode = 3;
                        break;
                    case Surface.ROTATION_270:
                        orientationCode = 2;
                        break;
                }
                break;

            case Configuration.ORIENTATION_LANDSCAPE:
                switch (rotation) {
                    case Surface.ROTATION_0:
                        orientationCode = 0;
                        break;
                    case Surface.ROTATION_90:
                        orientationCode = 3;
                        break;
                    case Surface.ROTATION_180:
                        orientationCode = 2;
                        break;
                    case Surface.ROTATION_270:
                        orientationCode = 1;
                        break;
                }
                break;
        }

        event.orientation = orientationCode;
    }

    public final void setScreen(TimelineScreen screen) {
        this.currentScreen = screen;
        // Each screen set here gets a type 15 marker from point (0, 0) before offsets are added,
        // ahead of its real gestures.
        recordGesture(15, 0, 0);

    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        recordGesture(1, motionEvent.getX(), motionEvent.getY());
        // Every callback returns false, so no event is reported as consumed to the detectors.
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // The down point is kept because onScale records at this position rather than at a point
        // of its own.
        lastX = motionEvent.getX();
        lastY = motionEvent.getY();
        suppressScroll = gestureConsumed;

        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
            float diffY = e1.getY() - e2.getY();
            float diffX = e1.getX() - e2.getX();

            // Gives the angle in degrees in [0, 360), from start minus end. A finger moving toward
            // larger x gives 0 and smaller x gives 180; toward larger y it gives 270 and smaller y
            // 90.
            double degreesAngle = (Math.atan2(diffY, -diffX) + Math.PI) * 180 / Math.PI + 180;
            degreesAngle %= 360;

            int direction = SwipeDirection.fromAngle(degreesAngle);
            int type = 0;
            float x = e1.getX();
            float y = e1.getY();

            // Flings count only when the speed along their direction exceeds 200: vertical speed
            // for up and down, horizontal speed for right and left. Up, down, right and left map to
            // types 3, 2, 5 and 4, and all are recorded at the start point.
            int flingThreshold = 200;

            if (direction == SwipeDirection.UP && Math.abs(velocityY) > flingThreshold) {
                type = 3;
                x = e1.getX();
                y = e1.getY();

            } else if (direction == SwipeDirection.DOWN && Math.abs(velocityY) > flingThreshold) {
                type = 2;
                x = e1.getX();
                y = e1.getY();

            } else if (direction == SwipeDirection.RIGHT && Math.abs(velocityX) > flingThreshold) {
                type = 5;
                x = e1.getX();
                y = e1.getY();

            } else if (direction == SwipeDirection.LEFT && Math.abs(velocityX) > flingThreshold) {
                type = 4;
                x = e1.getX();
                y = e1.getY();

            } else {
                // Flings whose speed along the detected direction is at or below the threshold are
                // dropped without recording. Any exception in the computation is ignored.
                return false;
            }
            recordGesture(type, x, y);
        } catch (Exception ignored) {
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        // Long presses are recorded as type 9 at the press point.
        recordGesture(9, motionEvent.getX(), motionEvent.getY());
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        gestureConsumed = true;
        // A scale factor below 1 records type 8, otherwise type 7, at the last down point. Setting
        // gestureConsumed keeps later scrolls suppressed.
        recordGesture(detector.getScaleFactor() < 1 ? 8 : 7, lastX,
                lastY);

        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!suppressScroll) {
            // Scrolls are recorded at the current point of the moving finger, not at the start
            // point.
            recordGesture(6, e2.getX(), e2.getY());
        }

        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
        // A press is shown before it turns out a tap, scroll or long press, so only
        // onSingleTapConfirmed records the tap.
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        // Fires only once a second tap can no longer follow, so a double tap does not also record
        // type 0.
        gestureConsumed = true;
        recordGesture(0, motionEvent.getX(), motionEvent.getY());
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    /**
     * Integer direction constants 1 to 4, plus the mapping from a swipe angle to one of them.
     */
    public static final class SwipeDirection {
        public static final int DOWN;
        private static final int[] VALUES;

        public static final int UP;
        public static final int LEFT;
        public static final int RIGHT;

        static {
            DOWN = 1;
            UP = 2;
            LEFT = 3;
            RIGHT = 4;
            VALUES = new int[]{DOWN, UP, LEFT, RIGHT};
        }


        protected SwipeDirection() {
        }

        /**
         * Uses half-open ranges: [45, 135) is DOWN, [0, 45) or [315, 360) RIGHT and [225, 315) UP.
         * Everything else, including [135, 225) and any value outside 0 to 360, is LEFT; for
         * example, 90 gives DOWN and 180 gives LEFT.
         */
        public static int fromAngle(double angle) {
            if (isInRange(angle, 45.0F, 135.0F)) {
                return DOWN;
            }

            if ((isInRange(angle, 0.0F, 45.0F)) || (isInRange(angle, 315.0F, 360.0F))) {
                return RIGHT;
            }

            if (isInRange(angle, 225.0F, 315.0F)) {
                return UP;
            }

            return SwipeDirection.LEFT;
        }

        private static boolean isInRange(double value, float from, float to) {
            return (value >= from) && (value < to);
        }
    }
}
