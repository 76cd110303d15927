/*
 * Describes one exam subject. Every field has only a getter except uploadLimit, whose setter lets
 * the remaining attempt count be changed on this object.
 */
package com.lanveno.bmks.ui.model;

/**
 * One subject: content and requirement are HTML, shootTime in seconds, uploadLimit the attempts
 * left, queType 2 image / 3 audio / 4 video, uploadStatus -1 not recorded .. 3 failed.
 */
public class ExamDetailKemu {
    /**
     * Sent as the subjectId extra when ProjectDetailActivity opens this subject.
     */
    private String subjectId;
    private String subjectNo;
    private String subjectName;
    private String profName;
    private String content;
    private String examRequire;
    private String examEndTime;
    /**
     * An int that defaults to 0 when unset.
     */
    private int shootTime;
    private int uploadLimit;
    private int needPhoto;
    private int queType;
    private String questionRes;
    /**
     * An int that defaults to 0 when unset, so an absent value reads as 0 rather than -1.
     */
    private int uploadStatus;

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectNo() {
        return subjectNo;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getProfName() {
        return profName;
    }

    public String getContent() {
        return content;
    }

    public String getExamRequire() {
        return examRequire;
    }

    public String getExamEndTime() {
        return examEndTime;
    }

    public int getShootTime() {
        return shootTime;
    }

    public int getUploadLimit() {
        return uploadLimit;
    }

    /**
     * The only mutator; it changes this in-memory copy and nothing else here.
     */
    public void setUploadLimit(int uploadLimit) {
        this.uploadLimit = uploadLimit;
    }

    public int getNeedPhoto() {
        return needPhoto;
    }

    public int getQueType() {
        return queType;
    }

    public String getQuestionRes() {
        return questionRes;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }
}
