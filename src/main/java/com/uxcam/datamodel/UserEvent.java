package com.uxcam.datamodel;

/**
 * A named event of the timeline.
 */
public final class UserEvent {
    public String name;
    public String time;
}
