/*
 * Keeps the session's visited screens with their gestures and a list of user events, and
 * serialises both to JSON. One shared instance is created lazily. trackScreen wraps a single
 * shared GestureListener in fresh gesture and scale detectors, then appends a new screen or reuses
 * the last one if the name matches. The two JSON methods read the lists as they stand at call
 * time.
 */
package com.uxcam.timeline;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;

import com.uxcam.UXCamCore;
import com.uxcam.activity.GestureTrackable;
import com.uxcam.datamodel.GestureEvent;
import com.uxcam.datamodel.TimelineScreen;
import com.uxcam.datamodel.UserEvent;
import com.uxcam.util.SdkUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Core SDK for User timeline data
 */
public final class TimelineTracker {

    private static String LOG_TAG = UXCamCore.class.getSimpleName();
    /**
     * volatile makes the double-checked lock in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile TimelineTracker instance = null;
    public GestureListener gestureListener;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;

    /**
     * Raw lists: userEvents must hold UserEvent objects and screens TimelineScreen objects. The
     * casts in the JSON methods require this, and any other type throws ClassCastException there.
     */
    public ArrayList userEvents = new ArrayList();
    public ArrayList screens = new ArrayList();

    private TimelineTracker() {
    }

    public static TimelineTracker getInstance() {
        if (null == instance) {
            // The lock is the core class object rather than this class.
            synchronized (UXCamCore.class) {
                if (null == instance) {
                    instance = new TimelineTracker();
                }
            }
        }

        return instance;
    }

    public static String getCurrentTime() {
        return String.valueOf(SdkUtils.getElapsedTime(UXCamCore.getStartTime(), Calendar.getInstance()));
    }

    public final void trackScreen(Context context, String screenName) {
        Activity activity = (Activity) context;
        // The shared instance's listener is reused when present, so gestures keep going to one
        // listener across screens. The detectors are rebuilt on each call for the new context.
        if (TimelineTracker.getInstance().gestureListener == null) {
            this.gestureListener = new GestureListener();
        } else {
            this.gestureListener = TimelineTracker.getInstance().gestureListener;
        }

        this.gestureDetector = new GestureDetector(context, this.gestureListener);
        this.gestureDetector.setOnDoubleTapListener(this.gestureListener);
        this.scaleDetector = new ScaleGestureDetector(context, this.gestureListener);

        // Trackable activities start their own tracking, so no screen is added and the listener's
        // current screen is left as it was.
        if (!(activity instanceof GestureTrackable)) {
            if (screenName == null) {
                screenName = activity.getClass().getSimpleName();
            }

            ArrayList screenList = this.screens;
            TimelineScreen screen;
            // A name equal to the last screen's, ignoring case, reuses that entry. Tracking "Main"
            // then "main" keeps one entry, while "Main", "Cart", "Main" keeps three.
            if ((!screenList.isEmpty()) && (screenName.equalsIgnoreCase(((TimelineScreen) screenList.get(screenList.size() - 1)).name))) {
                screen = (TimelineScreen) screenList.get(screenList.size() - 1);
            } else {
                screen = new TimelineScreen();
                screen.name = screenName;
                screen.startTime = String.valueOf(SdkUtils.getElapsedTime(UXCamCore.getStartTime(), Calendar.getInstance()));
                screenList.add(screen);
            }
            // setScreen also records a type 15 marker gesture at (0,0).
            this.gestureListener.setScreen(screen);
        } else {
            GestureTrackable.startTracking();
        }
    }

    public final void reset() {
        // Replaces the shared instance with a fresh one holding empty lists, and sets this
        // object's screens to null.
        instance = new TimelineTracker();
        this.screens = null;
    }

    public final JSONArray screensToJson() {
        ArrayList screenList = this.screens;

        Iterator screenIterator;

        JSONObject screenJson;
        JSONObject startJson;

        JSONArray result = new JSONArray();

        try {
            screenIterator = screenList.iterator();
            while (screenIterator.hasNext()) {
                screenJson = new JSONObject();
                TimelineScreen screen = (TimelineScreen) screenIterator.next();

                Iterator gestureIterator;
                gestureIterator = screen.gestures.iterator();
                JSONArray startArray = new JSONArray();

                startJson = new JSONObject();
                startJson.put("va", screen.startTime);
                startArray.put(startJson);

                JSONArray gestureArray = new JSONArray();
                while (gestureIterator.hasNext()) {
                    GestureEvent gestureEvent = (GestureEvent) gestureIterator.next();

                    // Each gesture becomes a positional array [x, y, orientation, type, flagged as
                    // 1 or 0, time], so readers depend on this order.
                    JSONArray gestureJson = new JSONArray();
                    gestureJson.put(gestureEvent.x);
                    gestureJson.put(gestureEvent.y);
                    gestureJson.put(gestureEvent.orientation);
                    gestureJson.put(gestureEvent.type);
                    gestureJson.put(gestureEvent.flagged ? 1 : 0);
                    gestureJson.put(gestureEvent.time);

                    gestureArray.put(gestureJson);
                }

                // Screen keys: cor holds the gestures, at the start time, vt the view time and an
                // the name. A JSONException ends the loop, and the screens built so far are
                // returned.
                screenJson.put("cor", gestureArray);

                screenJson.put("at", screen.startTime);

                screenJson.put("vt", screen.viewTime);

                //put name
                screenJson.put("an", screen.name);

                result.put(screenJson);
            }

        } catch (JSONException jsonException) {
            Log.e(LOG_TAG, jsonException.getMessage());
        }

        return result;
    }

    public final JSONArray eventsToJson() {
        ArrayList eventList = this.userEvents;
        JSONObject eventJson;

        Iterator eventIterator = eventList.iterator();
        JSONArray result = new JSONArray();
        try {
            while (eventIterator.hasNext()) {
                eventJson = new JSONObject();
                UserEvent event = (UserEvent) eventIterator.next();
                // Each user event becomes an object with event and time. A JSONException ends the
                // loop, and the events built so far are returned.
                eventJson.put("event", event.name);
                eventJson.put("time", event.time);
                result.put(eventJson);
            }
        } catch (JSONException jsonException) {
            Log.e(LOG_TAG, jsonException.getMessage());
        }

        return result;
    }
}
