/*
 * Defines the persisted record for one recorded video: LitePal maps its fields to table columns,
 * and LitePalHelper saves, updates and queries rows through it. The type and upload-status
 * constants are the values those queries compare against, and the three-argument constructor
 * builds the partial objects used for updates by path.
 */
package com.mellario.video.framework.db;

import com.valmenix.video.utils.PLog;
import com.mellario.video.framework.utils.JsonUtil;

import org.litepal.crud.LitePalSupport;

public class VideoInfoModel extends LitePalSupport {

    /**
     * Values of the type column. A model whose type is never set keeps the int default 0 and so
     * counts as TYPE_MOCK in type queries.
     */
    public static final int TYPE_MOCK = 0;
    public static final int TYPE_NORMAL = 1;
    /**
     * A new record starts at -1 rather than 0, which keeps it distinct from LOADING (1), the value
     * queryUploadingVideoInfo looks for.
     */
    public static final int UPLOAD_STATUS_UNINIT = -1;
    public static final int UPLOAD_STATUS_LOADING = 1;
    /**
     * Field names are the column names that LitePalHelper writes as strings in where clauses (uid,
     * type, path, subjectCode, majorCode, uploadStatus, videoSubjecInfo), so renaming one means
     * changing those conditions too.
     */
    private String uid;
    private int type;
    private long duration;
    /**
     * Epoch milliseconds, set by saveNewVideo from System.currentTimeMillis.
     */
    private long saveTime;
    private String videoName;
    private String path;
    private String thumpImg;
    private int uploadStatus = UPLOAD_STATUS_UNINIT;
    private int remainExamTimes;
    private String videoSubjecInfo;
    private String subjectCode;
    private String submitTips;
    private int examStartSeconds;
    private int submitStatus;
    private String majorCode;
    private boolean isSelected = false;
    private String md5;
    private String auxiliaryCode;
    private boolean isAuxiliary =false;

    public String getAuxiliaryCode() {
        return auxiliaryCode;
    }

    public void setAuxiliaryCode(String auxiliaryCode) {
        this.auxiliaryCode = auxiliaryCode;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public String getSubmitTips() {
        return submitTips;
    }

    public void setSubmitTips(String submitTips) {
        this.submitTips = submitTips;
    }

    /**
     * Leaves every field at its default, including uploadStatus -1 and isAuxiliary false.
     */
    public VideoInfoModel()
    {

    }

    /**
     * Sets only the three fields that the update methods copy before matching rows by path; every
     * other field keeps its default.
     */
    public VideoInfoModel(String subjectCode,String majorCode,String submitTips)
    {
        PLog.i("VideoInfoModel mSubjectCode = "+subjectCode+ ", majorCode ="+majorCode);
        this.subjectCode = subjectCode;
        this.majorCode = majorCode;
        this.submitTips = submitTips;
    }

    public int getExamStartSeconds() {
        return examStartSeconds;
    }

    public void setExamStartSeconds(int examStartSeconds) {
        this.examStartSeconds = examStartSeconds;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getMajorCode() {
        return majorCode;
    }

    public void setMajorCode(String majorCode) {
        this.majorCode = majorCode;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public int getRemainExamTimes() {
        return remainExamTimes;
    }

    public void setRemainExamTimes(int remainExamTimes) {
        this.remainExamTimes = remainExamTimes;
    }

    public int getSubmitStatus() {
        return submitStatus;
    }

    public void setSubmitStatus(int submitStatus) {
        this.submitStatus = submitStatus;
    }

    public String getVideoSubjecInfo() {
        return videoSubjecInfo;
    }

    public void setVideoSubjecInfo(String videoSubjecInfo) {
        this.videoSubjecInfo = videoSubjecInfo;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public String getThumpImg() {
        return thumpImg;
    }

    public void setThumpImg(String thumpImg) {
        this.thumpImg = thumpImg;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isAuxiliary() {
        return isAuxiliary;
    }

    public void setAuxiliary(boolean auxiliary) {
        isAuxiliary = auxiliary;
    }

    @Override
    public String toString() {
        // Returns JsonUtil's rendering of this model, which the helper's log lines print.
        return JsonUtil.toJSON(this);
    }
}
