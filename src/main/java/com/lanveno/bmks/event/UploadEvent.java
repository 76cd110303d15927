/*
 * A mutable pair of a video's id and its progress, built empty and filled through the setters;
 * progress is not checked against 0..100.
 */
package com.lanveno.bmks.event;

/**
 * Upload progress (0..100) of one video.
 */
public class UploadEvent {
    private String videoId;
    private int progress;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
