/*
 * Upload tab callback that delivers the exam list, alongside ListPageView's shared hooks.
 */
package com.lanveno.bmks.ui.view;

import com.lanveno.bmks.ui.model.Exam;

import java.util.ArrayList;

public interface UploadFragmentView extends ListPageView {
    void onDateSuccess(ArrayList<Exam> exams);
}
