/*
 * Runs one recorded exam answer. It reads the subject, timing and mode from the launching Intent,
 * starts a camera preview through the live-video SDK, and records the candidate to an MP4 file in
 * app storage. In normal mode the flow is: record button, a face snapshot checked by the server,
 * recording start, spoken prompts with a three-second countdown, then a timed answer. Mock mode
 * skips the face check and starts recording when that countdown ends. A stop from timeout or from
 * the confirm dialog makes the recorder callback save a VideoInfoModel, post an event and open
 * RecordSuccActivity. Progress may be reported to the server with status codes 1 to 4, and a
 * main-looper Handler drives the spoken countdown and an elapsed-seconds counter.
 */
package com.valmenix.fzai.exam.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valmenix.fzai.exam.R;
import com.valmenix.fzai.exam.auxiliary.AuxiliaryGlobal;
import com.valmenix.fzai.exam.auxiliary.AuxiliaryHelper;
import com.valmenix.fzai.exam.model.FaceCompareResponse;
import com.valmenix.fzai.exam.model.StuSubjectResp;
import com.valmenix.fzai.exam.model.StuSubjectResp.DataBean.SkillsBean;
import com.valmenix.fzai.exam.test.FileUtils;
import com.valmenix.fzai.exam.utils.ClickUtil;
import com.valmenix.video.helper.ZGBaseHelper;
import com.valmenix.video.helper.ZGManager;
import com.valmenix.video.utils.PLog;
import com.valmenix.video.utils.ZegoUtil;
import com.mellario.video.framework.base.BaseUIActivity;
import com.mellario.video.framework.db.LitePalHelper;
import com.mellario.video.framework.db.VideoInfoModel;
import com.mellario.video.framework.event.EventManager;
import com.mellario.video.framework.event.MessageEvent;
import com.mellario.video.framework.helper.GlideHelper;
import com.mellario.video.framework.manager.DialogManager;
import com.mellario.video.framework.manager.HttpManager;
import com.mellario.video.framework.manager.MediaPlayerManager;
import com.mellario.video.framework.utils.Base64;
import com.mellario.video.framework.utils.Consts;
import com.mellario.video.framework.utils.JsonUtil;
import com.mellario.video.framework.utils.MD5Util;
import com.mellario.video.framework.utils.SignUtils;
import com.mellario.video.framework.utils.TimeUtils;
import com.mellario.video.framework.utils.ToastUtil;
import com.mellario.video.framework.view.CountDownView;
import com.mellario.video.framework.view.DialogView;
import com.mellario.video.framework.view.TextCountDownView;
import com.zego.zegoavkit2.mediarecorder.IZegoMediaRecordCallback;
import com.zego.zegoavkit2.mediarecorder.ZegoMediaRecordChannelIndex;
import com.zego.zegoavkit2.mediarecorder.ZegoMediaRecordFormat;
import com.zego.zegoavkit2.mediarecorder.ZegoMediaRecordType;
import com.zego.zegoavkit2.mediarecorder.ZegoMediaRecorder;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoSnapshotCompletionCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;

/**
 * Subclasses can override the protected hooks (useMockRule, getVideoInfoIsAuxiliary,
 * showAuxiliaryWaiting, canStart) and steps such as onConfirmClicked, realDealConfirmEvent and
 * dealRecordBtn. The base class treats the launch mock flag as the mock rule and does nothing
 * while waiting in auxiliary mode.
 */
public class MediaRecordActivity extends BaseUIActivity implements View.OnClickListener {


    /**
     * Intent extra keys shared by the two launch helpers and onCreate. The helpers must write
     * every key onCreate reads, including the literal keys such as "ismock" and "k_subjectCode".
     */
    protected static final String KEY_IS_VERTICAL = "isVertical";
    protected static final String KEY_RECORD_TIME = "k_record_time";
    protected static final String KEY_SKILL_BEAN_INFO = "k_subject_info";
    /**
     * Handler message codes. H_PLAY_SECOND_2 and H_PLAY_SECOND_1 chain the second_2 and second_1
     * clips after second_3. H_START_EXAM is a once-a-second tick, and H_SAVE_START_EXAM_TIME stops
     * that tick and stores its count.
     */
    private static final int H_PLAY_SECOND_2 = 1000;
    private static final int H_PLAY_SECOND_1 = 1001;
    private static final int H_PLAY_SECOND_3 = 1002;
    private static final int H_START_EXAM = 1003;
    private static final int H_SAVE_START_EXAM_TIME = 1004;

    /**
     * Selectors for startPlayTips. Its switch maps each one to a single raw audio resource.
     */
    private static final int MP3_TYPE_0 = 0;
    private static final int MP3_TYPE_1 = 1;
    private static final int MP3_TYPE_2 = 2;
    private static final int MP3_TYPE_3 = 3;
    private static final int MP3_TYPE_4 = 4;
    private static final int MP3_TYPE_5 = 5;
    private static final int MP3_TYPE_6 = 6;
    private static final int MP3_TYPE_7 = 7;
    private static final int MP3_TYPE_8 = 8;

    /**
     * This is static, so it spans every launch in the process. It blocks a second auxiliary launch
     * while AuxiliaryHelper is still working, and both of its callbacks reset it.
     */
    private static boolean isGenerating = false;
    /**
     * Seconds counted by H_START_EXAM from the start of recording until H_SAVE_START_EXAM_TIME
     * copies the value into the model as the exam-start offset.
     */
    private int mExamStartTime = 0;
    private TextureView pre_view;

    protected Button record_btn;

    private ImageView btn_change_front,iv_face_profile,iv_orientation;
    private TextView tv_close_record_time,tv_cancel,tv_confirm,tv_orientation,tv_tips;
    private LinearLayout ll_tips,ll_orientation;
    protected CountDownView countDownView;
    /**
     * Set to true before a stop is requested. onMediaRecord saves the video on code 6 only while
     * this is true. startRecordReal and a successful SDK init set it back to false.
     */
    protected Boolean mIsRecordEnd = false;
    private TextCountDownView mTextCountDownView;
    private View countDownViewClick;
    private TextView tv_time_record,tv_audio_times,tv_audio_progress,tv_audio_duration,tv_audio_name;
    private ImageView iv_shot,iv_type_img,iv_audio_start,iv_audio_play_ing;
    private ProgressBar mAudioProgressBar;
    private RelativeLayout rl_audio_play;
    protected DialogView mCloseRecordView;
    protected Button btn_next;
    private String mSubjectIndex;
    private DialogView mCofirmPlayView;
    private StuSubjectResp.DataBean.SkillsBean mSubjectInfo;
    private MediaPlayerManager mediaPlayerManager;
    private boolean mIsMock;
    protected String mSubjectCode,mMajorCode;
    private String mSubjectName;
    protected int mProjectId;

    private boolean isAuxiliarySupport = false;
    protected String auxiliaryCode;

