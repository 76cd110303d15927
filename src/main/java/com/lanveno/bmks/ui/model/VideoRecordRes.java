/*
 * Holds one answer video's id, names, local file path, upload state and record type. Extending
 * LitePalSupport lets each instance be saved and queried as a row of the LitePal database that
 * Framework.initFramework sets up. Every field has a setter, so an object can be filled from a
 * server list or built on the device and then stored.
 */
package com.lanveno.bmks.ui.model;

import org.litepal.crud.LitePalSupport;

/**
 * A recorded answer video: stored locally (LitePal, uploadStatus 0 pending / 1 uploaded) and as the
 * server lists it.
 */
public class VideoRecordRes extends LitePalSupport {
    private String videoId;
    private String originalName;
    private String localPath;
    private int uploadStatus;
    private int recordType;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getOriginalName() {
        return originalName;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    /**
     * This only changes the value in memory. The row keeps its old value until LitePalSupport's
     * save or update is called.
     */
    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }
}
