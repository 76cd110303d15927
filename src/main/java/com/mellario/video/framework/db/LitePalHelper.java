/*
 * Stores, updates, queries and deletes VideoInfoModel rows through LitePal behind one lazily
 * created shared instance. Saves stamp each record with Consts.UID and the current time, updates
 * and deletes pick rows by path, and queries name columns in strings that must match the model's
 * fields. Most queries catch any Throwable and return null while a few let exceptions through, so
 * callers must handle null as well as an empty list.
 */
package com.mellario.video.framework.db;

import com.valmenix.video.utils.PLog;
import com.mellario.video.framework.utils.Consts;

import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

/**
 * LitePal 数据库操作工具
 */
public class LitePalHelper {

    /**
     * volatile ensures that a thread reading a non-null reference in getInstance also sees a fully
     * built object.
     */
    private volatile static LitePalHelper mInstance;

    private LitePalHelper() {
    }

    public static LitePalHelper getInstance() {
        // The first check skips locking once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each creating one.
        if (mInstance == null) {
            synchronized (LitePalHelper.class) {
                if (mInstance == null) {
                    mInstance = new LitePalHelper();
                }
            }
        }
        return mInstance;
    }

    private void baseSave(LitePalSupport litePalSupport) {
        litePalSupport.save();
    }

    /**
     * 添加视频
     */
    public void saveNewVideo(VideoInfoModel videoInfo) {

        PLog.i("saveNewVideo");

        // Overwrites any uid or save time set by the caller, so each video saved here belongs to
        // Consts.UID and holds the current epoch milliseconds.
        videoInfo.setUid(Consts.UID);
        videoInfo.setSaveTime(System.currentTimeMillis());
        baseSave(videoInfo);
    }

    private List<? extends LitePalSupport> baseQuery(Class clazz) {
        return LitePal.findAll(clazz);
    }

    /**
     * 查询所有视频
     */
    public List<VideoInfoModel> queryVideoInfo() {
        return (List<VideoInfoModel>) baseQuery(VideoInfoModel.class);
    }

    /**
     * 更新上传状态
     */
    public void updateVideoUploadStatus(VideoInfoModel videoInfo) {

        // The fresh model holds only subject code, major code, submit tips and the new status. It
        // is written to every row whose path equals videoInfo's path, so videoInfo's other fields
        // are not taken over.
        VideoInfoModel videoToUpdate = new VideoInfoModel(videoInfo.getSubjectCode(), videoInfo.getMajorCode(),videoInfo.getSubmitTips());
        videoToUpdate.setUploadStatus(videoInfo.getUploadStatus());
        PLog.i("updateVideoUploadStatus videoToUpdate = " + videoToUpdate);
        videoToUpdate.updateAll("path = ?", videoInfo.getPath());
    }

    /**
     * 更新视频MD5
     */
    public void updateVideoUploadMd5(VideoInfoModel videoInfo,String md5) {

        VideoInfoModel videoToUpdate = new VideoInfoModel(videoInfo.getSubjectCode(), videoInfo.getMajorCode(),videoInfo.getSubmitTips());
        videoToUpdate.setMd5(md5);
        PLog.i("updateVideoUploadStatus videoToUpdate = " + videoToUpdate);
        videoToUpdate.updateAll("path = ?", videoInfo.getPath());
    }

    /**
     * 根据类型查询视频
     */
    public List<VideoInfoModel> queryVideoInfoByType(String uid, int type) {
        List<VideoInfoModel> list = null;
        try {
            // LitePal where arguments are strings, so the int type is turned into text: type 0
            // becomes "0", matching TYPE_MOCK rows. Any failure yields null rather than an empty
            // list.
            list = LitePal.where("uid = ? and type = ?", uid, "" + type).find(VideoInfoModel.class);
        } catch (Throwable e) {
            list = null;
        }
        return list;
    }

