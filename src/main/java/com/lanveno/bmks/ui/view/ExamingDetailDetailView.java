/*
 * Callbacks for an exam detail screen: subject data, the recorded video list, an image upload,
 * adding a video record and submitting. Loading hooks come from LoadingView.
 */
package com.lanveno.bmks.ui.view;

import com.lanveno.bmks.ui.model.ExamDetailKemu;
import com.lanveno.bmks.ui.model.VideoRecordRes;

import java.util.ArrayList;

public interface ExamingDetailDetailView extends LoadingView {
    void onDateSuccess(ExamDetailKemu examDetailKemu);

    void onDateFailed(String errorMsg);

    void onVideoListSuccess(ArrayList<VideoRecordRes> videos);

    void onVideoListFailed(String errorMsg);

    /** null when the upload failed. */
    void onUploadSuccess(String imageUrl);

    void addVideoSuccess(VideoRecordRes videoRecordRes);

    void addVideoFailed(String errorMsg);

    /**
     * Reports the submit outcome together with an upload status value.
     */
    void onSubmitResult(boolean success, int uploadStatus);
}
