/*
 * Shows a candidate's exam subjects for one project and major, fetched from a server on every
 * resume, and lets the candidate start, redo, review or upload each subject's recording. A single
 * adapter draws the rows, choosing buttons from each skill's status code and from video records
 * kept in the local database; in mock mode, local records replace the server status. For a real
 * exam, a countdown runs to the exam end time, and once time is up or every subject is settled a
 * result panel replaces it. Event-bus messages change row statuses or trigger a reload. A global
 * auxiliary mode switches the endpoint, hides recording buttons, shows per-row upload controls for
 * locally saved auxiliary videos, and can narrow the list to one skill code.
 */
package com.valmenix.fzai.exam.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmenix.fzai.exam.R;
import com.valmenix.fzai.exam.auxiliary.AuxiliaryGlobal;
import com.valmenix.fzai.exam.auxiliary.AuxiliaryRecordActivity;
import com.valmenix.fzai.exam.model.ApplyExamModel;
import com.valmenix.fzai.exam.model.BasicResponse;
import com.valmenix.fzai.exam.model.StuSubjectResp;
import com.valmenix.fzai.exam.test.DataHelper;
import com.valmenix.fzai.exam.utils.ClickUtil;
import com.valmenix.video.utils.PLog;
import com.gyf.immersionbar.NotchUtils;
import com.mellario.video.framework.adapter.CommonAdapter;
import com.mellario.video.framework.adapter.CommonViewHolder;
import com.mellario.video.framework.base.BaseUIActivity;
import com.mellario.video.framework.db.LitePalHelper;
import com.mellario.video.framework.db.VideoInfoModel;
import com.mellario.video.framework.event.EventManager;
import com.mellario.video.framework.event.MessageEvent;
import com.mellario.video.framework.manager.HttpManager;
import com.mellario.video.framework.utils.Consts;
import com.mellario.video.framework.utils.JsonUtil;
import com.mellario.video.framework.utils.SpacesItemDecoration;
import com.mellario.video.framework.utils.TimeUtils;
import com.mellario.video.framework.utils.ToastUtil;
import com.mellario.video.framework.view.DisplayUtil;
import com.mellario.video.framework.view.PeterTimeCountRefresh;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExamActivity extends BaseUIActivity implements View.OnClickListener {

    private ImageView iv_go_back;

    private ImageView iv_loading;

    private TextView tv_school_name_mock;


    private TextView tv_remain_exam_time;

    private RecyclerView mSubjectListView;


    private TextView tv_subject_notice;


    private ImageView iv_exam_result;
    private TextView tv_exam_result;
    private LinearLayout ll_exam_result;


    /**
     * Exam status from the last fetched response; dealExamTimerFinish compares it with the
     * ApplyExamModel status constants to pick the result panel.
     */
    private int examStatus;
    private LinearLayout ll_exam_head_tip;

    /**
     * Selects mock behaviour: the request sends simulation=1 instead of 2, row status comes from
     * local records, there is no countdown, and no attempt limit applies.
     */
    boolean mIsMock = false;

    /**
     * -1 means the extra was missing; onCreate finishes the activity in that case, so every later
     * use holds a real project id.
     */
    int mProjectId = -1;
    String mMajorCode = null;

    /**
     * The row whose button was tapped last; the event handler compares incoming subject codes
     * against it, and openAuxiliaryRecord uses it.
     */
    StuSubjectResp.DataBean.SkillsBean mCurrSelecteModel;

    /**
     * The rows currently shown, after any auxiliary filter; the status checks, the last-subject
     * check and the event handler all read and change these same objects.
     */
    List<StuSubjectResp.DataBean.SkillsBean> mSkillList;

    /**
     * Created once on the first successful fill; later fills only swap its data, so the list setup
     * and notices run a single time.
     */
    private CommonAdapter<StuSubjectResp.DataBean.SkillsBean> mSubjectAdapter;


    /**
     * Created only while it is null, so reloads in onResume never restart or stack countdowns.
     */
    private PeterTimeCountRefresh mExamTimer;

    private View tvAuxiliaryRecord;
    /**
     * Keeps initView from looking up views and attaching listeners again on each onResume.
     */
    private boolean mIsInitedView = false;

    /**
     * Read-only auxiliary entry; it hides the auxiliary-record button even when the global
     * auxiliary mode is on.
     */
    private boolean auxiliaryReadMode = false;
    /**
     * Set only by auxiliaryStartActivity; in auxiliary mode it drops the subject number from row
     * labels and skips the auxiliary upload controls.
     */
    boolean scanMode = false;


    /**
     * The extra keys written here must match the ones read in onCreate; omitted extras fall back
     * to false, -1 or null there.
     */
    public static void startActivity(Activity activity, boolean isMock, int projectId, String majorCode) {
        Intent intent = new Intent(activity, ExamActivity.class);
        intent.putExtra("ismock", isMock);
        intent.putExtra("k_projectId", projectId);
        intent.putExtra("k_majorCode", majorCode);
        activity.startActivity(intent);
    }

    /**
     * Same as the overload above, with one added flag that puts the screen in auxiliary read mode
     * and so hides the auxiliary-record button.
     */
    public static void startActivity(Activity activity, boolean isMock, int projectId, String majorCode, boolean auxiliaryReadMode) {
        Intent intent = new Intent(activity, ExamActivity.class);
        intent.putExtra("ismock", isMock);
        intent.putExtra("k_projectId", projectId);
        intent.putExtra("k_majorCode", majorCode);
        intent.putExtra("KEY_AUXILIARY_READ", auxiliaryReadMode);
        activity.startActivity(intent);
    }

    //辅机二维码扫描
    public static void auxiliaryStartActivity(Activity activity, boolean isMock, int projectId, String majorCode,String curAuxiliaryCode,String auxiliaryCode) {
        // Carries the skill code used to filter the list and the auxiliary code, and always sets
        // scan mode to true.
        Intent intent = new Intent(activity, ExamActivity.class);
        intent.putExtra("ismock", isMock);
        intent.putExtra("k_projectId", projectId);
        intent.putExtra("k_majorCode", majorCode);
        intent.putExtra("KEY_FILTER_CUR_AUXILIARY_CODE", curAuxiliaryCode);
        intent.putExtra("k_auxiliary_Code", auxiliaryCode);
        intent.putExtra("KEY_SCAN_MODE", true);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the validity check, so onDestroy's unregister also matches
        // when the activity finishes early.
        EventManager.register(this);
        mIsMock = getIntent().getBooleanExtra("ismock", false);
        mProjectId = getIntent().getIntExtra("k_projectId", -1);
        mMajorCode = getIntent().getStringExtra("k_majorCode");

        // Both auxiliary extras are null unless the activity was opened through
        // auxiliaryStartActivity.
        curSkillCodeForAux =  getIntent().getStringExtra("KEY_FILTER_CUR_AUXILIARY_CODE");
        auxiliaryCode =  getIntent().getStringExtra("k_auxiliary_Code");
        auxiliaryReadMode= getIntent().getBooleanExtra("KEY_AUXILIARY_READ", false);
        scanMode = getIntent().getBooleanExtra("KEY_SCAN_MODE", false);
        // Without a project id or major code the request URL could not be built, so the activity
        // shows an error toast and closes before inflating its layout.
        if (mProjectId == -1 || TextUtils.isEmpty(mMajorCode)) {
            PLog.w("mProjectId = " + mProjectId + ", mMajorCode = " + mMajorCode);
            ToastUtil.showTextToastById(this, R.string.tip_error_show);
            finish();
            return;
        }
        setContentView(R.layout.activity_mock_exam);
        // Must run after setContentView, because it looks up the root view to add top padding
        // equal to the notch height.
        adjustNotch();
        PLog.i("ExamActivity onCreate enter");

    }


    private void adjustNotch() {
        if (NotchUtils.hasNotchScreen(this)) {
            findViewById(R.id.rlparent).setPadding(0, NotchUtils.getNotchHeight(this), 0, 0);
        }
    }

    /**
     * Binds views and click listeners once, then sets the auxiliary-record button visible only
     * when global auxiliary mode is on and read mode is off.
     */
    private void initView() {
        if (mIsInitedView)//已经初始化就直接返回
            return;
        mIsInitedView = true;
        iv_go_back = findViewById(R.id.iv_go_back);
        tv_school_name_mock = findViewById(R.id.tv_school_name_mock);
        iv_loading = findViewById(R.id.iv_loading);

        tv_remain_exam_time = findViewById(R.id.tv_remain_exam_time);
        mSubjectListView = findViewById(R.id.mSubjectList);
        tv_subject_notice = findViewById(R.id.tv_subject_notice);

        iv_exam_result = findViewById(R.id.iv_exam_result);
        tv_exam_result = findViewById(R.id.tv_exam_result);
        ll_exam_result = findViewById(R.id.ll_exam_result);
        ll_exam_head_tip = findViewById(R.id.ll_exam_head_tip);
        tvAuxiliaryRecord = findViewById(R.id.tvAuxiliaryRecord);
        iv_go_back.setOnClickListener(this);
        tvAuxiliaryRecord.setOnClickListener(this);
        if(AuxiliaryGlobal.getAuxiliaryMode()&& !auxiliaryReadMode){
            tvAuxiliaryRecord.setVisibility(View.VISIBLE);
        } else{
            tvAuxiliaryRecord.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the subject-list request on a new thread and parses the reply on the main thread; the
     * handle is kept in disposable so onDestroy can cancel it.
     */
    final void loadingData() {
        //根据当前用户uid获取用户考试数据
        String url = getDataUrl() + String.format("?projectid=%s&majorcode=%s&simulation=%s", mProjectId, mMajorCode, mIsMock ? "1" : "2");
        disposable = Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // A failed request reaches the error callback, which passes an empty string;
                // paseSubjectListRsp ignores empty input, so the screen keeps its current state.
                String res = HttpManager.getInstance().startRequest(url, ExamActivity.this, null, Consts.UID, mIsMock);
                emitter.onNext(res);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String response) throws Exception {
                        paseSubjectListRsp(response);
                    }
                }, throwable -> paseSubjectListRsp(""));
    }

    /**
     * The global auxiliary flag picks between the auxiliary subject-list endpoint and the normal
     * one; the query string is the same for both.
     */
    private String getDataUrl(){
        if (AuxiliaryGlobal.getAuxiliaryMode()){
            //辅机考试列表
            return Consts.URL_AUXILIARY_STU_SUBJECT_LIST;
        }
        return Consts.URL_STU_SUBJECT_LIST;
    }

    /**
     * Sends a successful reply to fillData; code -3 goes out as an event; any other parsed failure
     * closes the screen with a toast.
     */
    private void paseSubjectListRsp(String subjectListStr) {
        PLog.i("paseSubjectListRsp subjectListStr = " + subjectListStr);
        if (!TextUtils.isEmpty(subjectListStr)) {
            StuSubjectResp rsp = JsonUtil.parseObject(subjectListStr, StuSubjectResp.class);
            if (rsp != null && rsp.isSuccess()) {
                fillData(rsp.getData());
            } else if (rsp!=null && rsp.getCode()==-3){
                BasicResponse res = JsonUtil.parseObject(subjectListStr, BasicResponse.class);
                MessageEvent     event = new MessageEvent(7);
                event.setData(res.getData());

                EventManager.post(event);
            } else {
                ToastUtil.showTextToast(this, "考试未开始");
                finish();
            }
        }
    }

    //就是filter orignSkillList by cur Code
    private void filterForCurCode(){
        // Filters only in auxiliary mode with a non-empty code; the match ignores case, and null
        // entries are dropped from the new list.
        if (curSkillCodeForAux != null && !curSkillCodeForAux.isEmpty() && AuxiliaryGlobal.getAuxiliaryMode()) {
            List<StuSubjectResp.DataBean.SkillsBean> newList = new ArrayList<>();
            for (int i = 0; i < mSkillList.size(); i++) {
                StuSubjectResp.DataBean.SkillsBean items = mSkillList.get(i);
                if (items != null ) {
                    if (this.curSkillCodeForAux.equalsIgnoreCase(items.getCode())) {
                        newList.add(items);
                    }
                }
            }
            // Replaces the field and leaves the skills list inside the response unchanged.
            mSkillList = newList;
        }
    }

    /**
     * Stores the status and skills, starts or stops the countdown for real exams, and then either
     * refreshes the existing adapter or sets the list up for the first time.
     */
    private void fillData(final StuSubjectResp.DataBean dataBean) {
        examStatus = dataBean.getStatus();
        List<StuSubjectResp.DataBean.SkillsBean> skills = dataBean.getSkills();
        this.mSkillList = skills;


        // The emptiness check runs before filtering, so a filter that matches nothing leaves an
        // empty list on screen rather than closing it.
        if (skills == null || skills.size() == 0) {
            //没有列表返回了
            finish();
            return;
        }
        //检查如果当前需要过滤
        filterForCurCode();

        // Only real exams track time; the countdown and loading views stay hidden in auxiliary
        // mode, but the time check still runs there.
        if (!mIsMock) {
            if(!AuxiliaryGlobal.getAuxiliaryMode()) {
                tv_remain_exam_time.setVisibility(LinearLayout.VISIBLE);
                iv_loading.setVisibility(LinearLayout.VISIBLE);
            }
            // The end time is compared with currentTimeMillis, so the difference is in
            // milliseconds; an end of 10:30 read at 10:00 gives 1,800,000, counted down in 1000 ms
            // steps.
            long endL = TimeUtils.convertDateLong(dataBean.getEndtime());
            long curL = System.currentTimeMillis();
            final long timeDuration = endL - curL;
            PLog.i("timeDuration = " + timeDuration);

            // This call also sets mExsitUploadingItem, which the else branch below relies on.
            mAllSubmit = checkAllSubjectStatus();

            // The countdown starts only while time remains and some subject is still open.
            if (timeDuration > 0 && !mAllSubmit) {
                //考试未结束且未全部提交,开始倒计时
                if (null == mExamTimer) {
                    mExamTimer = new PeterTimeCountRefresh(timeDuration, 1000);
                    mExamTimer.setOnTimerProgressListener(new PeterTimeCountRefresh.OnTimerProgressListener() {
                        @Override
                        public void onTimerProgress(long mill) {
                            String timeConverStr = TimeUtils.parseDuration2(mill);
                            //更新时间
                            tv_remain_exam_time.setText(timeConverStr);
                        }
                    });

                    mExamTimer.setOnTimerFinishListener(new PeterTimeCountRefresh.OnTimerFinishListener() {
                        @Override
                        public void onTimerFinish() {
                            PLog.i("onTimerFinish enter");
                            // When time runs out, this only recomputes the flag; the result panel
                            // is shown by a later fill that takes the else branch.
                            mAllSubmit = checkAllSubjectStatus();
                        }
                    });
                    mExamTimer.start();
                }
            } else {
                // While any subject is still uploading, the result panel waits, and the countdown
                // views stay as they are.
                if (!mExsitUploadingItem) {
                    //说明考试时间过期了,或者已经全部上传了,我们需要显示考试结果都
                    dealExamTimerFinish(mAllSubmit);
                }
            }

        }

        tv_school_name_mock.setText(dataBean.getProjectname());
        // On reloads the list keeps its layout manager, decoration and notices; only the rows are
        // swapped.
        if (null != mSubjectAdapter) {
            mSubjectAdapter.setData(mSkillList);
            mSubjectAdapter.notifyDataSetChanged();
            return;
        }
        //逐行拼接考试须知
        StringBuilder sb = new StringBuilder();
        // Joins the notices with line breaks between them, so ["a","b","c"] becomes "a\nb\nc" with
        // no trailing break.
        List<String> notices = dataBean.getNotices();
        if (null != notices && notices.size() > 0) {
            for (int i = 0; i < notices.size(); i++) {
                sb.append(notices.get(i));
                if (i != notices.size() - 1) {
                    sb.append("\n");
                }
            }
        }
        tv_subject_notice.setText(sb.toString());

        mSubjectListView.setLayoutManager(new LinearLayoutManager(this));
        // Added only on the first fill, because decorations would stack if added again.
        mSubjectListView.addItemDecoration(new SpacesItemDecoration(10));
        mSubjectAdapter = new CommonAdapter<StuSubjectResp.DataBean.SkillsBean>(mSkillList, new CommonAdapter.OnBindDataListener<StuSubjectResp.DataBean.SkillsBean>() {

            @Override
            public void onBindViewHolder(StuSubjectResp.DataBean.SkillsBean bean, CommonViewHolder viewHolder, int viewType, final int position) {

                // Each bind stores the label on the bean, and the mock-record click later reads it
                // back.
                String subjectIndex = "";
                if (AuxiliaryGlobal.getAuxiliaryMode() && scanMode) {
                    subjectIndex = "科目";
                } else {
                    // The position indexes SUBJECT_NUM directly, so the list cannot hold more rows
                    // than that array has entries.
                    subjectIndex = "科目" + DataHelper.SUBJECT_NUM[position];
                }
                bean.setSubjectIndex(subjectIndex);
                viewHolder.setText(R.id.tv_subject_num, subjectIndex);
                viewHolder.setText(R.id.tv_subject_name, bean.getName());
                viewHolder.setText(R.id.tv_exam_content, bean.getContent());
                viewHolder.setText(R.id.tv_camera_need, bean.getDemand());
                viewHolder.setText(R.id.tv_attention, bean.getNote());
                viewHolder.setText(R.id.tv_exam_time, bean.getDuration());
                // Statuses 11 and 12 disable this button, and holders are recycled, so every bind
                // first enables it again.
                viewHolder.getView(R.id.btn_start_record).setEnabled(true);

                // In auxiliary mode, the last row gets 70dp of bottom padding; all other rows are
                // reset to zero because holders are reused.
                if (position == mSkillList.size() - 1 && AuxiliaryGlobal.getAuxiliaryMode()) {
                    viewHolder.itemView.setPadding(0, 0, 0, DisplayUtil.dp2px(getApplicationContext(), 70));
                } else {
                    viewHolder.itemView.setPadding(0, 0, 0, 0);
                }
                //检查本地时候有数据没有上传,考试中断使用
                if (mIsMock) {
                    // Mock status comes only from the local database: any saved mock video for
                    // this subject makes it 1, recordable-again-or-submit, otherwise 0.
                    List<VideoInfoModel> videoInfos = LitePalHelper.getInstance().queryVideoInfoByTypeAndSubjectCode(Consts.UID, VideoInfoModel.TYPE_MOCK, bean.getCode());
                    if (null != videoInfos && videoInfos.size() > 0) {
                        bean.setStatus(1);
                    } else {
                        bean.setStatus(0);
                    }
                } else {
                    if (bean.getStatus() == 1) {
                        LitePalHelper.getInstance().queryVideoInfoByTypeAndSubjectCode(Consts.UID, VideoInfoModel.TYPE_NORMAL, bean.getCode());
                    }
                }
                // Each status code shows a different set of buttons: 3 and 4 show the unsubmitted
                // panel, 0 offers recording, 2 shows submitted, 1 offers submit and redo, 8 offers
                // continue upload, 11 and 12 wait on the auxiliary side.
                if (bean.getStatus() == 3) {
                    //未录制
                    viewHolder.getView(R.id.btn_start_record).setVisibility(View.GONE);
                    viewHolder.getView(R.id.btn_submit).setVisibility(View.GONE);
                    viewHolder.getView(R.id.btn_start_record_again).setVisibility(View.GONE);
                    viewHolder.getView(R.id.mRemainTime).setVisibility(View.GONE);
                    viewHolder.setText(R.id.tv_err_status, "未录制");
                    viewHolder.getView(R.id.ll_unsubmit).setVisibility(View.VISIBLE);

                } else if (bean.getStatus() == 4) {
                    //未提交
                    viewHolder.getView(R.id.btn_start_record).setVisibility(View.GONE);
                    viewHolder.getView(R.id.btn_submit).setVisibility(View.GONE);
                    viewHolder.getView(R.id.btn_start_record_again).setVisibility(View.GONE);
                    viewHolder.getView(R.id.mRemainTime).setVisibility(View.GONE);
                    viewHolder.setText(R.id.tv_err_status, "未提交");
                    viewHolder.getView(R.id.ll_unsubmit).setVisibility(View.VISIBLE);

                } else if (bean.getStatus() == 0) {
                    //可录制
                    viewHolder.getView(R.id.btn_start_record_again).setVisibility(View.GONE);
                    viewHolder.getView(R.id.mRemainTime).setVisibility(View.GONE);
                    viewHolder.getView(R.id.btn_submit).setVisibility(View.GONE);
                    viewHolder.getView(R.id.ll_already_submit).setVisibility(View.GONE);
                    if (mIsMock) {
                        viewHolder.setButtonText(R.id.btn_start_record, "开始录制");
                    } else {
                        // Real exams show the remaining attempt count on the start button.
                        viewHolder.setButtonText(R.id.btn_start_record, "开始考试（" + bean.getTimes() + "次）");
                    }
                    viewHolder.getView(R.id.btn_start_record).setVisibility(View.VISIBLE);
                } else if (bean.getStatus() == 2) {
                    //已提交
                    viewHolder.getView(R.id.btn_start_record).setVisibility(View.GONE);
                    viewHolder.getView(R.id.btn_submit).setVisibility(View.GONE);
                    viewHolder.getView(R.id.btn_start_record_again).setVisibility(View.GONE);
                    viewHolder.getView(R.id.mRemainTime).setVisibility(View.GONE);
                    if (viewHolder.getView(R.id.btn_go_test) != null)
                        viewHolder.getView(R.id.btn_go_test).setVisibility(View.GONE);

                    viewHolder.getView(R.id.ll_already_submit).setVisibility(View.VISIBLE);
                } else if (bean.getStatus() == 1) {
                    //录制完成,可以提交
                    viewHolder.getView(R.id.btn_start_record).setVisibility(View.GONE);
                    viewHolder.getView(R.id.ll_already_submit).setVisibility(View.GONE);
                    //判断本地物理存在的文件才显示提交按钮
                    if (hasMainLocalVideoExit(bean.getCode())) {
                        // The submit button appears only when the local database holds a main,
                        // non-auxiliary recording for this user and subject.
                        viewHolder.getView(R.id.btn_submit).setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.getView(R.id.btn_submit).setVisibility(View.GONE);
                    }
                    viewHolder.getView(R.id.btn_start_record_again).setVisibility(View.VISIBLE);
                    // When no attempts are left in a real exam, both the count and the redo button
                    // are hidden, so only submit remains.
                    if (!mIsMock) {
                        int times = bean.getTimes();
                        if (times > 0) {
                            viewHolder.setText(R.id.mRemainTime, times + "");
                            viewHolder.getView(R.id.mRemainTime).setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.getView(R.id.mRemainTime).setVisibility(View.GONE);
                            viewHolder.getView(R.id.btn_start_record_again).setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.setButtonText(R.id.btn_submit, "模拟记录");
                    }
                } else if (bean.getStatus() == 8) {
                    //上传中
                    viewHolder.getView(R.id.btn_start_record_again).setVisibility(View.GONE);
                    viewHolder.getView(R.id.btn_start_record).setVisibility(View.GONE);

                    viewHolder.getView(R.id.ll_already_submit).setVisibility(View.GONE);
                    viewHolder.getView(R.id.mRemainTime).setVisibility(View.GONE);
                    // The submit button's label marks this row as an interrupted upload; the
                    // submit click compares the label with the same string to choose the resume
                    // path.
                    viewHolder.setText(R.id.btn_submit, getResources().getString(R.string.text_continue_upload));
                    viewHolder.getView(R.id.btn_submit).setVisibility(View.VISIBLE);
                } else if (bean.getStatus() == 11) {
                    // Status 11 shows a disabled start button as a label while the auxiliary
                    // device has not uploaded yet.
                    viewHolder.getView(R.id.btn_submit).setVisibility(View.GONE);
                    viewHolder.getView(R.id.btn_start_record).setVisibility(View.VISIBLE);
                    viewHolder.getView(R.id.btn_start_record).setEnabled(false);
                    viewHolder.setText(R.id.btn_start_record, "等待辅机上传");

                    viewHolder.getView(R.id.btn_start_record_again).setVisibility(View.GONE);
                    viewHolder.getView(R.id.mRemainTime).setVisibility(View.GONE);
                    viewHolder.getView(R.id.ll_already_submit).setVisibility(View.GONE);
                } else if (bean.getStatus() == 12) {
                    // Status 12 uses the same disabled-label layout, with the
                    // auxiliary-upload-in-progress text.
                    viewHolder.getView(R.id.btn_submit).setVisibility(View.GONE);
                    viewHolder.getView(R.id.btn_start_record).setVisibility(View.VISIBLE);
                    viewHolder.getView(R.id.btn_start_record).setEnabled(false);
                    viewHolder.setText(R.id.btn_start_record, "辅机上传中");

                    viewHolder.getView(R.id.btn_start_record_again).setVisibility(View.GONE);
                    viewHolder.getView(R.id.mRemainTime).setVisibility(View.GONE);
                    viewHolder.getView(R.id.ll_already_submit).setVisibility(View.GONE);
                }
                //开始录制
                viewHolder.getView(R.id.btn_start_record).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ClickUtil drops rapid repeated taps, so a double tap cannot open the
                        // recorder twice.
                        if (ClickUtil.isFastClick()) {
                            return;
                        }
                        // Real exams block the start when the subject has no attempts left; mock
                        // recordings are unlimited.
                        if (bean.getTimes() == 0 && !mIsMock) {
                            ToastUtil.showTextToast(v.getContext(), "剩余0次");
                            return;
                        }
                        mCurrSelecteModel = bean;
                        int duration = 0;
                        // A zero duration becomes 6 * 60 = 360; if parsing throws, duration stays
                        // 0 and that value is passed on.
                        try {
                            duration = bean.getDurationNumber();
                            if (duration == 0) {
                                //默认六分钟,没有时限
                                duration = 6 * 60;
                            }
                        } catch (Exception e) {
                            PLog.e("parse duration err :", e);
                        }
                        if (mIsMock) {
                            // Mock starts report the simulation to the server first; the reply is
                            // only logged.
                            uploadSimulationStatus(mProjectId, mMajorCode);
                        }

                        // Computed before leaving, so the recorder knows whether this is the only
                        // unsubmitted subject.
                        boolean isLastSubject = checkLastSubject();
                        // Set globally before launch, so the recording screen reads this subject's
                        // quality setting.
                        AuxiliaryGlobal.quality = bean.getQuality();
                        // A seat mode of 2 is passed as the final boolean flag.
                        MediaRecordActivity.startActivity(ExamActivity.this, duration, mIsMock, mMajorCode, mProjectId, bean, isLastSubject,bean.getSeat_mode() == 2);

                    }
                });

                viewHolder.getView(R.id.btn_start_record_again).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtil.isFastClick()) {
                            return;
                        }
                        mCurrSelecteModel = bean;
                        // Same attempt check and duration default as the start button, but
                        // mCurrSelecteModel is set before the check.
                        if (bean.getTimes() == 0 && !mIsMock) {
                            ToastUtil.showTextToast(ExamActivity.this, "当前科目已经无考试次数");
                            return;
                        }
                        if (mIsMock) {
                            uploadSimulationStatus(mProjectId, mMajorCode);
                        }

                        int duration = 0;
                        try {
                            duration = bean.getDurationNumber();
                            if (duration == 0) {
                                //默认六分钟,没有时限
                                duration = 6 * 60;
                            }
                        } catch (Exception e) {
                            PLog.e("parse duration err :", e);
                        }
                        bean.getScan_mode();

                        boolean isLastSubject = checkLastSubject();
                        AuxiliaryGlobal.quality = bean.getQuality();
                        MediaRecordActivity.startActivity(ExamActivity.this, duration, mIsMock, mMajorCode, mProjectId, bean, isLastSubject,mCurrSelecteModel.getSeat_mode() == 2);
                    }
                });
                //模拟记录或者打开播放录制页面
                viewHolder.getView(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtil.isFastClick()) {
                            return;
                        }
                        // Remembers this row for the event handler, and stores the row's video
                        // code for the screens opened below.
                        mCurrSelecteModel = bean;
                        auxiliaryCode = bean.getVideo_code();
                        if (mIsMock) {
                            // Mock rows open the mock-video list, titled with the row's label and
                            // name joined by "##".
                            MockVideoActivity.startActivity(ExamActivity.this, bean.getSubjectIndex() + "##" + bean.getName());
                        } else {
                            //录制完成,到录制播放页面
                            Button submitBtn = (Button) viewHolder.getView(R.id.btn_submit);
                            boolean isLastSubject = checkLastSubject();
                            // A label other than continue-upload means a finished recording: in
                            // auxiliary mode with side status 2 or 3 it opens the upload screen
                            // for the saved auxiliary video, otherwise the recorded-video review
                            // screen.
                            if (!getResources().getString(R.string.text_continue_upload).equals(submitBtn.getText().toString())) {
                                if (AuxiliaryGlobal.getAuxiliaryMode() && (bean.getSide_status() == 2 || bean.getSide_status() == 3)) {
                                    final VideoInfoModel auxiliarySaveVideo = getAuxiliarySaveVideoModel(bean.getVideo_code());
                                    if (auxiliarySaveVideo != null) {
                                        UploadActivity.startActivity(ExamActivity.this, auxiliarySaveVideo, mProjectId, isLastSubject,bean.getVideo_code());
                                    }
                                } else {
                                    AlreadyRecordedActivity.startActivity(ExamActivity.this, false, bean.getCode(), mProjectId, isLastSubject, bean.getSubmit_tips(),auxiliaryCode);
                                }
                            } else {
                                if (AuxiliaryGlobal.getAuxiliaryMode()) {
                                    final VideoInfoModel auxiliarySaveVideo = getAuxiliarySaveVideoModel(bean.getVideo_code());
                                    if (auxiliarySaveVideo != null) {
                                        UploadActivity.startActivity(ExamActivity.this, auxiliarySaveVideo, mProjectId, isLastSubject, bean.getVideo_code());
                                    }
                                }else {
                                    //检查本地是否上传中
                                    List<VideoInfoModel> uploadingVideoInfo = LitePalHelper.getInstance().queryUploadingVideoInfoBySubjectCode(mCurrSelecteModel.getCode());
                                    PLog.i("uploadingVideoInfo = " + uploadingVideoInfo);
                                    // Resumes only when the first uploading record for this
                                    // subject belongs to the current user; otherwise it warns and
                                    // reloads the list to get fresh statuses.
                                    if (null != uploadingVideoInfo && uploadingVideoInfo.size() > 0 && uploadingVideoInfo.get(0) != null && uploadingVideoInfo.get(0).getUid().equals(Consts.UID)) {
                                        UploadActivity.startActivity(ExamActivity.this, uploadingVideoInfo.get(0), mProjectId, isLastSubject, auxiliaryCode);
                                    } else {
                                        ToastUtil.showTextToast(ExamActivity.this, "本地上传中数据异常，可能是卸载过app或者应用异常，请联系客服");
                                        loadingData();
                                        return;
                                    }
                                }
                            }
                        }
                    }
                });

                //辅机模式下隐藏录制按钮
                if(AuxiliaryGlobal.getAuxiliaryMode()){
                    // Auxiliary mode never records from this screen, so both recording buttons are
                    // always hidden here.
                    viewHolder.getView(R.id.btn_start_record).setVisibility(View.GONE);
                    viewHolder.getView(R.id.btn_start_record_again).setVisibility(View.GONE);
                    if (!scanMode) {
                        // Looks up this user's local video by the row's video code; findLocalVideo
                        // calls equalsIgnoreCase on the code, so the row's video code must not be
                        // null.
                        final VideoInfoModel auxiliarySaveVideo = findLocalVideo(bean.getVideo_code());
                        viewHolder.setButtonText(R.id.btn_submit, "查看录制");
                        viewHolder.getView(R.id.btn_submit).setBackgroundResource(R.drawable.bg_corner20_blue);
                        viewHolder.getView(R.id.btn_submit).setEnabled(true);
                        //如果已经辅机上传,则辅机上传布局隐藏
                        if (bean.isHasUploadAuxiliary()) {
                            // Once the auxiliary upload is done, the row shows only the submitted
                            // panel.
                            viewHolder.getView(R.id.ll_already_submit).setVisibility(View.VISIBLE);
                            viewHolder.getView(R.id.btn_submit).setVisibility(View.GONE);
                        } else {
                            //判断本地物理存在的文件才显示提交按钮
                            if (auxiliarySaveVideo != null) {
                                viewHolder.getView(R.id.btn_submit).setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.getView(R.id.btn_submit).setVisibility(View.GONE);
                            }
                            viewHolder.getView(R.id.ll_already_submit).setVisibility(View.GONE);

                            // Side status then picks the submit label and colour: 1 is disabled
                            // and grey while the main device uploads, 2 offers upload in blue, 3
                            // shows in-progress in orange.
                            if (auxiliarySaveVideo == null) {
                                viewHolder.getView(R.id.btn_submit).setVisibility(View.GONE);
                            } else if (bean.getSide_status() == 1) {
                                viewHolder.getView(R.id.btn_submit).setVisibility(View.VISIBLE);
                                viewHolder.setButtonText(R.id.btn_submit, "待主机上传");
                                viewHolder.getView(R.id.ll_already_submit).setVisibility(View.GONE);
                                viewHolder.getView(R.id.btn_submit).setEnabled(false);
                            viewHolder.getView(R.id.btn_submit).setBackgroundResource(R.drawable.bg_corner20_gray);
                            } else if (bean.getSide_status() == 2) {
                                viewHolder.getView(R.id.btn_submit).setVisibility(View.VISIBLE);
                                viewHolder.setText(R.id.btn_submit, "上传视频");
                                viewHolder.getView(R.id.btn_submit).setEnabled(true);
                                viewHolder.getView(R.id.ll_already_submit).setVisibility(View.GONE);
                                viewHolder.getView(R.id.btn_submit).setBackgroundResource(R.drawable.bg_corner20_blue);
                            } else if (bean.getSide_status() == 3) {
                                viewHolder.getView(R.id.btn_submit).setVisibility(View.VISIBLE);
                                viewHolder.setText(R.id.btn_submit, "上传中");
                                viewHolder.getView(R.id.btn_submit).setEnabled(true);
                                viewHolder.getView(R.id.ll_already_submit).setVisibility(View.GONE);
                                viewHolder.getView(R.id.btn_submit).setBackgroundResource(R.drawable.bg_corner20_orange);
                            }
                        }


                        // The auxiliary upload button appears only when a local video exists and
                        // the server marks the row uploadable; otherwise a waiting tip replaces
                        // it.
                        if (auxiliarySaveVideo != null && bean.isCanupload()) {
                            // auxiliaryCode is a field shared by all rows and holds the code of
                            // the last bound uploadable row, so the click passes this row's own.
                            auxiliaryCode = bean.getVideo_code();
                            viewHolder.getView(R.id.btnAuxUpload).setOnClickListener(v -> {
                                // The lambda captures this row's bean and video, so each row's
                                // button uploads its own recording.
                                UploadActivity.startActivity(ExamActivity.this, auxiliarySaveVideo, mProjectId,bean.getVideo_code());
                            });
                            viewHolder.getView(R.id.btnAuxUpload).setVisibility(View.VISIBLE);
                            viewHolder.getView(R.id.btnAuxUpload).setClickable(true);
                            viewHolder.setText(R.id.btnAuxUpload, "辅机上传");
                            viewHolder.getView(R.id.btnWaitTip).setVisibility(View.GONE);
                        } else {
                            if (auxiliarySaveVideo != null) {
                                viewHolder.getView(R.id.btnAuxUpload).setVisibility(View.GONE);
                                viewHolder.getView(R.id.btnWaitTip).setVisibility(View.VISIBLE);
                                viewHolder.setText(R.id.btnWaitTip, "等待主机上传");
                            } else {
                                viewHolder.getView(R.id.btnAuxUpload).setVisibility(View.GONE);
                                viewHolder.getView(R.id.btnWaitTip).setVisibility(View.VISIBLE);
                                viewHolder.setText(R.id.btnWaitTip, "等待主机录制");
                            }
                        }
                        viewHolder.getView(R.id.btnWaitTip).setVisibility(View.GONE);
                    }
                }else{
                    // Outside auxiliary mode both auxiliary controls are hidden, because recycled
                    // holders may have shown them.
                    viewHolder.getView(R.id.btnWaitTip).setVisibility(View.GONE);
                    viewHolder.getView(R.id.btnAuxUpload).setVisibility(View.GONE);
                }
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.activity_mock_exam_item;
            }
        });

        // Attaching the adapter last ensures the layout manager and decoration are in place before
        // the first bind.
        mSubjectListView.setAdapter(mSubjectAdapter);
    }


    /**
     * 获取辅机端录制ok的视频
     */
    final VideoInfoModel getAuxiliarySaveVideoModel(final String auxiliaryCode){
        // Returns the first local record whose auxiliary code matches case-insensitively and whose
        // uid equals the current user; a null code or no match gives null.
        if (auxiliaryCode == null){
            return null;
        }
        VideoInfoModel retMode = null;
        List<VideoInfoModel> videoInfoList = LitePalHelper.getInstance().queryVideoInfo();
        if (null != videoInfoList && !videoInfoList.isEmpty()) {
            for (int i = 0; i < videoInfoList.size(); i++) {
                VideoInfoModel vModel = videoInfoList.get(i);
                // Consts.UID is checked for null before equalsIgnoreCase is called on it.
                if(auxiliaryCode.equalsIgnoreCase(vModel.getAuxiliaryCode())
                        && Consts.UID != null && Consts.UID.equalsIgnoreCase(vModel.getUid())){
                    retMode = vModel;
                    break;
                }
            }
        }
        return retMode;
    }

    /**
     * 判断本地是否存在当前用户主机录制的视频
     *
     * @param subjectCode
     * @return
     */
    final boolean hasMainLocalVideoExit(String subjectCode) {
        // The special FIND_ALL_MOCK_CODE widens the query to every record of the current type,
        // mock or normal, for this user.
        List<VideoInfoModel> videoInfoList = null;
        if (AlreadyRecordedActivity.FIND_ALL_MOCK_CODE.equals(subjectCode)) {
            videoInfoList = LitePalHelper.getInstance().queryVideoInfoByType(Consts.UID, mIsMock ? VideoInfoModel.TYPE_MOCK : VideoInfoModel.TYPE_NORMAL);
        } else {
            videoInfoList = LitePalHelper.getInstance().queryVideoInfoByTypeAndSubjectCode(Consts.UID, mIsMock ? VideoInfoModel.TYPE_MOCK : VideoInfoModel.TYPE_NORMAL, subjectCode);
        }
        if (null != videoInfoList && !videoInfoList.isEmpty()) {
            boolean hasExitCurVideo = false;
            for (int i = 0; i < videoInfoList.size(); i++) {
                VideoInfoModel vModel = videoInfoList.get(i);
                // Only main-device recordings count: auxiliary records, or records of another uid,
                // do not enable the submit button.
                if(!vModel.isAuxiliary()
                        && Consts.UID != null && Consts.UID.equalsIgnoreCase(vModel.getUid())){
                    hasExitCurVideo = true;
                    break;
                }
            }
            return hasExitCurVideo;
        }
        return false;
    }

    //find local code && videoCode
    final VideoInfoModel findLocalVideo(String videoCode){
        // Like getAuxiliarySaveVideoModel, but it filters by user in the query and does not guard
        // a null code.
        VideoInfoModel retMode = null;
        List<VideoInfoModel> videoInfoList = LitePalHelper.getInstance().queryVideoInfoByUID(Consts.UID);
        if (null != videoInfoList && !videoInfoList.isEmpty()) {
            for (int i = 0; i < videoInfoList.size(); i++) {
                if(videoCode.equalsIgnoreCase(videoInfoList.get(i).getAuxiliaryCode())){
                    retMode = videoInfoList.get(i);
                    break;
                }
            }
        }
        return retMode;
    }


    /**
     * The skill code from the scan extras that filterForCurCode keeps; null or empty leaves the
     * list unfiltered.
     */
    private String curSkillCodeForAux;
    /**
     * Filled from the intent, and changed by submit clicks and auxiliary row binds;
     * openAuxiliaryRecord and the upload screens receive whatever it holds when they are called.
     */
    String auxiliaryCode;


    /**
     * Depends on onClick having chosen mCurrSelecteModel; it does nothing outside auxiliary mode.
     */
    private void openAuxiliaryRecord() {
        if (AuxiliaryGlobal.getAuxiliaryMode()) {
            int duration = 0;
            try {
                // A zero duration here becomes 6 * 60 * 60 = 21,600, sixty times the 360 used by
                // the row buttons.
                duration = mCurrSelecteModel.getDurationNumber();
                if (duration == 0) {
                    //默认六小时,没有时限
                    duration = 6 * 60 * 60;
                }
            } catch (Exception e) {
                PLog.e("parse duration err :", e);
            }
            AuxiliaryRecordActivity.realStartActivity(this, duration, mIsMock, mMajorCode, mProjectId, mCurrSelecteModel, false,auxiliaryCode);
        }
    }


    /**
     * Each call to uploadSimulationStatus replaces this handle; onDestroy disposes whichever one
     * is held at that point.
     */
    private Disposable mUploadSimulation;

    /**
     * Posts the project id and major code on a new thread, with the result handled on the main
     * thread; it runs for each mock start or redo.
     */
    final void uploadSimulationStatus(final int projectId, final String majorCode) {
        PLog.i("uploadSimulationStatus enter");
        mUploadSimulation = Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("projectid", projectId + "");
                params.put("majorcode", majorCode);
                // Unlike loadingData, this call passes a parameter map and no mock flag.
                String res = HttpManager.getInstance().startRequest(Consts.URL_SUBMIT_STU_SIMULATION, ExamActivity.this, params, Consts.UID);
                emitter.onNext(res);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String response) throws Exception {
                        parseSimulationRsp(response);
                    }
                }, throwable -> parseSimulationRsp(""));
    }

    /**
     * Only logs the reply; errors arrive here as an empty string.
     */
    private void parseSimulationRsp(String simulationRspStr) {
        PLog.i("parseSimulationRsp simulationRspStr = " + simulationRspStr);

    }

    /**
     * Stops the countdown, hides its views, and shows the result panel only for success, completed
     * or failed status; any other status hides it.
     */
    private void dealExamTimerFinish(boolean isAllComplete) {
        // result //exam_status 4 全部已经完成
        if(null!=mExamTimer){
            // The timer may not exist if time was already over at the first fill.
            mExamTimer.cancel();
        }
        tv_remain_exam_time.setVisibility(View.GONE);
        iv_loading.setVisibility(View.GONE);
        ll_exam_head_tip.setVisibility(View.GONE);


        // Success and completed share the green result; failed shows red and redraws the rows.
        if (examStatus == ApplyExamModel.EXAM_STATUS_SUCCESS || examStatus == ApplyExamModel.EXAM_STATUS_COMPLETED) {
            iv_exam_result.setImageResource(R.drawable.icon_exam_complete);
            tv_exam_result.setTextColor(getResources().getColor(R.color.color_text_green));
            tv_exam_result.setText("恭喜你，考试完成");
        } else if (examStatus == ApplyExamModel.EXAM_STATUS_FAILED) {
            iv_exam_result.setImageResource(R.drawable.icon_exam_failed);
            tv_exam_result.setTextColor(getResources().getColor(R.color.color_text_red));
            tv_exam_result.setText("很抱歉，考试失败");
            if (null != mSubjectAdapter) {
                mSubjectAdapter.notifyDataSetChanged();
            }
        }


        //考试完成或失败时展示考试结果
        if (null != ll_exam_result) {
            if (examStatus == ApplyExamModel.EXAM_STATUS_SUCCESS || examStatus == ApplyExamModel.EXAM_STATUS_FAILED || examStatus == ApplyExamModel.EXAM_STATUS_COMPLETED) {
                ll_exam_result.setVisibility(View.VISIBLE);

            } else
                ll_exam_result.setVisibility(View.GONE);
        }
    }

    //当前录制是否最后一项录制了，根据其他录制完成的内容
    final boolean checkLastSubject() {
        // True when exactly one subject is not yet submitted (status 2); for example 4 skills with
        // 3 submitted give 4 - 3 = 1, so true.
        if (mSkillList != null && mSkillList.size() > 0) {
            int size = getAllSubmitedSize();
            PLog.i("mAlreadySubmitSize = " + size + ", mSkillList.size = " + mSkillList.size());
            return mSkillList.size() - size == 1;
        }

        return false;
    }


    /**
     * Starts as true and is overwritten by checkAllSubjectStatus in fillData before it is read.
     */
    private boolean mAllSubmit = true;

    /**
     * Set only by checkAllSubjectStatus; fillData reads it to hold back the result panel while an
     * upload is running.
     */
    private boolean mExsitUploadingItem = false;

    /**
     * True only when the list is non-empty and no item has status 0, 1, 3, 4 or 8; an empty or
     * null list gives false.
     */
    private boolean checkAllSubjectStatus() {
        // Each check starts afresh, so an item that has finished uploading no longer holds back
        // the result.
        mExsitUploadingItem = false;
        if (mSkillList != null && mSkillList.size() > 0) {
            for (StuSubjectResp.DataBean.SkillsBean skillsBean : mSkillList) {
                // The scan stops at the first open item, so [2, 0, 8] returns at the 0 and never
                // marks the upload at 8.
                if (skillsBean.getStatus() == 8) {
                    mExsitUploadingItem = true;
                    //有上传中的条目,我们需要等待
                    return false;
                }
                if (skillsBean.getStatus() == 0 || skillsBean.getStatus() == 3 || skillsBean.getStatus() == 4 || skillsBean.getStatus() == 1) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Counts status 2 only; statuses 11 and 12 are not counted as submitted.
     */
    private int getAllSubmitedSize() {
        if (mSkillList != null && mSkillList.size() > 0) {
            int num = 0;
            for (StuSubjectResp.DataBean.SkillsBean skillsBean : mSkillList) {
                if (skillsBean.getStatus() == 2) {
                    num++;
                }
            }
            return num;
        }
        return 0;
    }


    @Override
    public void onClick(View v) {

        // Fast repeated taps are dropped before any view is checked.
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (v == tvAuxiliaryRecord) {
            if (mCurrSelecteModel == null) {
                if (null != mSkillList
                        && !mSkillList.isEmpty()) {
                    // With no row tapped yet, the first skill is used as the auxiliary record
                    // target.
                    mCurrSelecteModel = mSkillList.get(0);
                }
            }
            openAuxiliaryRecord();
            return;
        }
        // The back arrow matches by id, while the auxiliary-record button matches by reference.
        if (v.getId() == R.id.iv_go_back) {
            finish();
        }
    }

    /**
     * Handle for the latest subject-list request; each loadingData call replaces it.
     */
    private Disposable disposable;

    @Override
    protected void onDestroy() {
        // Disposing stops callbacks from reaching views after the activity is gone.
        if (disposable != null) {
            disposable.dispose();
        }
        if (mUploadSimulation != null) {
            mUploadSimulation.dispose();
        }
        EventManager.unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread, so handlers can change rows and the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        PLog.i("onMessageEvent event = " + messageEvent);
        // Data is a plain subject code for type 3 and a VideoInfoModel JSON string for type 4.
        String jsonStr = messageEvent.getData();
        switch (messageEvent.getType()) {
            case 3:
                String subjectCode = jsonStr;
                PLog.i("onMessageEvent subjectCode = " + jsonStr);
                PLog.i("onMessageEvent mCurrSelecteModel = " + mCurrSelecteModel);
                // Type 3 marks the tapped subject as recorded (status 1) and redraws, but only if
                // the codes match.
                if (mCurrSelecteModel.getCode().equals(subjectCode)) {
                    mCurrSelecteModel.setStatus(1);
                    mSubjectAdapter.notifyDataSetChanged();
                }
                break;

            case 4:
                // Type 4 marks an upload as finished: the tapped row is redrawn at once, and any
                // other row is only updated in the data.
                VideoInfoModel videoInfo = JsonUtil.parseObject(jsonStr, VideoInfoModel.class);
                //考试主页-详情页的上传完成的消息提示
                if (videoInfo.getSubjectCode().equals(mCurrSelecteModel.getCode())) {
                    //直接刷新当前页面展示
                    mCurrSelecteModel.setStatus(2);
                    mSubjectAdapter.notifyDataSetChanged();
                } else {
                    //其他页面进行上传成功后的数据更新
                    updateSubjectStatus(videoInfo);
                }
                break;
            // Type 9 fetches the whole list again.
            case 9:
                loadingData();
                break;

            default:
                break;
        }
    }

    /**
     * Sets status 2 on the first row with the record's subject code and does not notify the
     * adapter; the change shows on the next bind or reload.
     */
    private void updateSubjectStatus(VideoInfoModel videoInfo) {
        if (mSkillList != null && mSkillList.size() > 0) {
            for (StuSubjectResp.DataBean.SkillsBean skillsBean : mSkillList) {
                if (skillsBean.getCode().equals(videoInfo.getSubjectCode())) {
                    skillsBean.setStatus(2);
                    return;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initView runs once because of its flag; loadingData runs on every resume, so returning
        // from the recording or upload screens refreshes the statuses.
        initView();
        loadingData();
    }

}
