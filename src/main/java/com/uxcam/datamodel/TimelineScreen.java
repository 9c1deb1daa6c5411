package com.uxcam.datamodel;

import java.util.ArrayList;

/**
 * A screen of the timeline and the gestures made on it.
 */
public final class TimelineScreen {
    public String name;
    public String startTime;
    public int viewTime;
    public ArrayList gestures = new ArrayList();
}
