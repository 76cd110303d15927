package com.lanveno.bmks.ui.model;

import java.util.ArrayList;

/**
 * One school's exam, with the school's fields: the exam list gives its professions (examProfList),
 * the upload list one record with its videos (videoList).
 */
public class Exam extends School {
    private boolean letterStatus;
    private String letterOfCommitment;
    private ArrayList<Kemu> examProfList;
    private String recordId;
    private String appId;
    private String profName;
    private String examName;
    private int commitStatus;
    private ArrayList<ExamUploadItem> videoList;

    public boolean isLetterStatus() {
        return letterStatus;
    }

    public String getLetterOfCommitment() {
        return letterOfCommitment;
    }

    public ArrayList<Kemu> getExamProfList() {
        return examProfList;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getAppId() {
        return appId;
    }

    public String getProfName() {
        return profName;
    }

    public String getExamName() {
        return examName;
    }

    public int getCommitStatus() {
        return commitStatus;
    }

    public ArrayList<ExamUploadItem> getVideoList() {
        return videoList;
    }
}
