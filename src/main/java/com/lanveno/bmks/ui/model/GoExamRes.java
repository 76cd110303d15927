/*
 * Wraps the single record id handed to ExamFragmentView.gotoExamSuccess.
 */
package com.lanveno.bmks.ui.model;

public class GoExamRes {
    private String recordId;

    public String getRecordId() {
        return recordId;
    }
}
