package com.lanveno.bmks.ui.presenter;

/**
 * Loads detail for one project, identified together with the exam it belongs to.
 */
public interface ProjectDetailPresenter {
    void getDetail(String examId, String projectId);
}
