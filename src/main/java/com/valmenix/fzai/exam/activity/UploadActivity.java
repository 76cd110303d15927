/*
 * Uploads one recorded exam video to Qiniu cloud storage, then reports the stored object key to
 * the exam server, showing progress and the result on screen. The caller passes the video model as
 * JSON, a project id, a last-subject flag and an auxiliary code through startActivity, and
 * onCreate reads them. For a mock exam only a submit request is sent. Otherwise the file's MD5 is
 * checked, the server is told the upload begins, a Qiniu token is fetched, the file is uploaded
 * and its key is submitted. Network calls run on new threads and deliver their results on the main
 * thread, and a successful submit deletes the local video, its thumbnail and its database row.
 */
package com.valmenix.fzai.exam.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.valmenix.fzai.exam.R;
import com.valmenix.fzai.exam.auxiliary.AuxiliaryGlobal;
import com.valmenix.fzai.exam.model.BaseResp;
import com.valmenix.fzai.exam.model.BasicResponse;
import com.valmenix.fzai.exam.test.FileUtils;
import com.valmenix.fzai.exam.utils.ClickUtil;
import com.valmenix.fzai.exam.utils.DeviceUtil;
import com.valmenix.video.utils.PLog;
import com.gyf.immersionbar.ImmersionBar;
import com.mellario.video.framework.base.BaseUIActivity;
import com.mellario.video.framework.db.LitePalHelper;
import com.mellario.video.framework.db.VideoInfoModel;
import com.mellario.video.framework.event.EventManager;
import com.mellario.video.framework.event.MessageEvent;
import com.mellario.video.framework.helper.GlideHelper;
import com.mellario.video.framework.manager.HttpManager;
import com.mellario.video.framework.qiniu.QiNiuManager;
import com.mellario.video.framework.qiniu.QiNiuTokenResp;
import com.mellario.video.framework.utils.Consts;
import com.mellario.video.framework.utils.ContextUtils;
import com.mellario.video.framework.utils.JsonUtil;
import com.mellario.video.framework.utils.MD5Util;
import com.mellario.video.framework.utils.TimeUtils;
import com.mellario.video.framework.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

public class UploadActivity extends BaseUIActivity implements View.OnClickListener {
    /**
     * Intent extra for the model as JSON; startActivity writes it and parseData reads it back.
     */
    private static final String KEY_VIDEO_INFO = "k_video_info";
    private TextView tv_upload_progress, tv_subject_num, tv_subject_name, tv_video_time, tv_upload_succ, tv_record_time;
    private ImageView iv_upload_ok, iv_video_thump, iv_go_back;
    private ProgressBar mUploadProgress;

    private Button btn_continue_exam;

    /**
     * Parsed from the intent in parseData and read by every request and UI fill; if parsing yields
     * null, parseData does nothing further.
     */
    private VideoInfoModel mUploadModel;
    private CardView cv_upload;
    /**
     * disposable holds whichever of the mock submit, token request or success submit was assigned
     * last; notifyServerDis holds the begin-upload notice; onDestroy disposes both.
     */
    private Disposable disposable, notifyServerDis;
    private int reProgress;
    private int mProjectId;
    private String auxiliaryCode;
    private boolean mIsLastSubject = false;

    /**
     * Keys of the parameter maps passed to HttpManager.startRequest; REQ_KEY_QINIU_TOKEN carries
     * the stored object key, not the upload token.
     */
    private static final String REQ_KEY_PROJECT_ID = "projectid";
    private static final String REQ_KEY_MAJOR_CODE = "majorcode";
    private static final String REQ_KEY_SUBJECT_CODE = "skillcode";
    private static final String REQ_KEY_EXAM_SECONDS = "examseconds";
    private static final String REQ_KEY_QINIU_TOKEN = "qiniukey";

