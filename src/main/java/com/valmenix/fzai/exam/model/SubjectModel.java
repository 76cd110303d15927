/*
 * Holds the details of one exam subject: school, subject number and name, core competence and
 * content text, camera requirements, tips, times and question count, plus a status taken from the
 * STATUS_EXAM_ constants. It is a plain getter-and-setter bean whose toString returns
 * JsonUtil.toJSON of itself.
 */
package com.valmenix.fzai.exam.model;

import com.mellario.video.framework.utils.JsonUtil;

public class SubjectModel {
    public static final int STATUS_EXAM_READY = 1;//1-准备
    public static final int STATUS_EXAM_COMPLETE = 2;//2-考试结束
    public static final int STATUS_EXAM_ING = 3;  //3-录制中
    /**
     * Statuses run from 1 to 3 and a new model starts at STATUS_EXAM_READY (1); setCurrStatus
     * stores any int, including 0, without checking.
     */
    private int currStatus = STATUS_EXAM_READY;  //1-准备  2-考试结束  3-录制中

    private int totalTime;//总考试时间
    private String schoolName;
    private String subjectNum;
    private String subjectName;
    private String subjectCore;//结构化核心素养
    private String examContent;//考试内容

    private String cameraNeed;//考试视频要求

    private String tips;//考试提示信息

    /**
     * totalTime and time are separate ints; the code never derives one from the other, so each
     * must be set on its own.
     */
    private int time;//考试时长
    /**
     * A model built without setCount reports 3 questions, not 0.
     */
    private int count = 3;//考试题数

    public int getCurrStatus() {
        return currStatus;
    }

    public void setCurrStatus(int currStatus) {
        this.currStatus = currStatus;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSubjectNum() {
        return subjectNum;
    }

    public void setSubjectNum(String subjectNum) {
        this.subjectNum = subjectNum;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubjectCore() {
        return subjectCore;
    }

    public void setSubjectCore(String subjectCore) {
        this.subjectCore = subjectCore;
    }

    public String getExamContent() {
        return examContent;
    }

    public void setExamContent(String examContent) {
        this.examContent = examContent;
    }

    public String getCameraNeed() {
        return cameraNeed;
    }

    public void setCameraNeed(String cameraNeed) {
        this.cameraNeed = cameraNeed;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return JsonUtil.toJSON(this);
    }
}
