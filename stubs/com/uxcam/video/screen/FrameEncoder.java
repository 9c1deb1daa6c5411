// Stand-in for the frame encoder of the screen-capture engine (a renderer): encodes nothing.
package com.uxcam.video.screen;

public class FrameEncoder {
    public static boolean enabled;

    public FrameEncoder(ScreenRecorder.Encoder encoder) {
    }

    public static void flush() {
    }
}
