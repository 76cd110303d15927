package com.lanveno.bmks.ui.presenter;

/**
 * Loads detail for one project, identified by its application together with the exam record.
 */
public interface ProjectDetailPresenter {
    void getDetail(String appId, String recordId);
}
