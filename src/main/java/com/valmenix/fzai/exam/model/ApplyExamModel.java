/*
 * Holds one exam application entry for display: college name and logo, subject, exam time,
 * application and commitment text, major code, project id, and counts of completed and passed
 * exams, majors and schools. Its int fields titleType, currExamStatus and simulation take the
 * values of the TYPE_, EXAM_STATUS_ and SIMU_STATUS_ constants declared here. They start at
 * TYPE_NO_TITLE, EXAM_STATUS_READY and SIMU_STATUS_NOT. Most values sit behind plain getters and
 * setters, while the flags showexam, showsimulation, opt_enable, needAuxiliary and isMock and the
 * opt_text label are public fields read and written directly. toString returns JsonUtil.toJSON of
 * the whole object.
 */
package com.valmenix.fzai.exam.model;

import com.mellario.video.framework.utils.JsonUtil;

public class ApplyExamModel {
    private String collegeName;
    private String subExamInfo;
    private String subject;
    private String applyInfo;
    private String examTime;

    /**
     * Values for titleType; a new model starts with TYPE_NO_TITLE (2), and these two are the only
     * values defined.
     */
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_NO_TITLE = 2;
    private String collegeLogo;

    public boolean showexam;//是否能首页开始考试 true-前往考试  false-禁用
    public boolean showsimulation;//是否显示模拟考入口
    public String opt_text;
    public boolean opt_enable;//true-有按钮|禁用  false-无按钮

    //0-视频模拟准备
    public static final int EXAM_STATUS_READY = 0;
    //1-考试中
    public static final int EXAM_STATUS_CONTINUE = 1;
    //2-完成考试,未出分数
    public static final int EXAM_STATUS_COMPLETED = 2;
    //3-完成考试,失败
    public static final int EXAM_STATUS_FAILED = 3;
    //4-完成考试,合格
    public static final int EXAM_STATUS_SUCCESS = 4;
    //5-已结束
    public static final int EXAM_STATUS_END = 5;
    //6-未开始
    public static final int EXAM_STATUS_NOT_START = 6;

    public boolean needAuxiliary;

    public static final int SIMU_STATUS_NOT = 0;
    public static final int SIMU_STATUS_READY = 1;

    public static final int COMMIT_STATUS_UNSUBMIT = 0;
    public static final int COMMIT_STATUS_SUBMITED = 1;

    private String admitCommitment;
    private int commitment;
    private String majorCode;
    /**
     * The count fields are plain ints with no initializer, so an unset count reads as 0.
     */
    private int completeExamCount;
    private int passexamcount;
    private int majorcount;
    private int schoolcount;
    private int titleType = TYPE_NO_TITLE;
    /**
     * A model whose status is never set reports 0, which is EXAM_STATUS_READY, not
     * EXAM_STATUS_NOT_START (6), so an unset status looks the same as a ready one.
     */
    private int currExamStatus = EXAM_STATUS_READY;
    private int simulation = SIMU_STATUS_NOT;//0-未模拟练习  1-有模拟练习
    private int projectid;
    public boolean isMock;

    public int getProjectid() {
        return projectid;
    }

    public void setProjectid(int projectid) {
        this.projectid = projectid;
    }

    public String getMajorCode() {
        return majorCode;
    }

    public void setMajorCode(String majorCode) {
        this.majorCode = majorCode;
    }

    public int getCommitment() {
        return commitment;
    }

    public void setCommitment(int commitment) {
        this.commitment = commitment;
    }

    public String getCollegeLogo() {
        return collegeLogo;
    }

    public void setCollegeLogo(String collegeLogo) {
        this.collegeLogo = collegeLogo;
    }

    public int getSchoolcount() {
        return schoolcount;
    }

    public void setSchoolcount(int schoolcount) {
        this.schoolcount = schoolcount;
    }

    public int getMajorcount() {
        return majorcount;
    }

    public void setMajorcount(int majorcount) {
        this.majorcount = majorcount;
    }

    public int getCompleteExamCount() {
        return completeExamCount;
    }

    public void setCompleteExamCount(int completeExamCount) {
        this.completeExamCount = completeExamCount;
    }

    public int getPassexamcount() {
        return passexamcount;
    }

    public void setPassexamcount(int passexamcount) {
        this.passexamcount = passexamcount;
    }

    public int getSimulation() {
        return simulation;
    }

    /**
     * Any int is stored; only 0 and 1 have constants (SIMU_STATUS_NOT, SIMU_STATUS_READY).
     */
    public void setSimulation(int simulation) {
        this.simulation = simulation;
    }

    public int getTitleType() {
        return titleType;
    }

    /**
     * Accepts any int; nothing checks it against TYPE_TITLE or TYPE_NO_TITLE.
     */
    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    public int getCurrExamStatus() {
        return currExamStatus;
    }

    /**
     * Stores any int as given; no check keeps it within the EXAM_STATUS_ range of 0 to 6.
     */
    public void setCurrExamStatus(int currExamStatus) {
        this.currExamStatus = currExamStatus;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    public String getSubExamInfo() {
        return subExamInfo;
    }

    public void setSubExamInfo(String subExamInfo) {
        this.subExamInfo = subExamInfo;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getApplyInfo() {
        return applyInfo;
    }

    public void setApplyInfo(String applyInfo) {
        this.applyInfo = applyInfo;
    }

    public String getExamTime() {
        return examTime;
    }

    public void setExamTime(String examTime) {
        this.examTime = examTime;
    }

    public String getAdmitCommitment() {
        return admitCommitment;
    }

    public void setAdmitCommitment(String admitCommitment) {
        this.admitCommitment = admitCommitment;
    }

    @Override
    public String toString() {
        // The output depends entirely on JsonUtil.toJSON; no field is formatted here.
        return JsonUtil.toJSON(this);
    }
}