    /**
     * Same as the five-argument form with lastSubject set to false.
     */
    public static void startActivity(Activity activity, VideoInfoModel mUploadModel, int projectId, String auxiliaryCode) {
        startActivity(activity, mUploadModel, projectId, false, auxiliaryCode);
    }

    /**
     * The model travels as JSON so it can ride in the Intent; the receiving side reads projectId
     * with a default of -1.
     */
    public static void startActivity(Activity activity, VideoInfoModel mUploadModel, int projectId, boolean lastSubject, String auxiliaryCode) {
        Intent intent = new Intent(activity, UploadActivity.class);
        intent.putExtra(KEY_VIDEO_INFO, JsonUtil.toJSON(mUploadModel));
        intent.putExtra("k_projectId", projectId);
        intent.putExtra("is_last_subject",lastSubject);
        intent.putExtra("k_auxiliary_Code",auxiliaryCode);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before parseData because every request map includes it; a missing extra gives -1.
        mProjectId = getIntent().getIntExtra("k_projectId", -1);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_uploado);
        // Views must be bound before parseData, which writes to them straight away.
        initView();
        parseData();
        // Keeps the screen lit for the whole upload; onDestroy switches it off again.
        DeviceUtil.keepScreenLongLight(this, true);
        PLog.i("UploadActivity onCreate enter");
    }

    @Override
    public void onBackPressed() {
        // Never calls super, so the back key cannot close the page; only the back icon, the
        // continue button or a failure path finish it.
        ToastUtil.showTextToast(this, "请勿退出上传页面，避免不可预知的异常");
    }

    private void parseData() {
        String videoInfo = getIntent().getStringExtra(KEY_VIDEO_INFO);
        auxiliaryCode = getIntent().getStringExtra("k_auxiliary_Code");
        mUploadModel = JsonUtil.parseObject(videoInfo, VideoInfoModel.class);
        //模拟考试，直接提交
        if (mUploadModel != null && mUploadModel.getType() == VideoInfoModel.TYPE_MOCK) {
            dealUploadMockEvent();
            return;
        }
        if (mUploadModel != null) {
            PLog.i("parseData startExamTimeSec = " + mUploadModel.getExamStartSeconds());
            fillData();
            // Hashes the whole file so it can be compared with the MD5 stored in the model.
            String fileMd5 = MD5Util.getBigFileMD5String(new File(mUploadModel.getPath()));
            PLog.i("fileMd5 = " + fileMd5 + ", mUploadModel.getMd5() = " + mUploadModel.getMd5());
            // An empty computed hash is treated like a match and the upload goes ahead; only a
            // non-empty mismatch stops here, showing error code 101 and leaving the page open with
            // no request sent.
            if (TextUtils.isEmpty(fileMd5) || fileMd5.equals(mUploadModel.getMd5())) {
                // The begin notice and the token request each start on their own new thread, so
                // neither waits for the other.
                notifyServerBeginUpload();
                //开始上传
                handleUpload();
                testMethod();
            } else {
                //视频文件损坏，不能上传
                ToastUtil.showTextToast(this, "错误代码：101 ");
            }
        }
    }

    /**
     * Runs on the main thread with the token response, or with an empty string when the token
     * request threw.
     */
    private void parsingTokenpResp(String tokenRespStr) {
        PLog.i("parsingTokenpResp" + " tokenRespStr = " + tokenRespStr);
        QiNiuTokenResp tokenResp = JsonUtil.parseObject(tokenRespStr, QiNiuTokenResp.class);
        if (tokenResp != null && tokenResp.isSuccess()) {
            String token = tokenResp.getData();
            String time = System.currentTimeMillis() + "";
            // Key layout is uid_project_major_subject_millis_mode.mp4, where mode is 2 in
            // auxiliary mode and 1 otherwise; e.g. project 7, major M1, subject S2 at 123456 ms
            // gives uid_7_M1_S2_123456_1.mp4.
            String saveKey = String.format(Locale.CHINA, "%s_%s_%s_%s_%s_%d.mp4", Consts.UID, mProjectId, mUploadModel.getMajorCode(), mUploadModel.getSubjectCode(), time,AuxiliaryGlobal.getAuxiliaryMode()?2:1);
            reProgress = 0;
            QiNiuManager.getInstance().upload(token, mUploadModel.getPath(), saveKey, new QiNiuManager.OnUploadListener() {
                @Override
                public void onProgress(String key, double percent) {
                    PLog.i("QINIU_UPLOAD", "parseData progress key =" + key + ", percent = " + percent);
                    // The cast truncates: 0.5 gives 50 and "50%", 0.999 gives 99.
                    int p = (int) (percent * 100);
                    String progress = p + "%";
                    PLog.i("parseData progress progressText =" + progress);
                    tv_upload_progress.setText(progress);
                    mUploadProgress.setProgress((int) (percent * 100));
                }

                @Override
                public void onSuccess() {
                    ToastUtil.showTextToast(ContextUtils.getContext(), "上传成功");
                    if (cv_upload != null) {
                        cv_upload.setVisibility(View.GONE);
                        iv_upload_ok.setVisibility(View.VISIBLE);
                        tv_upload_succ.setVisibility(View.VISIBLE);
                        // The flag is read only here; for the last subject, event 9 is posted and
                        // the button is relabelled, and the back icon later checks that label.
                        mIsLastSubject = getIntent().getBooleanExtra("is_last_subject",false);
                        if (mIsLastSubject) {
                            btn_continue_exam.setText("考试完成");
                            EventManager.post(9);
                        }
                        btn_continue_exam.setVisibility(View.VISIBLE);
                        GlideHelper.loadUrl(UploadActivity.this, mUploadModel.getThumpImg(), iv_video_thump);
                    }
                    mUploadModel.setUploadStatus(VideoInfoModel.UPLOAD_STATUS_UNINIT);
                    dealUploadSuccessEvent(saveKey);
                }

                @Override
                public void onFailed(String msg) {
                    UploadActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showTextToast(ContextUtils.getContext(), msg + "上传失败，请重新上传 ");
                        }
                    });
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UploadActivity.this.finish();
                        }
                    }, 1500);
                }
            });

        } else {
            // A failed or unparsable token response also closes the page after 1.5 s, so no upload
            // is attempted.
            ToastUtil.showTextToast(UploadActivity.this, "获取上传秘钥失败，请稍后再试,1.5s 后关闭当前页面");
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UploadActivity.this.finish();
                }
            }, 1500);
        }
    }

    private void handleUpload() {
        // Marks the model as loading and stores that status in the database before any network
        // call.
        mUploadModel.setUploadStatus(VideoInfoModel.UPLOAD_STATUS_LOADING);
        GlideHelper.loadUrl(this, mUploadModel.getPath(), iv_video_thump);
        LitePalHelper.getInstance().updateVideoUploadStatus(mUploadModel);
        //第一步获取七牛云的token
        disposable = Observable.create((ObservableEmitter<String> emitter) -> {
            // The token request sends no parameter map, only the user id.
            String qiniuResp = HttpManager.getInstance().startRequest(Consts.URL_GET_QINIU_TOKEN, UploadActivity.this, null, Consts.UID);
            PLog.i("qiniuResp = " + qiniuResp);
            emitter.onNext(qiniuResp);
            emitter.onComplete();
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe((String s) -> UploadActivity.this.parsingTokenpResp(s), throwable -> UploadActivity.this.parsingTokenpResp(""));

    }

    private void notifyServerBeginUpload() {
        //上传开始时，通知服务器
        notifyServerDis = Observable.create((ObservableEmitter<String> emitter) -> {
            HashMap<String, String> headers = new HashMap<>();
            // The begin notice carries project, major and subject, plus the auxiliary code from
            // the model.
            headers.put(REQ_KEY_PROJECT_ID, mProjectId + "");
            headers.put(REQ_KEY_MAJOR_CODE, mUploadModel.getMajorCode());
            headers.put(REQ_KEY_SUBJECT_CODE, mUploadModel.getSubjectCode());
            headers.put("code", mUploadModel.getAuxiliaryCode());

            String beginUploadRespstr = HttpManager.getInstance().startRequest(getBeginUpLoadUrl(), UploadActivity.this, headers, Consts.UID);
            PLog.i("notifyServerBeginUpload beginUploadRespstr = " + beginUploadRespstr);
            emitter.onNext(beginUploadRespstr);
            emitter.onComplete();
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe((String s) -> UploadActivity.this.parseBeginUploadResp(s), throwable -> UploadActivity.this.parseBeginUploadResp(""));

    }

    /**
     * Auxiliary mode picks the auxiliary begin-upload endpoint; otherwise the normal one is used.
     */
    private String getBeginUpLoadUrl(){
         String url;
        if (AuxiliaryGlobal.getAuxiliaryMode()){
            url = Consts.URL_AUXILIARY_BEGIN_UPLOAD;
        }else {
            url = Consts.URL_BEGIN_UPLOAD;
        }
        return url;
    }

    /**
     * Only logs and parses the reply; the upload was started separately and does not depend on
     * this result.
     */
    private void parseBeginUploadResp(String uploadRespStr) {
        PLog.i("parseBeginUploadResp uploadRespStr = " + uploadRespStr);
        if (!TextUtils.isEmpty(uploadRespStr)) {
            BasicResponse uploadResp = JsonUtil.parseObject(uploadRespStr, BasicResponse.class);
            if (uploadResp != null) {
                uploadResp.isSuccess();
            }
        }

    }

    private void fillData() {
        // Subject info must hold "##": "3##Anatomy" gives number "3" and name "Anatomy"; with no
        // "##", index 1 throws.
        String subjectName = mUploadModel.getVideoSubjecInfo().split("##")[1];
        String subjectNum = mUploadModel.getVideoSubjecInfo().split("##")[0];
        tv_subject_num.setText(subjectNum);
        tv_subject_name.setText(subjectName);
        // Duration and save time are formatted by TimeUtils for display.
        tv_video_time.setText(TimeUtils.timeParse(mUploadModel.getDuration()));

        tv_record_time.setText(TimeUtils.convertDateString(mUploadModel.getSaveTime()));
    }

    private void dealUploadMockEvent() {
        // The success views are shown at once, before the mock submit request is even sent.
        cv_upload.setVisibility(View.GONE);
        iv_upload_ok.setVisibility(View.VISIBLE);
        tv_upload_succ.setVisibility(View.VISIBLE);
        btn_continue_exam.setVisibility(View.VISIBLE);
        disposable = Observable.create((ObservableEmitter<String> emitter) -> {
            //模拟考试提交
            HashMap<String, String> heads = new HashMap<>();
            heads.put(REQ_KEY_PROJECT_ID, mProjectId + "");
            heads.put(REQ_KEY_MAJOR_CODE, mUploadModel.getMajorCode());
            String rspStr = HttpManager.getInstance().startRequest(Consts.URL_SUBMIT_STU_SIMULATION, UploadActivity.this, heads, Consts.UID);
            emitter.onNext(rspStr);
            emitter.onComplete();
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe((String s) -> UploadActivity.this.paseUpdateNorRsp(s), throwable -> UploadActivity.this.paseUpdateNorRsp(""));
    }

    /**
     * Sends the object key returned by the upload together with the exam start seconds from the
     * model.
     */
    private void dealUploadSuccessEvent(String saveKey) {
        PLog.i("QINIU_UPLOAD","dealUploadSuccessEvent saveFileName = "+saveKey);
        disposable = Observable.create((ObservableEmitter<String> emitter) -> {
            HashMap<String, String> heads = new HashMap<>();
            heads.put(REQ_KEY_PROJECT_ID, mProjectId + "");
            heads.put(REQ_KEY_MAJOR_CODE, mUploadModel.getMajorCode());
            heads.put(REQ_KEY_SUBJECT_CODE, mUploadModel.getSubjectCode());
            heads.put(REQ_KEY_EXAM_SECONDS, mUploadModel.getExamStartSeconds() + "");
            heads.put(REQ_KEY_QINIU_TOKEN, saveKey);
            String rspStr = HttpManager.getInstance().startRequest(getSubmitUrl(), UploadActivity.this, heads, Consts.UID);
            emitter.onNext(rspStr);
            emitter.onComplete();
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe((String s) -> UploadActivity.this.paseUpdateNorRsp(s), throwable -> UploadActivity.this.paseUpdateNorRsp(""));
    }

    /**
     * Auxiliary mode submits to the auxiliary endpoint; otherwise to the normal one.
     */
    private String getSubmitUrl(){
        if (AuxiliaryGlobal.getAuxiliaryMode()){
            return Consts.URL_AUXILIARY_SUBMIT_STU_NORMAL;
        }
        return Consts.URL_SUBMIT_STU_NORMAL;
    }

    /**
     * Shared by the mock and normal submits; if parsing yields null it returns silently, and only
     * a success deletes the video, the thumbnail and the matching database row.
     */
    private void paseUpdateNorRsp(String updateNorRsp) {
        PLog.i("paseUpdateNorRsp updateNorRespStr = " + updateNorRsp);
        BaseResp rsp = JsonUtil.parseObject(updateNorRsp, BaseResp.class);
        if (rsp == null) return;
        if (rsp.isSuccess()) {
            ToastUtil.showTextToast(getApplicationContext(), "上传成功");
            FileUtils.deleteFile(mUploadModel.getPath());
            FileUtils.deleteFile(mUploadModel.getThumpImg());
            LitePalHelper.getInstance().deleteVideoInfoByPath(mUploadModel.getPath());
        }

    }

    private void initView() {
        iv_go_back = findViewById(R.id.iv_go_back);
        iv_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label doubles as the exam-complete flag, so event 9 is posted again
                // before closing.
                if ("考试完成".equals(btn_continue_exam.getText().toString())) {
                    //考试完成，发出通知后关闭页面
                    EventManager.post(9);
                }
                UploadActivity.this.finish();
            }
        });
        tv_subject_num = findViewById(R.id.tv_subject_num);
        tv_subject_name = findViewById(R.id.tv_subject_name);
        tv_video_time = findViewById(R.id.tv_video_time);
        iv_video_thump = findViewById(R.id.iv_video_thump);
        tv_record_time = findViewById(R.id.tv_record_time);
        tv_upload_progress = findViewById(R.id.tv_upload_progress);
        mUploadProgress = findViewById(R.id.mUploadProgress);
        // Matches the 0–100 integer that onProgress computes.
        mUploadProgress.setMax(100);
        iv_upload_ok = findViewById(R.id.iv_upload_ok);
        tv_upload_succ = findViewById(R.id.tv_upload_succ);

        cv_upload = findViewById(R.id.cv_upload);
        btn_continue_exam = findViewById(R.id.btn_continue_exam);
        btn_continue_exam.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps inside ClickUtil's window are ignored, so event 4 is not posted twice.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_continue_exam:
                //继续考试
                MessageEvent event = new MessageEvent(4);
                event.setData(JsonUtil.toJSON(mUploadModel));
                EventManager.post(event);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing stops pending request results from reaching this destroyed activity.
        if (disposable != null) {
            disposable.dispose();
        }
        if (notifyServerDis != null) {
            notifyServerDis.dispose();
        }
        DeviceUtil.keepScreenLongLight(this, false);
        super.onDestroy();
    }

    private void testMethod() {
    }

}
