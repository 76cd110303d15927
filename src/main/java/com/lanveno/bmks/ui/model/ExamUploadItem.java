/*
 * Holds one subject's video entry: its ids, name, picture and upload state. Only the upload status
 * and progress have setters, so they are the only fields that change after the object is built.
 */
package com.lanveno.bmks.ui.model;

/**
 * One subject video of a record; uploadStatus 0 none, 1 uploading, 2 done, 3 failed.
 */
public class ExamUploadItem {
    private String videoId;
    private String subjectNo;
    private String subjectName;
    private String picUrl;
    private int uploadStatus;
    /**
     * Progress is stored exactly as given. Nothing here checks its range, so callers keep it on
     * whatever scale the screen displays.
     */
    private int progress;

    public String getVideoId() {
        return videoId;
    }

    public String getSubjectNo() {
        return subjectNo;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
