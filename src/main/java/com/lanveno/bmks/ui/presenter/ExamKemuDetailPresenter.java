/*
 * Declares loading a subject's detail and videos by subject and record id, leaving the exam,
 * uploading an image, creating a video record and submitting its upload result.
 */
package com.lanveno.bmks.ui.presenter;

import android.content.Context;

public interface ExamKemuDetailPresenter {
    void getDetail(String subjectId, String recordId);

    void getVideos(String subjectId, String recordId);

    void exitExam(int recordType);

    void uploadImage(Context context, String filePath);

    void addVideoRecord(String appId, String subjectId, String recordId);

    void submit(String videoId, int uploadStatus, String originalName, String videoUrl, String picUrl);
}
