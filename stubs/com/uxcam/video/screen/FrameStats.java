// Stand-in for the frame counter of the screen-capture engine (a renderer).
package com.uxcam.video.screen;

public class FrameStats {
    public static int frameCount;
}
