/*
 * Declares loading the exam list and a reading list, submitting a letter, uploading an image,
 * entering an exam by application and record type, and marking a notice read.
 */
package com.lanveno.bmks.ui.presenter;

import android.content.Context;

public interface ExamPresenter {
    void getExamList();

    void getReadList(String profId);

    void submitLetter(String schoolId, String autograph);

    void uploadImage(Context context, String filePath);

    void gotoExam(String appId, int recordType);

    void readYaoqiu(String appId,String recordId);
}
