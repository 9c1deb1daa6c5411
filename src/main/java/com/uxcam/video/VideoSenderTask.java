package com.uxcam.video;

/**
 * Names the log of video posts.
 */
public final class VideoSenderTask {
}
