/*
 * Confirms a finished recording: it receives the video record as JSON, shows the subject number
 * and name, and offers to watch the recording or go back. onCreate parses the extras before
 * initView because the return button's label depends on mIsMock, and fillData needs the parsed
 * record. In auxiliary mode, read from AuxiliaryGlobal, both the return button and Back lead to
 * MainActivity. Watching opens MockVideoActivity for mock recordings, passing the subject info so
 * that tab is preselected; any other recording opens in AlreadyRecordedActivity.
 */
package com.valmenix.fzai.exam.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmenix.fzai.exam.MainActivity;
import com.valmenix.fzai.exam.R;
import com.valmenix.fzai.exam.auxiliary.AuxiliaryGlobal;
import com.valmenix.video.utils.PLog;
import com.gyf.immersionbar.NotchUtils;
import com.mellario.video.framework.base.BaseUIActivity;
import com.mellario.video.framework.db.VideoInfoModel;
import com.mellario.video.framework.utils.JsonUtil;
import com.mellario.video.framework.utils.ToastUtil;

public class RecordSuccActivity extends BaseUIActivity implements View.OnClickListener {

    private ImageView iv_go_back;
    private TextView tv_title_head;
    private RelativeLayout rl_head;
    private VideoInfoModel videoInfoModel;
    private ImageView iv_succ_video;
    private TextView tv_tips;
    private TextView tv_subject_num;
    private LinearLayout ll_subject_info;
    private TextView tv_watch_video;
    private Button btn_return_exam;
    private TextView tv_subject_name;
    /**
     * These defaults (mock, empty subject code) remain only when the record cannot be parsed.
     */
    private boolean mIsMock = true;
    private String mSubjectCode = "";
    /**
     * The parsed path overwrites this with the intent value, which defaults to 0 when absent.
     */
    private int mProjectId = -1;
    private String auxiliaryCode;

    /**
     * The record travels as a JSON string and is rebuilt in parseData; islastSubject is passed on
     * later to AlreadyRecordedActivity.
     */
    public static void startActivity(Activity context, int projectId, VideoInfoModel videoInfoModel, boolean islastSubject, String auxiliaryCode) {
        Intent intent = new Intent(context, RecordSuccActivity.class);
        intent.putExtra("k_video_info", JsonUtil.toJSON(videoInfoModel));
        intent.putExtra("k_projectId", projectId);
        intent.putExtra("is_last_subject", islastSubject);
        intent.putExtra("k_auxiliary_Code", auxiliaryCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_succ);
        parseData();
        initView();
        adjustNotch();
    }

    private void adjustNotch() {
        // 适配刘海屏；
        if (NotchUtils.hasNotchScreen(this)) {
            View rlParent = findViewById(R.id.rlParent);
            rlParent.setPadding(0, NotchUtils.getNotchHeight(this), 0, 0);
        }
    }

    private void parseData() {
        String videoInfoStr = getIntent().getStringExtra("k_video_info");
        auxiliaryCode = getIntent().getStringExtra("k_auxiliary_Code");
        videoInfoModel = JsonUtil.parseObject(videoInfoStr, VideoInfoModel.class);
        PLog.i("parseData videoInfoModel = " + videoInfoModel);
        // finish() does not stop onCreate, so on a parse failure initView still runs; fillData
        // returns early in that case.
        if (videoInfoModel != null) {
            mIsMock = videoInfoModel.getType() == VideoInfoModel.TYPE_MOCK;
            mSubjectCode = videoInfoModel.getSubjectCode();
            mProjectId = getIntent().getIntExtra("k_projectId", 0);
        }else{
            ToastUtil.showTextToastById(this,R.string.tip_error_show);
            finish();
        }
    }

    private void initView() {
        iv_go_back = findViewById(R.id.iv_go_back);
        tv_title_head = findViewById(R.id.tv_title_head);
        rl_head = findViewById(R.id.rl_head);
        iv_succ_video = findViewById(R.id.iv_succ_video);
        tv_tips = findViewById(R.id.tv_tips);
        tv_subject_num = findViewById(R.id.tv_subject_num);
        ll_subject_info = findViewById(R.id.ll_subject_info);
        tv_watch_video = findViewById(R.id.tv_watch_video);
        btn_return_exam = findViewById(R.id.btn_return_exam);
        tv_subject_name = findViewById(R.id.tv_subject_name);

        btn_return_exam.setOnClickListener(this);
        iv_go_back.setOnClickListener(this);
        tv_watch_video.setOnClickListener(this);

        // Auxiliary mode takes priority over the mock/exam distinction when labelling the button.
        if (AuxiliaryGlobal.getAuxiliaryMode()) {
            btn_return_exam.setText("返回首页");
        } else if (mIsMock) {
            btn_return_exam.setText("返回模拟考试页");
        } else {
            btn_return_exam.setText("返回考试页");
        }

        fillData();
    }

    @Override
    public void onBackPressed() {
        // In auxiliary mode, Back opens MainActivity and also closes this screen instead of
        // returning to the previous one.
        if (AuxiliaryGlobal.getAuxiliaryMode()) {
            MainActivity.launchActivity(this);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    private void fillData() {
        // the activity is already finishing when the video info could not be parsed
        if (videoInfoModel == null) {
            return;
        }
        // Subject info is "number##name". Part 0 is shown as the subject number and part 1 as its
        // name.
        String subjectName = videoInfoModel.getVideoSubjecInfo().split("##")[1];
        String subjectNum = videoInfoModel.getVideoSubjecInfo().split("##")[0];
        tv_subject_num.setText(subjectNum);
        tv_subject_name.setText(subjectName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_return_exam:
            case R.id.iv_go_back:
                // The return statement skips finish(), so in auxiliary mode only
                // MainActivity.launchActivity runs here, unlike onBackPressed.
                if (AuxiliaryGlobal.getAuxiliaryMode()) {
                    MainActivity.launchActivity(this);
                    return;
                }
                finish();
                break;
            case R.id.tv_watch_video:
                if (mIsMock) {
                    // The full number##name string lets MockVideoActivity match and preselect this
                    // subject's tab.
                    MockVideoActivity.startActivity(this, videoInfoModel.getVideoSubjecInfo());
                } else {
                    // The flag is read from the launching intent only when the user asks to watch.
                    boolean isLastSubject = getIntent().getBooleanExtra("is_last_subject", false);
                    AlreadyRecordedActivity.startActivity(this, false, mSubjectCode, mProjectId, isLastSubject, videoInfoModel.getSubmitTips(), auxiliaryCode);
                }
                break;
            default:
                break;
        }
    }
}
