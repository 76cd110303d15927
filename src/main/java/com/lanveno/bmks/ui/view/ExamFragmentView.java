/*
 * Callbacks for the exam list screen: list data, notices, a letter submission result, a single
 * image upload and starting an exam. Loading and the auth prompts come from ListPageView.
 */
package com.lanveno.bmks.ui.view;

import com.lanveno.bmks.ui.model.Exam;
import com.lanveno.bmks.ui.model.GoExamRes;

import java.util.ArrayList;

public interface ExamFragmentView extends ListPageView {
    void onDateSuccess(ArrayList<Exam> exams);

    /** null when the request failed. */
    void onReadDateSuccess(ArrayList<String> notices);

    void onSubmitLetterResult(boolean result);

    void onUploadImageSuccess(String url);

    void onUploadImageFailed();

    void gotoExamSuccess(GoExamRes res);

    void gotoExamFailed(String msg);
}
