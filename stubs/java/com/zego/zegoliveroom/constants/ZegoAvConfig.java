/*
 * Keeps only capture size; unlike the SDK, other setters discard values.
 */
package com.zego.zegoliveroom.constants;

/**
 * Stand-in for the Zego LiveRoom SDK's video settings (com.zego.zegoliveroom.constants.ZegoAvConfig).
 */
public class ZegoAvConfig {

    private int captureWidth = 640;
    private int captureHeight = 360;

    public void setVideoEncodeResolution(int width, int height) {
    }

    public void setVideoCaptureResolution(int width, int height) {
        captureWidth = width;
        captureHeight = height;
    }

    public void setVideoFPS(int fps) {
    }

    public void setVideoBitrate(int bitrate) {
    }

    public int getCaptureWidth() {
        return captureWidth;
    }

    public int getCaptureHeight() {
        return captureHeight;
    }
}
