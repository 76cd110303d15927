/*
 * Shows the current user's locally recorded exam videos in a horizontal strip and plays the
 * selected one in a TextureView through a Zego media player. Records come from the local database,
 * narrowed by mock or normal type, an optional subject code, the auxiliary-mode flag and the user
 * id, and the first one is selected. Tapping an item enlarges it and restarts playback, while
 * tapping the video toggles pause and resume through mCurrPlayStatus, which the player callbacks
 * also update. In mock mode the selected record can be deleted. Otherwise submit asks the server
 * on a background thread whether upload may begin, and on success hands the record to
 * UploadActivity.
 */
package com.valmenix.fzai.exam.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmenix.fzai.exam.R;
import com.valmenix.fzai.exam.auxiliary.AuxiliaryGlobal;
import com.valmenix.fzai.exam.model.BasicResponse;
import com.valmenix.video.helper.ZGBaseHelper;
import com.valmenix.video.utils.PLog;
import com.valmenix.video.utils.ZegoUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.NotchUtils;
import com.mellario.video.framework.adapter.CommonAdapter;
import com.mellario.video.framework.adapter.CommonViewHolder;
import com.mellario.video.framework.base.BaseUIActivity;
import com.mellario.video.framework.db.LitePalHelper;
import com.mellario.video.framework.db.VideoInfoModel;
import com.mellario.video.framework.event.EventManager;
import com.mellario.video.framework.manager.DialogManager;
import com.mellario.video.framework.manager.HttpManager;
import com.mellario.video.framework.utils.Consts;
import com.mellario.video.framework.utils.JsonUtil;
import com.mellario.video.framework.utils.ScaleUtils;
import com.mellario.video.framework.utils.SpacesItemDecoration;
import com.mellario.video.framework.utils.TimeUtils;
import com.mellario.video.framework.utils.ToastUtil;
import com.mellario.video.framework.view.DialogView;
import com.zego.zegoavkit2.IZegoMediaPlayerCallback;
import com.zego.zegoavkit2.ZegoMediaPlayer;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlreadyRecordedActivity extends BaseUIActivity implements View.OnClickListener {
    /**
     * Sentinel subject code: when mSubjectCode equals it, fillData queries every record of the
     * chosen type for the user instead of one subject, and startActivity substitutes it for an
     * empty subject code.
     */
    public static final String FIND_ALL_MOCK_CODE = "0000";
    /**
     * Used both as the Handler message code and as the delay in milliseconds, so the play-status
     * icon hides one second after playback starts or resumes.
     */
    private static final int K_DELAY_DISMISS = 1000;

    private TextView tv_no_video;
    private Button btn_submit;
    private Button btn_delete;
    private TextureView play_view;
    private SeekBar video_progress;
    private ImageView iv_go_back;
    private ImageView iv_play_status;
    private ImageView iv_no_video;
    private RelativeLayout rl_video;

    private RecyclerView mVideoLand;

    private CommonAdapter<VideoInfoModel> mVideoAdapter;
    private List<VideoInfoModel> videoInfoModels;

    /**
     * Collects each bound item view once; the contains() check keeps a rebound view from being
     * added twice.
     */
    private List<View> views = new ArrayList<>();
    /**
     * The item currently enlarged; a tap shrinks it before enlarging the tapped item, so only one
     * stays enlarged.
     */
    private View lastScaleView;

    private ZegoMediaPlayer zegoMediaPlayer;
    /**
     * Set only by the SDK init callback on success; until then taps on the video are ignored.
     */
    private boolean isInitSDKSuccess;

    /**
     * Moves from NOT_INIT to READY in dealReplay, from READY to ING in onPlayStart, between ING
     * and PAUSE through taps and onPlayPause, and back to NOT_INIT in onPlayEnd.
     */
    private int mCurrPlayStatus = STATUS_PLAY_NOT_INIT;
    public static final int STATUS_PLAY_NOT_INIT = 1;
    public static final int STATUS_PLAY_READY = 2;
    public static final int STATUS_PLAY_ING = 3;
    public static final int STATUS_PLAY_PAUSE = 4;

    private boolean mIsMock = true;
    private VideoInfoModel mCurrModel;
    private DialogView mConfirmView;
    private DialogView mDeleteConfirmView;
    /**
     * Overwritten from the intent in parseData.
     */
    private String mSubjectCode = FIND_ALL_MOCK_CODE;
    /**
     * -1 marks a missing project id, and onCreate finishes at once on it.
     */
    private int mProjectId = -1;
    /**
     * Only forwarded to UploadActivity; the begin-upload request uses the record's own auxiliary
     * code instead.
     */
    private String auxiliaryCode;

    /**
     * Bound to the main looper so the icon is changed on the UI thread; it reacts only to
     * K_DELAY_DISMISS and does nothing if the icon view was never looked up.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (K_DELAY_DISMISS == msg.what && iv_play_status != null) {
                iv_play_status.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Short form for the ordinary path: not the last subject and no auxiliary code.
     */
    public static void startActivity(Activity activity, boolean ismock, String subjectCode, int projectId, String submitTips) {
        startActivity(activity, ismock, subjectCode, projectId, false, submitTips, null);
    }

    /**
     * Each extra is read back under the same key: ismock and k_subjectCode in parseData,
     * k_projectId in onCreate, k_submit_tips when submit is tapped, and is_last_subject and
     * k_auxiliary_Code when handing off to UploadActivity.
     */
    public static void startActivity(Activity activity, boolean ismock, String subjectCode, int projectId, boolean isLastSubject, String submitTips, String auxiliaryCode) {
        Intent intent = new Intent(activity, AlreadyRecordedActivity.class);
        intent.putExtra("ismock", ismock);
        if (TextUtils.isEmpty(subjectCode)) {
            intent.putExtra("k_subjectCode", FIND_ALL_MOCK_CODE); // 查询Consts.UID的所有记录
        } else {
            intent.putExtra("k_subjectCode", subjectCode);
        }
        intent.putExtra("is_last_subject", isLastSubject);
        intent.putExtra("k_projectId", projectId);
        intent.putExtra("k_submit_tips", submitTips);
        intent.putExtra("k_auxiliary_Code", auxiliaryCode);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Checked before any view or SDK setup; the finish() override still runs stopPlay and SDK
        // release, and both tolerate the player not existing yet.
        mProjectId = getIntent().getIntExtra("k_projectId", -1);
        if (-1 == mProjectId) {
            finish();
            return;
        }

        ImmersionBar.with(this).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_watch_video);

        // Order matters: the player must exist before initView wires the SeekBar to it, and
        // parseData must fill mIsMock and mSubjectCode before initView picks the buttons and
        // fillData runs its query.
        initZegoSDK();
        parseData();
        initView();

        adjustNotch();
    }

    private void adjustNotch() {
        // Pushes the whole layout below the notch by padding the top of the root by the notch
        // height.
        if (NotchUtils.hasNotchScreen(this)) {
            findViewById(R.id.llParent).setPadding(0, NotchUtils.getNotchHeight(this), 0, 0);
        }
    }

    private void parseData() {
        // A missing flag defaults to mock mode. A missing subject code stays null, which does not
        // equal the sentinel, so fillData then queries by a null subject code.
        mIsMock = getIntent().getBooleanExtra("ismock", true);
        mSubjectCode = getIntent().getStringExtra("k_subjectCode");
        auxiliaryCode = getIntent().getStringExtra("k_auxiliary_Code");
        PLog.i("parseData mSubjectCode = " + mSubjectCode);
    }

    private void initZegoSDK() {
        // Initialisation completes asynchronously. On failure a toast shows the error code and
        // isInitSDKSuccess stays false, so taps on the video do nothing while the list and delete
        // still work.
        ZGBaseHelper.sharedInstance().initZegoSDK(ZegoUtil.getAppID(), ZegoUtil.getAppSign(), ZegoUtil.getIsTestEnv(), new IZegoInitSDKCompletionCallback() {
            @Override
            public void onInitSDK(int errorCode) {
                PLog.i("onInitSDK errorcode = " + errorCode);
                if (errorCode == 0) {
                    isInitSDKSuccess = true;
                } else {
                    ToastUtil.showTextToast(AlreadyRecordedActivity.this, "ZegoSDK 初始化失败" + errorCode);
                }

            }
        });

        // The media player is created and given its callback straight away, whether or not the SDK
        // init later succeeds.
        zegoMediaPlayer = new ZegoMediaPlayer();
        zegoMediaPlayer.init(0);
        setPlayerCallback();
    }

    private void initView() {
        iv_go_back = findViewById(R.id.iv_go_back);
        iv_go_back.setOnClickListener(this);

        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        btn_delete = findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(this);
        mVideoLand = findViewById(R.id.mVideoLand);
        mVideoLand.setOnClickListener(this);
        iv_play_status = findViewById(R.id.iv_play_status);
        play_view = findViewById(R.id.play_view);
        video_progress = findViewById(R.id.video_progress);
        play_view.setOnClickListener(this);
        iv_no_video = findViewById(R.id.iv_no_video);
        tv_no_video = findViewById(R.id.tv_no_video);
        rl_video = findViewById(R.id.rl_video);

        // Mock mode shows only delete; normal mode shows submit unless the app is in auxiliary
        // mode, so the two buttons are never visible together.
        if (mIsMock) {
            btn_delete.setVisibility(View.VISIBLE);
            btn_submit.setVisibility(View.GONE);
        } else {
            btn_delete.setVisibility(View.GONE);
            if(AuxiliaryGlobal.getAuxiliaryMode()){ //附条件项目
                btn_submit.setVisibility(View.GONE);
            }else{
                btn_submit.setVisibility(View.VISIBLE);
            }
        }

        video_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Seeks only when the drag ends, using progress in the same unit as the maximum taken
            // from the player's duration in onPlayStart.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                zegoMediaPlayer.seekTo(seekBar.getProgress());
            }
        });

        fillData();
    }

    private void fillData() {
        PLog.i("fillData mSubjectCode = " + mSubjectCode);
        // Both queries restrict results to the user id and to the mock or normal type; the second
        // also restricts them to one subject.
        if (FIND_ALL_MOCK_CODE.equals(mSubjectCode)) {
            videoInfoModels = LitePalHelper.getInstance().queryVideoInfoByType(Consts.UID, mIsMock ? VideoInfoModel.TYPE_MOCK : VideoInfoModel.TYPE_NORMAL);
        } else {
            videoInfoModels = LitePalHelper.getInstance().queryVideoInfoByTypeAndSubjectCode(Consts.UID, mIsMock ? VideoInfoModel.TYPE_MOCK : VideoInfoModel.TYPE_NORMAL, mSubjectCode);
        }
        // An empty query result stops here, before filtering. A filtered result can still become
        // empty, hence the second check below.
        if (videoInfoModels.size() == 0) {
            showEmptyView();
            return;
        }

        // Exactly one filter runs, keeping records whose auxiliary flag matches the current mode
        // and whose uid equals Consts.UID ignoring case. For example, with auxiliary mode off and
        // records A (auxiliary), B (main) and C (main, other uid), only B remains.
        if(AuxiliaryGlobal.getAuxiliaryMode()){//附条件项目
            filterAuxiliaryData();
        }else{ //主流程
            filterMainData();
        }
        if (videoInfoModels.isEmpty()) {
            showEmptyView();
            return;
        }
        // The first record is selected but not played; playback begins when the user taps the
        // video or an item.
        mCurrModel = videoInfoModels.get(0);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //设置方向
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mVideoLand.setLayoutManager(linearLayoutManager);

        mVideoLand.addItemDecoration(new SpacesItemDecoration(25, 0));

        // The adapter holds the filtered list itself, so removals from videoInfoModels in the
        // delete dialog show up after notifyDataSetChanged.
        mVideoAdapter = new  CommonAdapter<>(videoInfoModels, new CommonAdapter.OnBindDataListener<VideoInfoModel>() {
            @Override
            public void onBindViewHolder(VideoInfoModel model, CommonViewHolder viewHolder, int type, int position) {

                PLog.i("onBindViewHolder filePath = " + model.getPath() + ", duration = " + model.getDuration());
                String durationStr = TimeUtils.timeParse(model.getDuration());

                PLog.i("onBindViewHolder durationStr = " + durationStr);

                viewHolder.setText(R.id.tv_video_time, durationStr);
                viewHolder.setImageUrl(AlreadyRecordedActivity.this, R.id.iv_video_item, model.getPath());

                if (!views.contains(viewHolder.itemView)){
                    views.add(viewHolder.itemView);
                }
                // Binding position 0 enlarges it and makes it lastScaleView, matching the record
                // chosen as mCurrModel above; this runs again whenever position 0 is rebound.
                if(position ==0){
                    lastScaleView = viewHolder.itemView;
                    ScaleUtils.scaleAnimationBig(lastScaleView);
                }

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PLog.i("onBindViewHolder onClick filePath = " + model.getPath());
                        // Shrinks the previous selection, enlarges and highlights this one, then
                        // makes it current and restarts playback from its path.
                        if (lastScaleView != null) {
                            ScaleUtils.scaleAnimationSmall(lastScaleView);
                        }
                        lastScaleView = viewHolder.itemView;
                        ScaleUtils.scaleAnimationBig(viewHolder.itemView);
                        viewHolder.itemView.setBackgroundResource(R.drawable.bg_corner10_gray);
                        mCurrModel = model;
                        dealReplay(model.getPath());
                    }
                });

            }

            @Override
            public int getLayoutId(int type) {
                return R.layout.layout_video_item;
            }
        });
        mVideoLand.setAdapter(mVideoAdapter);

    }

    /**
     * The guard re-checks the mode, so a call outside auxiliary mode leaves the list unchanged;
     * otherwise the field is replaced by a new list.
     */
    private void filterAuxiliaryData(){

        if(videoInfoModels == null || videoInfoModels.isEmpty() || !AuxiliaryGlobal.getAuxiliaryMode()){
            return;
        }

        List<VideoInfoModel> list = new ArrayList<>();

        for (VideoInfoModel videoInfoModel : videoInfoModels) {
            if (videoInfoModel != null && videoInfoModel.isAuxiliary() && videoInfoModel != null && Consts.UID != null && Consts.UID.equalsIgnoreCase(videoInfoModel.getUid())) {
                list.add(videoInfoModel);
            }
        }

        videoInfoModels = list;

    }

    /**
     * Mirror of filterAuxiliaryData for the main flow: keeps only the current user's non-auxiliary
     * records.
     */
    private void filterMainData(){

        if(videoInfoModels == null || videoInfoModels.isEmpty() || AuxiliaryGlobal.getAuxiliaryMode()){
            return;
        }

        List<VideoInfoModel> list = new ArrayList<>();

        for (VideoInfoModel videoInfoModel : videoInfoModels) {
            if (videoInfoModel != null && !videoInfoModel.isAuxiliary() && videoInfoModel != null && Consts.UID != null && Consts.UID.equalsIgnoreCase(videoInfoModel.getUid())) {
                list.add(videoInfoModel);
            }
        }

        videoInfoModels = list;

    }

    /**
     * Hides the player area, the strip and both action buttons and shows the no-video image and
     * text. It is used when the query or filter yields nothing and after the last record is
     * deleted.
     */
    private void showEmptyView() {
        btn_submit.setVisibility(View.GONE);
        rl_video.setBackgroundResource(R.color.white_color);
        rl_video.setVisibility(View.GONE);
        iv_no_video.setVisibility(View.VISIBLE);
        tv_no_video.setVisibility(View.VISIBLE);
        mVideoLand.setVisibility(View.GONE);
        btn_delete.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_go_back:
                finish();
                break;
            case R.id.btn_submit:
                // A tips value that is empty, missing or the literal text "null" skips the
                // confirmation and starts the upload check directly.
                String tips = getIntent().getStringExtra("k_submit_tips");
                if (TextUtils.isEmpty(tips) || "null".equals(tips)) {
                    jumpUploadAct();
                } else {
                    createConfirmDialog(tips);
                }
                break;
            case R.id.btn_delete:
                createDeleteConfirmDialog();
                break;
            case R.id.play_view:
                PLog.i("click mCurrPlayStatus = " + mCurrPlayStatus);
                // Taps do nothing until SDK init succeeds. In READY state no branch matches, so
                // taps between start and onPlayStart are ignored.
                if (!isInitSDKSuccess) {
                    break;
                }
                if (mCurrPlayStatus == STATUS_PLAY_ING && zegoMediaPlayer != null) {
                    zegoMediaPlayer.pause();
                    mCurrPlayStatus = STATUS_PLAY_PAUSE;
                } else if (mCurrPlayStatus == STATUS_PLAY_PAUSE && zegoMediaPlayer != null) {
                    zegoMediaPlayer.resume();
                    mCurrPlayStatus = STATUS_PLAY_ING;

                    // Hides the icon one second after resuming, as onPlayStart does after
                    // starting; pausing leaves it shown.
                    mHandler.sendEmptyMessageDelayed(K_DELAY_DISMISS, K_DELAY_DISMISS);
                } else if (mCurrPlayStatus == STATUS_PLAY_NOT_INIT) {
                    // Before the first play, or after playback ends, a tap starts the current
                    // record from the beginning.
                    dealReplay(mCurrModel.getPath());
                }
                break;
            default:
                break;
        }

    }

    private void createDeleteConfirmDialog() {
        mDeleteConfirmView = DialogManager.getInstance().initView(this, R.layout.dialog_mock_tip, Gravity.CENTER);
        ((TextView) mDeleteConfirmView.findViewById(R.id.tv_update_desc)).setText("是否删除选中的模拟记录？");
        TextView tv_confirm = mDeleteConfirmView.findViewById(R.id.tv_confirm);
        tv_confirm.setText("确定");
        tv_confirm.setTextColor(getResources().getColor(R.color.colorPrimary));
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PLog.i("createDeleteConfirmDialog confirm");
                DialogManager.getInstance().hide(mDeleteConfirmView);

                // Removes the current record from the list and from the database by its path. The
                // first remaining record then becomes current without being played, or the empty
                // view appears when none remain; the event is posted in both cases.
                videoInfoModels.remove(mCurrModel);
                mVideoAdapter.notifyDataSetChanged();
                LitePalHelper.getInstance().deleteVideoInfoByPath(mCurrModel.getPath());

                if (videoInfoModels.size() > 0) {
                    mCurrModel = videoInfoModels.get(0);
                } else {
                    showEmptyView();
                }

                EventManager.post(6);
            }
        });
        TextView tv_cancel = mDeleteConfirmView.findViewById(R.id.tv_cancel);
        tv_cancel.setText("取消");
        tv_cancel.setTextColor(getResources().getColor(R.color.color_text_gray));
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PLog.i("createDeleteConfirmDialog cancel");
                DialogManager.getInstance().hide(mDeleteConfirmView);
            }
        });
        DialogManager.getInstance().show(mDeleteConfirmView);
    }

    /**
     * Stops any running playback before rebinding the TextureView and starting the new file. An
     * empty path leaves the player stopped and the status unchanged, and any exception, including
     * one from a null path, is swallowed with the same result.
     */
    private void dealReplay(String filePath) {
        try {
            zegoMediaPlayer.stop();
            zegoMediaPlayer.setView(play_view);
            if (!filePath.equals("")) {
                zegoMediaPlayer.start(filePath, false);
                iv_play_status.setImageResource(R.drawable.icon_start);
                mCurrPlayStatus = STATUS_PLAY_READY;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Clears the callback first so later player events no longer reach this activity's views.
     * Nulling the field makes any further call a no-op, which lets both parseBeginUploadResp and
     * finish call it.
     */
    private void stopPlay() {
        if (zegoMediaPlayer != null) {
            zegoMediaPlayer.setCallback(null);    // remove callback
            zegoMediaPlayer.uninit();
            zegoMediaPlayer.setView(null);
            zegoMediaPlayer.stop();
            zegoMediaPlayer = null;
        }
    }

    /**
     * Every exit path, including the early one in onCreate, releases the player and the Zego SDK.
     */
    @Override
    public void finish() {
        super.finish();

        stopPlay();
        ZGBaseHelper.sharedInstance().unInitZegoSDK();
    }

    public void setPlayerCallback() {

        // Sets how often onProcessInterval reports the play position that drives the SeekBar.
        zegoMediaPlayer.setProcessInterval(1000);   // 设置进度回调的间隔

        zegoMediaPlayer.setCallback(new IZegoMediaPlayerCallback() {
            @Override
            public void onPlayStart() {
                PLog.i("onPlayStart");
                mCurrPlayStatus = STATUS_PLAY_ING;
                // The duration is cast to int to fit the SeekBar maximum; progress updates and
                // seeks use the same unit.
                video_progress.setMax((int) zegoMediaPlayer.getDuration());
                iv_play_status.setImageResource(R.drawable.icon_pause);
                iv_play_status.setVisibility(View.VISIBLE);
                mHandler.sendEmptyMessageDelayed(K_DELAY_DISMISS, K_DELAY_DISMISS);
            }

            @Override
            public void onPlayStop() {
                PLog.i("onPlayStop");
            }

            @Override
            public void onPlayPause() {
                PLog.i("onPlayPause");
                // Mirrors the state set by the tap handler, and shows the start image while
                // paused.
                mCurrPlayStatus = STATUS_PLAY_PAUSE;
                iv_play_status.setImageResource(R.drawable.icon_start);
                iv_play_status.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPlayResume() {
                PLog.i("onPlayResume");
            }

            @Override
            public void onPlayError(int err) {
                PLog.e("onPlayError 回放出错，err:" + err);
            }

            @Override
            public void onVideoBegin() {
                PLog.i("onVideoBegin");
            }

            @Override
            public void onAudioBegin() {
                PLog.i("onAudioBegin");
            }

            @Override
            public void onPlayEnd() {
                PLog.i("onPlayEnd");
                // Returning to NOT_INIT lets the next tap on the video replay the current record
                // through dealReplay.
                mCurrPlayStatus = STATUS_PLAY_NOT_INIT;
                iv_play_status.setImageResource(R.drawable.icon_start);
                iv_play_status.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBufferBegin() {
                PLog.i("onBufferBegin");
            }

            @Override
            public void onBufferEnd() {
                PLog.i("onBufferEnd");
            }

            @Override
            public void onSeekComplete(int err, long millisecond) {
                PLog.i("onSeekComplete");
            }

            @Override
            public void onSnapshot(Bitmap bitmap) {
                PLog.i("onSnapshot");
            }

            @Override
            public void onLoadComplete() {
                PLog.i("onLoadComplete");
            }

            @Override
            public void onProcessInterval(final long mp4Elapse) {
                PLog.i("onProcessInterval");
                // Posted with runOnUiThread so the SeekBar is updated on the main thread,
                // whichever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        video_progress.setProgress((int) mp4Elapse);
                    }
                });
            }
        });
    }

    /**
     * Uses the same layout as the delete dialog, with the caller's tips as the message. Confirming
     * runs the upload check; cancelling only hides the dialog.
     */
    private void createConfirmDialog(String tips) {
        mConfirmView = DialogManager.getInstance().initView(this, R.layout.dialog_mock_tip, Gravity.CENTER);
        ((TextView) mConfirmView.findViewById(R.id.tv_update_desc)).setText(tips);
        TextView tv_confirm = mConfirmView.findViewById(R.id.tv_confirm);
        tv_confirm.setText("确定");
        tv_confirm.setTextColor(getResources().getColor(R.color.colorPrimary));
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PLog.i("createExitDialog confirm");
                DialogManager.getInstance().hide(mConfirmView);
                jumpUploadAct();

            }
        });
        TextView tv_cancel = mConfirmView.findViewById(R.id.tv_cancel);
        tv_cancel.setText("取消");
        tv_cancel.setTextColor(getResources().getColor(R.color.color_text_gray));
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PLog.i("createExitDialog cancel");
                DialogManager.getInstance().hide(mConfirmView);

            }
        });
        DialogManager.getInstance().show(mConfirmView);
    }

    /**
     * Set while a begin-upload request is in flight, so repeated taps or confirms send only one
     * request.
     */
    private boolean isJumping;

    private void jumpUploadAct() {
        if (isJumping) {
            return;
        }
        isJumping = true;
        // Checks the record selected at the time of the tap, not one chosen later.
        checkUploadEnable(mCurrModel);
    }

    private void checkUploadEnable(VideoInfoModel videoInfoModel) {
        // The blocking HTTP call runs on a new thread and its result is handled on the main
        // thread. A thrown error becomes an empty response, so isJumping is still reset.
        Observable.create((ObservableEmitter<String> emitter) -> {
            HashMap<String, String> map = new HashMap<>();
            // Request parameters are the project id from the intent plus the major, subject and
            // auxiliary codes from the record.
            map.put("projectid", "" + mProjectId);

            map.put("majorcode", videoInfoModel.getMajorCode());
            map.put("skillcode", videoInfoModel.getSubjectCode());
            map.put("code", videoInfoModel.getAuxiliaryCode());

            String respStr = HttpManager.getInstance().startRequest(getBeginUpLoadUrl(), this, map, Consts.UID);
            emitter.onNext(respStr);
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(str -> {
                    parseBeginUploadResp(str);
                }, throwable -> parseBeginUploadResp(""));
    }

    private String getBeginUpLoadUrl() {
        // Auxiliary mode uses its own begin-upload endpoint; the same flag decides which records
        // were listed.
        return AuxiliaryGlobal.getAuxiliaryMode() ? Consts.URL_AUXILIARY_BEGIN_UPLOAD : Consts.URL_BEGIN_UPLOAD;
    }

    private void parseBeginUploadResp(String respStr) {
        PLog.i("parseBeginUploadResp uploadRespStr = " + respStr);
        // allow another upload attempt if this one is rejected
        isJumping = false;
        // An empty response, including one from a failed request, ends here silently. A parsed
        // success stops playback, opens UploadActivity with the current record and closes this
        // screen; a refusal shows the server's message, or a fallback toast when the body could
        // not be parsed.
        if (!TextUtils.isEmpty(respStr)) {
            BasicResponse basicResponse = JsonUtil.parseObject(respStr, BasicResponse.class);
            if (basicResponse != null && basicResponse.isSuccess()) {
                stopPlay();
                boolean isLastSubject = getIntent().getBooleanExtra("is_last_subject", false);
                UploadActivity.startActivity(this, mCurrModel, mProjectId, isLastSubject, auxiliaryCode);
                finish();
            } else {
                ToastUtil.showTextToast(this, (basicResponse == null ? "暂时无法上传" : basicResponse.getMessage()));
            }
        }

    }


}
