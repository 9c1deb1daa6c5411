/*
 * Checks TimelineTracker through its singleton. Before each test, a fresh Robolectric activity
 * becomes the core's context, the session start time is set to now and the tracker is reset, so
 * screens and gestures from earlier tests do not leak in. The tests cover how trackScreen names
 * and repeats screens, which type, coordinates and orientation each GestureListener callback
 * records, the landscape coordinate swap, and the JSON form of user events.
 */
package com.uxcam.timeline;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.uxcam.UXCamCore;
import com.uxcam.datamodel.GestureEvent;
import com.uxcam.datamodel.TimelineScreen;
import com.uxcam.datamodel.UserEvent;
import com.uxcam.setting.UXCamStarter;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimelineTrackerTest {
    private TimelineTracker tracker;
    private Activity activity;

    @Before
    public void startSession() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UXCamCore.getInstance().context = activity;
        UXCamStarter.startTime = Calendar.getInstance();
        TimelineTracker.getInstance().reset();
        tracker = TimelineTracker.getInstance();
    }

    private static MotionEvent at(float x, float y) {
        // Every event uses ACTION_DOWN and zero times; the tests check only the x and y that the
        // listener records from it.
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
    }

    /** [type, x, y, orientation] of each gesture of the screen after its marker. */
    private static List<String> gestures(TimelineScreen screen) {
        List<String> list = new ArrayList<>();
        // Index 0 is the screen's marker, so subList drops it; casting to int turns 40.0 into
        // "40".
        for (Object o : screen.gestures.subList(1, screen.gestures.size())) {
            GestureEvent e = (GestureEvent) o;
            list.add(e.type + " " + (int) e.x + "," + (int) e.y + " " + e.orientation);
        }
        return list;
    }

    @Test
    public void trackScreenAddsScreensAndReusesARepeatOfTheLast() throws Exception {
        // A null name gives the activity's name, "Activity"; "ACTIVITY" then counts as a repeat of
        // it and adds a second marker to the same screen, so three calls give two screens.
        tracker.trackScreen(activity, null);
        tracker.trackScreen(activity, "ACTIVITY");
        tracker.trackScreen(activity, "Settings");

        assertEquals(2, tracker.screens.size());
        JSONArray json = tracker.screensToJson();
        JSONObject first = json.getJSONObject(0);
        assertEquals("Activity", first.getString("an"));
        assertEquals(0, first.getInt("vt"));
        assertEquals(first.getString("at"), ((TimelineScreen) tracker.screens.get(0)).startTime);
        // two markers (0x0f) at (0,0), portrait: [x, y, orientation, type, flag, time]
        assertEquals(2, first.getJSONArray("cor").length());
        JSONArray marker = first.getJSONArray("cor").getJSONArray(0);
        // The regex drops the last element, the time, and ".0" is stripped from floats, so the
        // check ignores the clock and float formatting: [0.0,0.0,1,15,0,123] becomes [0,0,1,15,0].
        assertEquals("[0,0,1,15,0]", marker.toString().replaceAll(",[^,]*$", "]").replace(".0", ""));
        assertEquals("Settings", json.getJSONObject(1).getString("an"));
    }

    @Test
    public void gesturesAreRecordedWithTheirTypesAndCoordinates() {
        tracker.trackScreen(activity, "Home");
        GestureListener listener = tracker.gestureListener;
        // onDown and onShowPress add no entry of their own; the scroll is recorded once, at its
        // end point (40,60).
        listener.onDown(at(5, 5));
        listener.onScroll(at(5, 5), at(40, 60), 0, 0);
        listener.onShowPress(at(10, 20));
        listener.onSingleTapConfirmed(at(10, 20));
        listener.onDoubleTap(at(11, 21));
        // Four flings, right, left, down and up by end point and velocity, are recorded as types
        // 5, 4, 3 and 2, each at its start point (100,100).
        listener.onFling(at(100, 100), at(300, 100), 1000, 0);
        listener.onFling(at(100, 100), at(0, 100), -1000, 0);
        listener.onFling(at(100, 100), at(100, 300), 100, 1000);
        listener.onFling(at(100, 100), at(100, 0), 100, -1000);
        // This down point is where both scale gestures are recorded, and the scroll after it adds
        // no entry to the expected list.
        listener.onDown(at(50, 70));
        listener.onScroll(at(5, 5), at(40, 60), 0, 0);
        // The default scale factor records type 7, and the subclass returning 0.5 records type 8.
        listener.onScale(new ScaleGestureDetector(activity, listener));
        listener.onScale(new ScaleGestureDetector(activity, listener) {
            @Override
            public float getScaleFactor() {
                return 0.5f;
            }
        });
        listener.onLongPress(at(7, 8));

        List<String> expected = new ArrayList<>();
        // Each entry reads "type x,y orientation", with orientation 1 in the default portrait
        // configuration.
        expected.add("6 40,60 1");
        expected.add("0 10,20 1");
        expected.add("1 11,21 1");
        expected.add("5 100,100 1");
        expected.add("4 100,100 1");
        expected.add("3 100,100 1");
        expected.add("2 100,100 1");
        expected.add("7 50,70 1");
        expected.add("8 50,70 1");
        expected.add("9 7,8 1");
        assertEquals(expected, gestures((TimelineScreen) tracker.screens.get(0)));
    }

    @Test
    public void landscapeSwapsCoordinatesExceptForScrolls() {
        // Qualifiers change before trackScreen, so the screen is tracked in landscape.
        RuntimeEnvironment.setQualifiers("land");
        tracker.trackScreen(activity, "Home");
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        GestureListener listener = tracker.gestureListener;
        listener.onLongPress(at(300, 200));
        listener.onDown(at(1, 1));
        listener.onScroll(at(1, 1), at(300, 200), 0, 0);

        List<String> recorded = gestures((TimelineScreen) tracker.screens.get(0));
        // With a height of 480, a long press at (300,200) is stored as (280,300) with orientation
        // 3, while a scroll ending at (300,200) keeps x and is stored as (300,280).
        assertEquals("9 " + (height - 200) + ",300 3", recorded.get(0));
        assertEquals("6 300," + (height - 200) + " 3", recorded.get(1));
    }

    @Test
    public void eventsToJsonListsTheUserEvents() throws Exception {
        UserEvent event = new UserEvent();
        event.name = "checkout";
        event.time = "1200";
        // userEvents is filled directly, so only the JSON form is checked: each event becomes an
        // object with "event" and "time".
        tracker.userEvents.add(event);
        assertEquals("[{\"event\":\"checkout\",\"time\":\"1200\"}]", tracker.eventsToJson().toString());
    }
}