    /**
     * Bound to the main looper so message handling can touch views and the shared media player
     * directly.
     */
    private Handler mHander = new android.os.Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Worked timing: when the after-exam tip finishes, second_3 plays at t=0 and this
                // message is posted for t=1 s. It plays second_2 and posts H_PLAY_SECOND_1, which
                // plays second_1 at t=2 s.
                case H_PLAY_SECOND_2:
                    startPlayTips(MP3_TYPE_7);
                    sendEmptyMessageDelayed(H_PLAY_SECOND_1, 1000);
                    break;
                case H_PLAY_SECOND_1:
                    startPlayTips(MP3_TYPE_8);
                    break;
                case H_PLAY_SECOND_3:
                    startPlayTips(MP3_TYPE_6);
                    break;
                case H_START_EXAM:
                    // Self-rescheduling tick. Each run adds one and posts itself again one second
                    // later, so counting continues until H_SAVE_START_EXAM_TIME removes the
                    // pending tick.
                    mExamStartTime ++;
                    PLog.i("start skip second mExamStartTime = " + mExamStartTime);
                    sendEmptyMessageDelayed(H_START_EXAM, 1000);
                    break;
                case H_SAVE_START_EXAM_TIME:
                    // Removing the pending tick first freezes the count. If no model exists yet,
                    // the count is not stored, but the ticker still stops.
                    mHander.removeMessages(H_START_EXAM);
                    if (mVideoInfoModel != null) {
                        PLog.i("save skip second mExamStartTime = " + mExamStartTime);
                        mVideoInfoModel.setExamStartSeconds(mExamStartTime) ;
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Starts as portrait. onCreate may switch it from the scan-mode extra or from subject type 1,
     * and it then decides the layout, the capture size and the orientation prompt.
     */
    private boolean mIsVerticalCamera = true;
    private ZegoMediaRecorder mMediaRecorder   = null;
    /**
     * The initial format is FLV, but startRecordReady switches to MP4 before naming the file, so
     * recordings started through it get the .mp4 extension.
     */
    private ZegoMediaRecordFormat mRecordFormat = ZegoMediaRecordFormat.FLV;
    private ZegoMediaRecordType mRecordType = ZegoMediaRecordType.BOTH;
    /**
     * Full path of the current take, built in startRecordReady. dealSaveVideoInfo hashes this
     * file, not mSavePath as reported by the recorder callback.
     */
    private String mRecordingPath = "";
    private String mSavePath = "";
    private String mDirPath = "";
    /**
     * Set only in the SDK init success callback. The camera-switch button and startRecordReady
     * check it before touching the SDK.
     */
    private boolean isInitSDKSuccess = false;
    private boolean isFrontCam = true;
    /**
     * Last duration reported by onRecordStatusUpdate. dealSaveVideoInfo stores this value, so it
     * reflects the latest status update rather than the moment of stopping.
     */
    private long mCurrDuration = 0;
    private VideoInfoModel mVideoInfoModel = null;
    /**
     * Answer length in seconds, replaced by the Intent extra. A value of zero makes onCreate close
     * the screen.
     */
    protected int mRecordTime = 60;
    private long mAudioDuration = 0;

    private Disposable faceCompareDisposable;
    /**
     * Remaining SDK init retries. Starting from 3, a failing SDK gets four attempts in all before
     * the screen shows an error toast and finishes.
     */
    private int mRetryInitZegoTime = 3;
    /**
     * Guards takeSnapShot so only one thumbnail is taken per screen instance.
     */
    private boolean mGetThumpImg = false;
    private DialogView mCompareFailedView = null;
    private Disposable beginRecordDisposable;


    /**
     * Entry point from the subject list. Without auxiliary support, it reports the skill start in
     * the background and opens the screen at once, without waiting for the reply. With support, it
     * first runs AuxiliaryHelper: on success the returned data becomes the auxiliary code extra.
     * On error code "-1" it stops silently, and any other code is reported with status 4.
     */
    public static void startActivity(final Activity activity, final int seconds, final boolean isMock,
                                    final String majorCode, final int projectId, final SkillsBean model,
                                    boolean isLastSubject, boolean mSupportAuxiliary) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("projectid", "" + projectId);
        params.put("majorcode", majorCode);
        params.put("skillcode", model.getCode());
        params.put("simulation", isMock ? "1" : "0");
        if (mSupportAuxiliary) {
            // If an earlier check is still pending, this shows a toast and returns. onFinish and
            // onError both clear the flag.
            if (isGenerating) {
                ToastUtil.showTextToast(activity, "正在生成二维码 ，请稍后再次");
                return;
            }
            isGenerating = true;
            AuxiliaryHelper helper = new AuxiliaryHelper();
            helper.startCheck(activity, params, new AuxiliaryHelper.ViewCallback() {
                @Override
                public void onFinish(String data) {
                    // The helper is released and the guard cleared only after the screen has been
                    // launched with the returned code.
                    auxiliaryRealStartActivity(activity, seconds, isMock, majorCode, projectId,model, isLastSubject, data);
                    helper.release();
                    isGenerating = false;
                }

                @Override
                public void onError(String errorCode) {
                    isGenerating = false;
                    if ("-1".equalsIgnoreCase(errorCode)) {
                        return;
                    }
                    //通知服务器录制失败
                    final HashMap<String, String> errorParams = new HashMap<>();
                    errorParams.put("projectid", "" + projectId);
                    errorParams.put("majorcode", majorCode);
                    errorParams.put("skillcode", model.getCode());
                    errorParams.put("code", errorCode);
                    errorParams.put("status", "4");
                    // The failure report runs on a new thread and its result is logged on the main
                    // thread. A network error is logged as an empty string.
                    Observable.create((ObservableOnSubscribe<String>) emitter -> {
                        String response = HttpManager.getInstance().startRequest(getBeginRecordUrl(), activity, errorParams, Consts.UID);
                        emitter.onNext(response);
                        emitter.onComplete();
                    }).subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> parseErrorRecordRsp(result), throwable -> parseErrorRecordRsp(""));
                }
            });
        } else {
            // The start request and the screen launch run side by side; the screen does not depend
            // on the reply.
            recordStart(params, activity);
            //正常和模拟
            realStartActivity(activity, seconds, isMock, majorCode, projectId, model, isLastSubject);
        }

    }

    /**
     * The reply to the failure report is only logged.
     */
    private static void parseErrorRecordRsp(String result) {
        PLog.i(result);
    }

    /**
     * Posts the skill-start request off the main thread. The reply goes to
     * parsingAuxiliaryCodeData, which only logs it.
     */
    private static void recordStart(HashMap<String, String> params, Activity activity) {
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
                String response = HttpManager.getInstance().startRequest(Consts.BASE_URL + "/stu/exam/skill/start", activity, params, Consts.UID);
                emitter.onNext(response);
                emitter.onComplete();
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> parsingAuxiliaryCodeData(result), throwable -> parsingAuxiliaryCodeData(""));
    }

    private static void parsingAuxiliaryCodeData(String result) {
        PLog.i(result);
    }

    /**
     * Writes the same extras as realStartActivity, plus the auxiliary flag and code. A scan mode
     * of 0 means portrait; any other value gives landscape.
     */
    public static void auxiliaryRealStartActivity(final Activity activity, final int seconds, final boolean isMock, final String majorCode, final int projectId, final SkillsBean model, boolean isLastSubject, String auxiliaryCode) {
        final Intent intent = new Intent(activity, MediaRecordActivity.class);
        intent.putExtra(KEY_IS_VERTICAL, model.getScan_mode() == 0);
        intent.putExtra("ismock", isMock);
        intent.putExtra(KEY_RECORD_TIME, seconds);
        intent.putExtra("k_subjectCode", model.getCode());
        intent.putExtra("k_subjectName", model.getSubjectIndex() + "##" + model.getName());
        intent.putExtra("k_projectId", projectId);
        intent.putExtra("k_majorCode", majorCode);
        intent.putExtra(KEY_SKILL_BEAN_INFO, JsonUtil.toJSON(model));
        intent.putExtra("is_last_subject", isLastSubject);
        intent.putExtra("k_submit_tips", model.getSubmit_tips());
        intent.putExtra("k_support_auxiliary", true);
        intent.putExtra("k_auxiliary_Code", auxiliaryCode);
        activity.startActivity(intent);
    }

    /**
     * Opens the screen without auxiliary extras, so onCreate reads k_support_auxiliary as false
     * and auxiliaryCode as null.
     */
    public static void realStartActivity(final Activity activity, final int seconds, final boolean isMock,
                                         final String majorCode, final int projectId, final SkillsBean model, boolean isLastSubject) {
        final Intent intent = new Intent(activity, MediaRecordActivity.class);
        intent.putExtra(KEY_IS_VERTICAL, model.getScan_mode() == 0);
        intent.putExtra("ismock", isMock);
        intent.putExtra(KEY_RECORD_TIME, seconds);
        intent.putExtra("k_subjectCode", model.getCode());
        intent.putExtra("k_subjectName", model.getSubjectIndex() + "##" + model.getName());
        intent.putExtra("k_projectId", projectId);
        intent.putExtra("k_majorCode", majorCode);
        intent.putExtra(KEY_SKILL_BEAN_INFO, JsonUtil.toJSON(model));
        intent.putExtra("is_last_subject", isLastSubject);
        intent.putExtra("k_submit_tips", model.getSubmit_tips());
        activity.startActivity(intent);
    }

    /**
     * Reads the launch extras and validates them, then picks orientation and layout.
     * setContentView must run before initView, because every findViewById there depends on the
     * chosen layout.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsVerticalCamera = getIntent().getBooleanExtra(KEY_IS_VERTICAL,
                true);
        mIsMock = getIntent().getBooleanExtra("ismock", false);
        PLog.i("MediaReord enter mIsMock = " + mIsMock);
        mSubjectCode = getIntent().getStringExtra("k_subjectCode");
        String subjectName = getIntent().getStringExtra("k_subjectName");
        // The name extra is built as index + "##" + name. For example, "3##Piano" splits into
        // index "3" and name "Piano".
        mSubjectName = subjectName.split("##")[1];
        mSubjectIndex = subjectName.split("##")[0];
        mMajorCode = getIntent().getStringExtra("k_majorCode");
        mRecordTime = getIntent().getIntExtra(KEY_RECORD_TIME, 60);
        mProjectId = getIntent().getIntExtra("k_projectId", 0);
        // The auxiliary flag and code are present only when the screen was opened through
        // auxiliaryRealStartActivity.
        isAuxiliarySupport = getIntent().getBooleanExtra("k_support_auxiliary", false);
        auxiliaryCode = getIntent().getStringExtra("k_auxiliary_Code");
        String subjectInfoStr = getIntent().getStringExtra(KEY_SKILL_BEAN_INFO);
        PLog.i("subjectInfoStr = " + subjectInfoStr);
        if (!TextUtils.isEmpty(subjectInfoStr)) {
            mSubjectInfo = JsonUtil.parseObject(subjectInfoStr, SkillsBean.class);
        }
        // An empty subject code or a zero record time ends the screen before any view or SDK work
        // runs.
        if (TextUtils.isEmpty(mSubjectCode) || mRecordTime == 0){
            PLog.i("MediaRecordActivity subjectCode == null || minute == 0");
            ToastUtil.showTextToast(MediaRecordActivity.this, "数据错误 专业code：" + mSubjectCode + "  录制时长 ：" + mRecordTime);
            finish();
            return;
        }
        // Subject type 1 forces landscape even when the scan mode asked for portrait. Type 1 uses
        // the landscape image layout; for other types the layout follows mIsVerticalCamera.
        if (mSubjectInfo.getType()  == 1) {
            mIsVerticalCamera = false;
        }
        if (!mIsVerticalCamera) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横屏
        }
        if (mSubjectInfo.getType() == 1) {
            setContentView(R.layout.activity_avrecording_landscape_img);
        } else {
            if (mIsVerticalCamera) {
                setContentView(R.layout.activity_avrecording);
            } else {
                setContentView(R.layout.activity_avrecording_landscape);
            }
        }


        mIsRecordEnd = false;
        // Fullscreen is set after the layout so the preview fills the display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initView();
        fillData();
    }

    /**
     * Prefers the app-specific external Movies directory. getExternalFilesDir returns null when
     * shared storage is unavailable, and in that case the internal files directory is used.
     */
    protected String getRecordPath() {
        File externalStorageDirectory = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if  (externalStorageDirectory == null) {
            return getFilesDir().getPath();
        } else {
            return externalStorageDirectory.getPath();
        }
    }


    /**
     * Must run after initView, because both the SDK callback and the audio panel use views bound
     * there.
     */
    private void fillData() {
        mMediaRecorder = new ZegoMediaRecorder();
        mDirPath = getRecordPath();
        PLog.i("mDirPath = " + mDirPath);
        mediaPlayerManager = new MediaPlayerManager();
        initZegoSDK();
        // Type 2 subjects show the audio playback panel in its idle state before the exam starts.
        if (mSubjectInfo.getType() == 2) {//语音题
            showReadyAudioView();
        }
    }

    /**
     * Resets the audio panel to idle. It stops the playing animation and shows the remaining play
     * count. It shows the last known clip length, which stays blank until a clip has been prepared
     * once, and sets the progress text back to 00:00.
     */
    private void showReadyAudioView() {
        ((AnimationDrawable) iv_audio_play_ing.getBackground()).stop();
        iv_audio_play_ing.setVisibility(View.GONE);
        tv_audio_name.setText(mSubjectInfo.getName());
        tv_audio_times.setText(mSubjectInfo.getAudio_times() + "");
        if (mAudioDuration == 0) {
            tv_audio_duration.setText("");
        } else {
            tv_audio_duration.setText(TimeUtils.timeParse(mAudioDuration));
        }
        tv_audio_progress.setText("00:00");
        iv_audio_start.setImageResource(R.drawable.icon_audio_start);
        tv_audio_times.setVisibility(View.VISIBLE);
        iv_audio_start.setVisibility(View.VISIBLE);
    }

    /**
     * Initializes the SDK asynchronously. All capture setup happens in the success callback, which
     * is why later steps check isInitSDKSuccess.
     */
    private void initZegoSDK() {
        ZGBaseHelper.sharedInstance().initZegoSDK(ZegoUtil.getAppID(), ZegoUtil.getAppSign(), ZegoUtil.getIsTestEnv(), new IZegoInitSDKCompletionCallback() {
            @Override
            public void onInitSDK(int errorcode) {
                PLog.i("onInitSDK errorcode = " + errorcode);
                if (errorcode == 0) {
                    isInitSDKSuccess = true;
                    mIsRecordEnd = false;
                    setMediaRecorderCallback();
                    ZGManager.sharedInstance().api().setFrontCam(isFrontCam);
                    // The flag value 4 is AudioManager.FLAG_PLAY_SOUND.
                    AudioManager audioManager =(AudioManager)getSystemService(Context.AUDIO_SERVICE);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 95,4);
                    ZGManager.sharedInstance().api().setCaptureVolume(95);
                    int fps = 15;
                    int bitrate = 800000;
                    // Quality tiers come from the global setting: 0 gives 15 fps at 800 kbps, 1
                    // gives 15 fps at 1.2 Mbps, and any other value gives 30 fps at 3 Mbps.
                    if (AuxiliaryGlobal.quality == 0) {
                        fps = 15;
                        bitrate =  800000;
                    } else if (AuxiliaryGlobal.quality == 1) {
                        fps = 15;
                        bitrate =  1200000;
                    } else {
                        fps = 30;
                        bitrate =  3000000;
                    }
                    // Landscape uses a 1280x720 capture size and app orientation 1; portrait uses
                    // 720x1280.
                    if (!mIsVerticalCamera) {
                        ZGManager.sharedInstance().api().setAppOrientation(1);
                        ZGManager.sharedInstance().setZegoAvConfig(1280, 720, fps, bitrate);
                    } else {
                        ZGManager.sharedInstance().setZegoAvConfig(720, 1280, fps, bitrate);
                    }
                    // The preview view and the audio processing settings are applied before
                    // enableCamera and startPreview, so the first preview frames already use them.
                    ZGManager.sharedInstance().api().setPreviewView(pre_view);
                    ZGManager.sharedInstance().api().enableNoiseSuppress(true);
                    ZGManager.sharedInstance().api().setNoiseSuppressMode(2);
                    ZGManager.sharedInstance().api().enableAEC(true);
                    ZGManager.sharedInstance().api().setAECMode(1);
                    ZGManager.sharedInstance().api().enableAGC(false);
                    ZGManager.sharedInstance().api().setAudioBitrate(256 * 1000);
                    ZGManager.sharedInstance().api().setAudioChannelCount(2);
                    ZGManager.sharedInstance().api().setPreviewViewMode(1);
                    ZGManager.sharedInstance().api().enableCamera(true);
                    ZGManager.sharedInstance().api().startPreview();
                    // The orientation hint image, its text and the voice clip all match the camera
                    // mode chosen in onCreate.
                    if (mIsVerticalCamera) {
                        iv_orientation.setImageResource(R.drawable.tip_keep_orientation_vertical);
                        tv_orientation.setText("请确认是竖屏拍摄");
                        startPlayTips(MP3_TYPE_4);
                    } else {
                        iv_orientation.setImageResource(R.drawable.tip_keep_orientation_horizontal);
                        tv_orientation.setText("请确认是横屏拍摄");
                        startPlayTips(MP3_TYPE_5);
                    }
                } else {
                    PLog.i("初始化失败，errorcode： = " + errorcode);
                    // Retries by calling itself until the retry counter reaches zero. The field
                    // comment gives the attempt count.
                    if (mRetryInitZegoTime == 0) {
                        Toast.makeText(MediaRecordActivity.this, "初始化失败：" + errorcode + ", 请退出重新进入", Toast.LENGTH_LONG).show();
                        finish();
                        return;
                    }
                    mRetryInitZegoTime--;
                    initZegoSDK();
                }
            }
        });
    }

    /**
     * Maps a type to a raw resource and hands its file descriptor to the shared
     * mediaPlayerManager. Every prompt clip goes through that one player instance.
     */
    private void startPlayTips(int type) {
        int resId = -1;
        switch (type) {
            case MP3_TYPE_0:
                resId = R.raw.tip_modify_camera;
                break;
            case MP3_TYPE_1:
                resId = R.raw.tip_face_auth;
                break;
            case MP3_TYPE_2:
                resId = R.raw.tip_after_exam;
                break;
            case MP3_TYPE_3:
                resId = R.raw.tip_call_exam_name;
                break;
            case MP3_TYPE_4:
                resId = R.raw.tip_portrait;
                break;
            case MP3_TYPE_5:
                resId = R.raw.tip_landtrait;
                break;
            case MP3_TYPE_6:
                resId = R.raw.second_3;
                break;
            case MP3_TYPE_7:
                resId = R.raw.second_2;
                break;
            case MP3_TYPE_8:
                resId = R.raw.second_1;
                break;
        }
        AssetFileDescriptor fd =getResources().openRawResourceFd(resId);
        mediaPlayerManager.startPlay(fd);
    }


    /**
     * Builds the stop-confirmation dialog. It moves the countdown display into the dialog by
     * rebinding countDownView's text view and hides the on-screen time. Cancel rebinds the
     * countdown to tv_time_record and shows it again.
     */
    private void createCloseRecordDialog() {
        mCloseRecordView = DialogManager.getInstance().initView(this, R.layout.dialog_close_record, Gravity.CENTER);
        mCloseRecordView.setCancelable(false);
        tv_close_record_time = mCloseRecordView.findViewById(R.id.tv_close_record_time);
        tv_cancel = mCloseRecordView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().hide(mCloseRecordView);
                countDownView.setTextView(tv_time_record);
                tv_time_record.setVisibility(View.VISIBLE);
            }
        });
        tv_confirm = mCloseRecordView.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In auxiliary mode this device cannot end the recording, so the dialog stays
                // open.
                if (AuxiliaryGlobal.getAuxiliaryMode()) {
                    ToastUtil.showTextToast(v.getContext(), "辅机无法主动结束");
                    return;//不会跳转状态
                }
                ToastUtil.showTextToast(v.getContext(), "主动停止录制");
                onConfirmClicked();
            }
        });
        countDownView.setTextView(tv_close_record_time);
        tv_time_record.setVisibility(View.GONE);
        DialogManager.getInstance().show(mCloseRecordView);
    }

    /**
     * Overridable stop path used by the dialog's confirm button. It hides the dialog, then stops.
     */
    protected void onConfirmClicked() {
        DialogManager.getInstance().hide(mCloseRecordView);
        stopRecord();
    }

    /**
     * Sets mIsRecordEnd before stopping, so the recorder's code-6 callback takes the save branch.
     * The preview is stopped and its view detached first.
     */
    protected void stopRecord() {
        mIsRecordEnd = true;
        if (ZGBaseHelper.sharedInstance().getZegoLiveRoom() != null) {
            ZGBaseHelper.sharedInstance().getZegoLiveRoom().stopPreview();
            ZGBaseHelper.sharedInstance().getZegoLiveRoom().setPreviewView(null);
        }
        if (mMediaRecorder != null) {
            // 停止录制
            int ret = mMediaRecorder.stopRecord(ZegoMediaRecordChannelIndex.MAIN);
            PLog.i("dealSaveVideoInfo ret = " + ret);
        }
    }

    /**
     * Reached from the recorder callback after a requested stop. It fills in the duration, the MD5
     * of the file at mRecordingPath and the auxiliary data, stores the model, and posts event 3
     * with the subject code. It then reports status 3, opens the success screen and finishes. With
     * no model, only the report, the navigation and finish run.
     */
    protected void dealSaveVideoInfo() {
        if (mVideoInfoModel != null) {
            mVideoInfoModel.setDuration(mCurrDuration);
            String mVideoMd5 = MD5Util.getBigFileMD5String(new File(mRecordingPath));
            mVideoInfoModel.setMd5(mVideoMd5);
            mVideoInfoModel.setAuxiliary(AuxiliaryGlobal.getAuxiliaryMode());
            mVideoInfoModel.setAuxiliaryCode(auxiliaryCode);
            LitePalHelper.getInstance().saveNewVideo(mVideoInfoModel);
            MessageEvent messageEvent= new MessageEvent(3);
            messageEvent.setData(mVideoInfoModel.getSubjectCode());
            EventManager.post(messageEvent);
        }
        boolean isLastSubject = getIntent().getBooleanExtra("is_last_subject", false);
        callRecordInterface(3);
        RecordSuccActivity.startActivity(this, mProjectId, mVideoInfoModel, isLastSubject, auxiliaryCode);
        finish();
    }

    /**
     * Runs only when SDK init has succeeded and a room object exists; otherwise nothing happens
     * and no model is created. It restarts the preview and switches to MP4 before
     * generateAVFileName, so the extension matches. It then creates a fresh VideoInfoModel for
     * this take.
     */
    private void startRecordReady() {
        if (isInitSDKSuccess) {
            if (ZGBaseHelper.sharedInstance().getZegoLiveRoom() != null) {
                ZGBaseHelper.sharedInstance().getZegoLiveRoom().setPreviewView(pre_view);
                ZGBaseHelper.sharedInstance().getZegoLiveRoom().setPreviewViewMode(1);
                ZGBaseHelper.sharedInstance().getZegoLiveRoom().startPreview();
                mRecordFormat = ZegoMediaRecordFormat.MP4;
                String avFileName = generateAVFileName();
                mRecordingPath = mDirPath + "/" + avFileName;
                //创建首次拍摄的记录
                mVideoInfoModel = null;
                // The model carries the subject code, the major code and the submit tips from the
                // launch, plus the index##name label, the file name and the path.
                String submitTips = getIntent().getStringExtra("k_submit_tips");
                mVideoInfoModel = new VideoInfoModel(mSubjectCode, mMajorCode, submitTips);
                mVideoInfoModel.setAuxiliary(getVideoInfoIsAuxiliary());
                mVideoInfoModel.setVideoSubjecInfo(mSubjectIndex + "##" + mSubjectName);
                mVideoInfoModel.setVideoName(avFileName);
                mVideoInfoModel.setPath(mRecordingPath);
                mVideoInfoModel.setType(mIsMock ? VideoInfoModel.TYPE_MOCK : VideoInfoModel.TYPE_NORMAL);

                mRecordType = ZegoMediaRecordType.BOTH;
                // In mock mode the prompt sequence starts here, with no face check.
                if (useMockRule()) {
                    dealConfirmEvent();
                }
            }
        }
    }
    /**
     * Clears the end flag and starts the once-a-second counter. It then starts recording both
     * audio and video on the main channel to mRecordingPath in mRecordFormat.
     */
    private void startRecordReal() {
        mIsRecordEnd = false;
        mHander.sendEmptyMessage(H_START_EXAM);
        if (mMediaRecorder != null) {
            // 启动录制
            mMediaRecorder.startRecord(ZegoMediaRecordChannelIndex.MAIN, mRecordType, mRecordingPath,
                    true, 3 * 1000, mRecordFormat, true);
        }
    }

    private void dealConfirmEvent() {
        realDealConfirmEvent();
    }

    /**
     * Plays the after-exam tip with a one-shot completion listener, which clears itself on its
     * first call so later clips do not trigger it again. That listener shows a 3-second text
     * countdown, plays second_3, schedules the next two clips one second apart and takes the
     * thumbnail. The text countdown's own finish listener in initView then starts the exam UI.
     */
    protected void realDealConfirmEvent() {
        PLog.i("dealConfirmEvent mRecordingPath =" + mRecordingPath);
        // Type 1 subjects show the subject image from its URL before the countdown.
        if (mSubjectInfo != null && mSubjectInfo.getType() == 1) {
            GlideHelper.loadUrl(this, mSubjectInfo.getImage_url(), iv_type_img);
        }
        mediaPlayerManager.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mediaPlayerManager.setOnCompletionListener(null);
                mTextCountDownView.setCountdownTime(3);
                mTextCountDownView.setVisibility(View.VISIBLE);
                mTextCountDownView.startCountDown();
                startPlayTips(MP3_TYPE_6);
                mHander.sendEmptyMessageDelayed(H_PLAY_SECOND_2, 1000);
                takeSnapShot();
            }
        });
        startPlayTips(MP3_TYPE_2);
    }
    /**
     * Saves one preview frame as the take's thumbnail. The file name is the current timestamp plus
     * .jpg, and the directory is created if missing. Errors are only logged.
     */
    private void takeSnapShot() {
        if (!mGetThumpImg) {
            mGetThumpImg = true;
            ZGManager.sharedInstance().api().takePreviewSnapshot(new IZegoSnapshotCompletionCallback() {
                @Override
                public void onZegoSnapshotCompletion(Bitmap bitmap) {
                    try {
                        String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
                        File dirFile = new File(path);
                        if (!dirFile.exists()) {
                            dirFile.mkdirs();
                        }
                        long timeStamp = SignUtils.getTimeStamp();
                        File saveFile = new File(path, timeStamp + ".jpg");
                        // The path is set on the model before the bitmap is written.
                        mVideoInfoModel.setThumpImg(saveFile.getAbsolutePath());
                        FileUtils.saveBitmap(bitmap, saveFile);
                    } catch (Exception ex) {
                        PLog.e("onZegoSnapshotCompletion error = " + ex);
                    }
                }
            });
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownView != null) {
            countDownView.stop();
        }
        if (mMediaRecorder != null) {
            mMediaRecorder.setZegoMediaRecordCallback(null);
            mMediaRecorder = null;
        }
        if (mediaPlayerManager != null) {
            mediaPlayerManager.stopPlay();
        }
        if (faceCompareDisposable != null) {
            faceCompareDisposable.dispose();
        }
        ZGManager.sharedInstance().api().takePreviewSnapshot(null);
        ZGBaseHelper.sharedInstance().unInitZegoSDK();
    }

    /**
     *
     * 获取音视频文件名
     */
    public String generateAVFileName() {
        // The name is the fixed prefix, then the user id, then the epoch milliseconds, with no
        // separator. For example, user id "7" and time 1234 give prefix + "71234.mp4". The
        // extension follows mRecordFormat.
        if (mRecordFormat == ZegoMediaRecordFormat.FLV) {
            return "aiyikao_" + Consts.UID + System.currentTimeMillis() + ".flv";
        } else {
            return "aiyikao_" + Consts.UID + System.currentTimeMillis() + ".mp4";
        }
    }
    /**
     * Creates the recorder if none exists, then registers the callback that turns recorder events
     * into UI and save steps.
     */
    public void setMediaRecorderCallback() {
        if (mMediaRecorder == null) {
            mMediaRecorder = new ZegoMediaRecorder();
        }
        mMediaRecorder.setZegoMediaRecordCallback(new IZegoMediaRecordCallback() {
            /** 录制状态更新回调
             * @param storagePath 返回调用设置的音视频文件路径或基于文件名路径
             */
            @Override
            public void onMediaRecord(int errCode, ZegoMediaRecordChannelIndex channelIndex, String storagePath) {
                PLog.i("onMediaRecord errCode = " + errCode +", storagePath = " + storagePath);
                // Code 0 means recording has started. Code 6 while mIsRecordEnd is set triggers
                // the save. Any other code, and code 6 without a requested end, is only logged.
                if (errCode == 0) {
                    mSavePath = storagePath;
                    record_btn.setText(getString(R.string.tx_stop_record));
                } else if (errCode == 6 && mIsRecordEnd) {
                    dealSaveVideoInfo();
                } else {
                    PLog.i("启动录制失败， err: " + errCode);
                }
            }
            /** 录制状态更新回调
             * @param channelIndex 通道值
             * @param storagePath 返回调用设置的音视频文件路径或基于文件名路径
             * @param duration 文件当前时长
             * @param fileSize 当前文件大小
             */
            @Override
            public void onRecordStatusUpdate(ZegoMediaRecordChannelIndex channelIndex, String storagePath,
                                             long duration, long fileSize) {
                PLog.i("onRecordStatusUpdate storagePath = " + storagePath
                        + ", duration = " + duration
                        + ", fileSize = " + fileSize);
                // Keeps the latest duration for dealSaveVideoInfo.
                mCurrDuration = duration;
            }
        });
    }

    /**
     * Binds views from whichever layout onCreate chose and wires the click handlers and both
     * countdowns. It reports status 1 unless the device is in auxiliary mode.
     */
    private void initView() {
        pre_view = this.findViewById(R.id.pre_view);
        record_btn = this.findViewById(R.id.record_btn);
        iv_orientation = this.findViewById(R.id.iv_orientation);
        countDownView = this.findViewById(R.id.countDownView);
        mTextCountDownView = this.findViewById(R.id.mTextCountDownView);
        btn_change_front = this.findViewById(R.id.btn_change_front);
        iv_face_profile = this.findViewById(R.id.iv_face_profile);
        btn_next = this.findViewById(R.id.btn_next);
        tv_tips = this.findViewById(R.id.tv_tips);
        ll_tips = this.findViewById(R.id.ll_tips);
        tv_orientation = this.findViewById(R.id.tv_orientation);
        ll_orientation = this.findViewById(R.id.ll_orientation);
        iv_shot = this.findViewById(R.id.iv_shot);
        tv_time_record = this.findViewById(R.id.tv_time_record);
        tv_audio_times = this.findViewById(R.id.tv_audio_times);
        iv_type_img = this.findViewById(R.id.iv_type_img);
        tv_audio_name = this.findViewById(R.id.tv_audio_name);

        mAudioProgressBar = this.findViewById(R.id.mAudioProgressBar);
        // Progress values from the player are applied directly, so they are expected in the range
        // 0 to 100.
        mAudioProgressBar.setMax(100);
        tv_audio_progress = this.findViewById(R.id.tv_audio_progress);
        tv_audio_duration = this.findViewById(R.id.tv_audio_duration);
        iv_audio_start = this.findViewById(R.id.iv_audio_start);
        iv_audio_play_ing = findViewById(R.id.iv_audio_play_ing);
        rl_audio_play = this.findViewById(R.id.rl_audio_play);
        iv_audio_start.setOnClickListener(this);
        countDownViewClick = this.findViewById(R.id.countDownViewClick);
        countDownViewClick.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        record_btn.setOnClickListener(this);
        btn_change_front.setOnClickListener(this);
        countDownView.setAddCountDownListener(new CountDownView.OnCountDownFinishListener() {
            @Override
            public void countDownFinished() {
                // In auxiliary mode, the end of the main countdown does not stop recording here.
                if (AuxiliaryGlobal.getAuxiliaryMode()) {
                    //辅机不在此处停止录制
                    return;
                }
                mIsRecordEnd = true;
                dealRecordEnd();
            }
        });
        // When the 3-second text countdown ends, the timed answer begins. In mock mode recording
        // starts only now; normal mode already started it when the face check succeeded.
        mTextCountDownView.setAddCountDownListener(new TextCountDownView.OnCountDownFinishListener() {
            @Override
            public void countDownFinished() {
                countDownView.setVisibility(View.VISIBLE);
                countDownViewClick.setVisibility(View.VISIBLE);
                showStartExamUi();
                if (useMockRule()) {
                    startRecordReal();
                }
            }
        });
        // The main countdown and its tap target stay hidden until the exam UI is shown.
        countDownView.setVisibility(View.GONE);
        countDownViewClick.setVisibility(View.GONE);
        if (!AuxiliaryGlobal.getAuxiliaryMode()) {
            callRecordInterface(1);//进入作答界面
        }
    }

    /**
     * Called when the main countdown ends outside auxiliary mode. It shows a toast, then runs the
     * same stop path as the confirm dialog.
     */
    private void dealRecordEnd() {
        PLog.i("dealRecordEnd enter");
        ToastUtil.showTextToast(MediaRecordActivity.this, "倒计时结束，停止录制");
        stopRecord();
    }

    /**
     * Starts the timed answer. It shows the countdown with mRecordTime seconds, plays the
     * subject's tip clip, and schedules H_SAVE_START_EXAM_TIME after 3 s. In normal mode the
     * stored count covers the prompt sequence plus these 3 s. In mock mode the ticker starts right
     * after this call, so the count is 3, or 4 if the tick due at the same moment runs first.
     */
    private void showStartExamUi() {
        mTextCountDownView.setVisibility(View.GONE);
        if (mSubjectInfo.getType() == 2) {
            rl_audio_play.setVisibility(View.VISIBLE);
        }
        countDownView.setVisibility(View.VISIBLE);
        iv_shot.setVisibility(View.VISIBLE);
        tv_time_record.setVisibility(View.VISIBLE);
        ((AnimationDrawable) iv_shot.getBackground()).start();
        countDownView.setTextView(tv_time_record);
        startCountDown(mRecordTime);
        mediaPlayerManager.startPlayAsync(mSubjectInfo.getTips());
        mHander.sendEmptyMessageDelayed(H_SAVE_START_EXAM_TIME, 3 * 1000);
    }

    protected void startCountDown(int seconds) {
        countDownView.setCountdownTime(seconds);
        countDownView.startCountDown();
    }
    @Override
    public void onClick(View view) {
        // A fast repeat click is ignored for every button handled here.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()){
            case R.id.btn_change_front:
                // Camera switching works only after SDK init has succeeded; otherwise a toast is
                // shown.
                if (isInitSDKSuccess) {
                    isFrontCam = !isFrontCam;
                    ZGManager.sharedInstance().api().setFrontCam(isFrontCam);
                } else {
                    ToastUtil.showTextToast(this, "未初始化");
                }
                break;
            // Leaves the orientation step. It hides its hints, shows the camera switch, the tips
            // and the record button, and plays the tip_modify_camera clip.
            case R.id.btn_next :
                MediaRecordActivity.this.btn_next.setVisibility(View.GONE);
                iv_orientation.setVisibility(View.GONE);
                ll_orientation.setVisibility(View.GONE);
                btn_change_front.setVisibility(View.VISIBLE);
                ll_tips.setVisibility(View.VISIBLE);
                record_btn.setVisibility(View.VISIBLE);
                startPlayTips(MP3_TYPE_0);
                break;
            case R.id.countDownViewClick:
                // An auxiliary device cannot stop recording by hand, so a toast explains this
                // instead of opening the dialog.
                if (AuxiliaryGlobal.getAuxiliaryMode()) {
                    ToastUtil.showTextToast(view.getContext(), "无法手动停止录制，主机结束录制后辅机自动停止");
                    return;
                }
                createCloseRecordDialog();
                break;
            case R.id.iv_audio_start :
                // Zero remaining plays blocks playback; otherwise the user must confirm first.
                if (mSubjectInfo.getAudio_times() == 0) {
                    ToastUtil.showTextToast(MediaRecordActivity.this, "您的试听次数已用完");
                    return;
                }
                createConfirmPlayDialog();
                break;
            case R.id.record_btn:
                dealRecordBtn();//辅机显示等待，否则开始录制
                break;
        }
    }

    /**
     * Builds the play-confirmation dialog with the remaining count. Confirm hides the start button
     * and shows the playing animation, then starts the remote clip with progress, prepared and
     * completion listeners.
     */
    private void createConfirmPlayDialog() {
        mCofirmPlayView = DialogManager.getInstance().initView(this, R.layout.dialog_update_app, Gravity.CENTER);
        TextView tv_title = mCofirmPlayView.findViewById(R.id.tv_title);
        tv_title.setVisibility(View.GONE);
        TextView tv_desc = mCofirmPlayView.findViewById(R.id.tv_update_desc);
        tv_desc.setText("剩余播放次数为【" + mSubjectInfo.getAudio_times() + "次】 是否播放？");
        TextView tv_confirm = mCofirmPlayView.findViewById(R.id.tv_confirm);
        tv_confirm.setText("确定");
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PLog.i("createConfirmPlayDialog confirm");
                DialogManager.getInstance().hide(mCofirmPlayView);
                iv_audio_start.setVisibility(View.GONE);
                iv_audio_play_ing.setVisibility(View.VISIBLE);
                tv_audio_times.setVisibility(View.GONE);
                // One play is used up as soon as confirm is pressed, before the clip loads.
                mSubjectInfo.setAudio_times(mSubjectInfo.getAudio_times() - 1);
                mediaPlayerManager.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // On completion both listeners are cleared, the progress bar is reset and
                        // the panel returns to idle.
                        mediaPlayerManager.setOnCompletionListener(null);
                        mediaPlayerManager.setOnProgressListener(null);
                        mAudioProgressBar.setProgress(0);
                        showReadyAudioView();
                    }
                });
                mediaPlayerManager.setOnProgressListener(new MediaPlayerManager.OnMusicProgressListener() {

                    @Override
                    public void OnProgress(int progress, int pos) {
                        String progressText = TimeUtils.timeParse(progress);
                        PLog.i("OnProgress progress = " + progress
                                + ", pos = " + pos
                                + ", processText = " + progressText);
                        mAudioProgressBar.setProgress(pos);
                        tv_audio_progress.setText(progressText);
                    }
                });
                mediaPlayerManager.startPlayAsync(mSubjectInfo.getAudio_url(), new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // The prepared clip's length is kept in mAudioDuration, so
                        // showReadyAudioView can still show it after playback ends.
                        mAudioDuration = mediaPlayerManager.getDuration();
                        String audioDurationText = TimeUtils.timeParse(mAudioDuration);
                        PLog.i("audioDurationText = " + audioDurationText);
                        tv_audio_duration.setText(audioDurationText);
                        mediaPlayerManager.continuePlay();
                        ((AnimationDrawable) iv_audio_play_ing.getBackground()).start();
                    }
                });
            }
        });
        TextView tv_cancle = mCofirmPlayView.findViewById(R.id.tv_cancel);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PLog.i("createConfirmPlayDialog cancel");
                DialogManager.getInstance().hide(mCofirmPlayView);

            }
        });
        DialogManager.getInstance().show(mCofirmPlayView);
    }

    /**
     * In auxiliary mode the device only shows the waiting hook; otherwise recording setup begins.
     */
    protected void dealRecordBtn() {//辅机模式下显示等待
        if (AuxiliaryGlobal.getAuxiliaryMode()) {
            showAuxiliaryWaiting();
            return;//不会跳转状态
        }
        realStartRecord();
    }

    /**
     * Hides the setup controls and prepares the take. Normal mode shows the face outline for the
     * current orientation and starts face auth. Mock mode, where startRecordReady has already
     * started the prompts, only reports status 2, and only outside auxiliary mode.
     */
    protected void realStartRecord() {
        btn_change_front.setVisibility(View.GONE);
        iv_face_profile.setVisibility(View.GONE);
        btn_change_front.setVisibility(View.GONE);
        ll_tips.setVisibility(View.GONE);
        record_btn.setVisibility(View.GONE);
        startRecordReady();
        if (!useMockRule()) {//正常模式
            if (mIsVerticalCamera) {
                iv_face_profile.setImageResource(R.drawable.face_profile_portrait);
            } else {
                iv_face_profile.setImageResource(R.drawable.face_profile_landscape);
            }
            iv_face_profile.setVisibility(View.VISIBLE);
            reFaceAuth();

        } else {
            if (!AuxiliaryGlobal.getAuxiliaryMode()) {
                callRecordInterface(2);
            }
        }
    }

    /**
     * The default mock rule is the launch flag. It decides both whether face auth runs and when
     * recording starts.
     */
    protected boolean useMockRule() {
        return mIsMock;
    }

    private void compareFace(final String url) {
        try {
            File imageFile = new File(url);
            if (imageFile.exists()) {
                faceCompareDisposable = Observable.create((ObservableOnSubscribe<String>) emitter -> {
                    String faceStr = Base64.fileToBase64(url);
                    faceStr = "base64://" + faceStr;
                    PLog.i("paseLoginRsp toBase64 length = " + faceStr.length());
                    HashMap<String, String> params = new HashMap<>();
                    params.put("face", faceStr);
                    String response = HttpManager.getInstance().startRequest(Consts.URL_CHECK_FACE, this, params, Consts.UID);
                    emitter.onNext(response);
                    emitter.onComplete();
                }).subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> paseCheckFaceRsp(result), throwable -> paseCheckFaceRsp(""));
            } else {
                createFaceFailDialog();
            }
        } catch (Exception ex) {
            PLog.e("compareFace erer = ", ex);
            createFaceFailDialog();
        }
    }

    private void paseCheckFaceRsp(String faceRspStr) {
        PLog.i("paseCheckFaceRsp faceRspStr = " + faceRspStr);
        if (!TextUtils.isEmpty(faceRspStr)) {
            FaceCompareResponse faceResponse = JsonUtil.parseObject(faceRspStr, FaceCompareResponse.class);
            // Only a parsed response with isSuccess true continues. The order is: start recording,
            // hide the outline, report status 2, then play the prompts.
            if (faceResponse != null && faceResponse.isSuccess()) {
                startRecordReal();
                iv_face_profile.setVisibility(View.GONE);
                callRecordInterface(2);
                dealConfirmEvent();
            } else {
                createFaceFailDialog();
            }
        } else {
            createFaceFailDialog();
        }

    }

    /**
     * Skips plain mock runs. For example, mIsMock true with isAuxiliarySupport false and auxiliary
     * mode off sends nothing. The reply is only logged.
     */
    protected void callRecordInterface(final int status) {//status 状态1：开始作答；2：开始录制；3：录制完成；4：录制失败；
        if (!mIsMock || isAuxiliarySupport || AuxiliaryGlobal.getAuxiliaryMode()) {
            beginRecordDisposable = Observable.create((ObservableOnSubscribe<String>) emitter -> {
                String response = HttpManager.getInstance().startRequest(getBeginRecordUrl(), this,
                        getBeginParams(status), Consts.UID);
                emitter.onNext(response);
                emitter.onComplete();
            }).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> paseStartRecordRsp(result), throwable -> paseStartRecordRsp(""));
        }
    }

    /**
     * Status -1 leaves out the status key; every other value is sent as text.
     */
    protected HashMap<String, String> getBeginParams(int status) {
        HashMap<String, String> params = new HashMap<>();
        params.put("projectid", "" + mProjectId);
        params.put("majorcode", mMajorCode);
        params.put("skillcode", mSubjectCode);//考试科目code
        params.put("code", auxiliaryCode);//辅助code，该字段为空的为主机。不为空的为辅机。
        if (status != -1) {
            params.put("status", "" + status);
        }
        return params;
    }

    /**
     * Static so the launch helper can use it. The URL follows the global auxiliary mode at the
     * moment of the call.
     */
    protected static String getBeginRecordUrl() {
        return AuxiliaryGlobal.getAuxiliaryMode() ? Consts.URL_AUXILIARY_BEGIN_RECORD : Consts.URL_BEGIN_RECORD;
    }

    private void paseStartRecordRsp(String startRecordRspStr) {
        PLog.i("paseStartRecordRsp StartRecordRspStr = " + startRecordRspStr);
       //不处理该接口
    }
    /**
     * A non-cancelable dialog after a failed face check. Confirm retries face auth with a new
     * snapshot; cancel reports status 4 and closes the screen.
     */
    private void createFaceFailDialog() {
        mCompareFailedView = DialogManager.getInstance().initView(this, R.layout.dialog_update_app, Gravity.CENTER);
        mCompareFailedView.setCancelable(false);
        TextView tv_title = mCompareFailedView.findViewById(R.id.tv_title);
        tv_title.setVisibility(View.GONE);
        TextView tv_desc = mCompareFailedView.findViewById(R.id.tv_update_desc);
        tv_desc.setText("人脸认证失败，请重新认证");
        TextView tv_confirm = mCompareFailedView.findViewById(R.id.tv_confirm);
        tv_confirm.setText("确定");
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PLog.i("createTokenInvalidDialog confirm");
                DialogManager.getInstance().hide(mCompareFailedView);
                reFaceAuth();
            }
        });
        TextView tv_cancle = mCompareFailedView.findViewById(R.id.tv_cancel);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PLog.i("createTokenInvalidDialog cancel");
                DialogManager.getInstance().hide(mCompareFailedView);
                callRecordInterface(4);
                finish();
            }
        });

        DialogManager.getInstance().show(mCompareFailedView);
    }

    /**
     * Plays the face-auth tip and takes a preview snapshot. FileUtils saves the bitmap under the
     * user id, and the returned path is sent for comparison.
     */
    private void reFaceAuth() {
        startPlayTips(MP3_TYPE_1);
        ZGManager.sharedInstance().api().takePreviewSnapshot(new IZegoSnapshotCompletionCallback() {
            @Override
            public void onZegoSnapshotCompletion(Bitmap bitmap) {
                PLog.i("onZegoSnapshotCompletion get snapshot timeStamp = " + SignUtils.getTimeStamp());
                String url = FileUtils.saveBitmap(MediaRecordActivity.this, bitmap, Consts.UID);
                compareFace(url);
            }
        });
    }
    /**
     * The empty body disables the back button, so the screen closes only through the finish calls
     * in the flow.
     */
    @Override
    public void onBackPressed() {

    }
    /**
     * Default hooks: the base allows start, marks videos as not auxiliary in startRecordReady, and
     * shows nothing while waiting.
     */
    protected boolean canStart() {
        return true;
    }
    protected boolean getVideoInfoIsAuxiliary() {
        return false;
    }
    protected void showAuxiliaryWaiting() {

    }
}
