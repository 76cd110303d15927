/*
 * Data that ProjectDetailActivity reads to fill its header text and logo and to build its subject
 * list.
 */
package com.lanveno.bmks.ui.model;

import java.util.ArrayList;

/**
 * One profession's exam with its subjects (GET /api/app/exam/prof).
 */
public class ExamDetail {
    private String schoolName;
    private String profName;
    private String examName;
    /**
     * Loaded by URL into the detail screen's logo view.
     */
    private String logo;
    private String examTimeStr;
    /**
     * May be null; ProjectDetailActivity checks for null before copying it, and then shows no
     * rows.
     */
    private ArrayList<ExamDetailKemu> subjectList;

    public String getSchoolName() {
        return schoolName;
    }

    public String getProfName() {
        return profName;
    }

    public String getExamName() {
        return examName;
    }

    public String getLogo() {
        return logo;
    }

    public String getExamTimeStr() {
        return examTimeStr;
    }

    public ArrayList<ExamDetailKemu> getSubjectList() {
        return subjectList;
    }
}
