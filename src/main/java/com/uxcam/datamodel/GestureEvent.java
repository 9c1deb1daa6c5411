package com.uxcam.datamodel;

/**
 * One gesture on a screen, at screen coordinates.
 */
public final class GestureEvent {
    public float x;
    public float y;
    public float contentX;
    public float contentY;
    public int orientation;
    public int type;
    public boolean flagged;
    public int time;

    public GestureEvent(int type, int time) {
        this.type = type;
        this.time = time;
    }
}
