/*
 * Delivers one exam's detail, or a failure message, to the screen.
 */
package com.lanveno.bmks.ui.view;

import com.lanveno.bmks.ui.model.ExamDetail;

public interface ProjectDetailView {
    void onDateSuccess(ExamDetail examDetail);

    void onDateFailed(String msg);
}