    /**
     * 根据类型查询辅助视频
     */
    public List<VideoInfoModel> queryVideoInfoByTypeForAuxiliary(String uid, int type) {
        // Unlike most queries here, this one has no try/catch, so a failure reaches the caller;
        // the flag is compared as the text "true".
        return LitePal.where("uid = ? and type = ? and auxiliary = ?", uid, "" + type,"true").find(VideoInfoModel.class);
    }


    public List<VideoInfoModel> queryVideoInfoByMajorcode(String uid, String majorCode) {
        List<VideoInfoModel> list = null;
        try {
            // Fixes type to TYPE_NORMAL (1), so mock videos are never returned here.
            list = LitePal.where("uid = ? and type = ? and majorCode = ?", uid, "" + VideoInfoModel.TYPE_NORMAL, majorCode).find(VideoInfoModel.class);
        } catch (Throwable e) {
            list = null;
        }
        return list;
    }

    public List<VideoInfoModel> queryVideoInfoByUID(String uid) {
        List<VideoInfoModel> list = null;
        try {
            list = LitePal.where("uid = ? and type = ?", uid, "" + VideoInfoModel.TYPE_NORMAL).find(VideoInfoModel.class);
        } catch (Throwable e) {
            list = null;
        }
        return list;
    }


    public List<VideoInfoModel> queryVideoInfoByTypeAndSubjectCode(String uid, int type, String subjectCode) {
        List<VideoInfoModel> list = null;
        try {
            list = LitePal.where("uid = ? and type = ? and subjectCode = ?", uid, "" + type, subjectCode).find(VideoInfoModel.class);
        } catch (Throwable e) {
            list = null;
        }
        return list;
    }

    public List<VideoInfoModel> queryUploadingVideoInfoBySubjectCode(String subjectCode) {
        List<VideoInfoModel> list = null;
        try {
            // Not filtered by uid, so this returns rows with uploadStatus 1
            // (UPLOAD_STATUS_LOADING) for this subject across all users.
            list = LitePal.where( "subjectCode = ? and uploadStatus = ?", subjectCode, "" + VideoInfoModel.UPLOAD_STATUS_LOADING).find(VideoInfoModel.class);
        } catch (Throwable e) {
            list = null;
        }
        return list;
    }
    public List<VideoInfoModel> queryUploadingVideoInfo() {
        return LitePal.where( "uploadStatus = ?",  "" + VideoInfoModel.UPLOAD_STATUS_LOADING).find(VideoInfoModel.class);
    }

    /**
     * 根据类型查询视频
     */
    public List<VideoInfoModel> queryVideoInfoByType(int type) {
        return LitePal.where("type = ?", "" + type).find(VideoInfoModel.class);
    }

    /**
     * 根据UID查询视频
     */
    public List<VideoInfoModel> queryVideoInfoByUid(String uid) {
        // With a null uid, "" + uid becomes the text "null", and that text is what the condition
        // compares against.
        return LitePal.where("uid = ?", "" + uid).find(VideoInfoModel.class);
    }

    /**
     * 删除当前path视频
     */
    public void deleteVideoInfoByPath(String path) {
        // Removes every row sharing this path, the same key the update methods use to pick rows.
        LitePal.deleteAll(VideoInfoModel.class, "path = ?", path);
    }

    /**
     * 根据科目信息查询视频
     */
    public List<VideoInfoModel> queryVideoInfoBySubjectInfo(String uid, int type, String videoSubjectInfo) {
        PLog.i("queryVideoInfoBySubjectInfo subjectInfo = " + videoSubjectInfo);
        List<VideoInfoModel> list = null;
        try {

            // The column name keeps the field's spelling videoSubjecInfo, so renaming that field
            // in VideoInfoModel would break this string condition.
            list = LitePal.where("uid = ? and type = ? and videoSubjecInfo = ?", uid, "" + type, videoSubjectInfo).find(VideoInfoModel.class);
        } catch (Throwable e) {
            list = null;
        }
        return list;
    }
}
