/*
 * Shows the signed-in student's exam list and leads from a row's button to the exam screen through
 * a chain of gates. A list request runs off the main thread, paseExamRsp parses the reply, and
 * fillData binds one RecyclerView row per ApplyExamModel with status-driven buttons and a per-row
 * countdown. The start-exam path runs dealGoExamEvent, then an optional mock-exam prompt, a notice
 * fetch, a checkbox dialog and a start upload before ExamActivity opens. EventBus messages toggle
 * the signed-in layout, the face-auth flag and commitment status. An "auxiliary mode" flag
 * switches the list URL, hides personal panels and replaces the gate chain with a direct launch.
 */
package com.valmenix.fzai.exam.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmenix.fzai.exam.R;
import com.valmenix.fzai.exam.activity.ExamActivity;
import com.valmenix.fzai.exam.activity.ExamAdmitActivity;
import com.valmenix.fzai.exam.activity.ExamDetailActivity;
import com.valmenix.fzai.exam.activity.FaceAuthActivity;
import com.valmenix.fzai.exam.activity.LoginActivity;
import com.valmenix.fzai.exam.auxiliary.AuxiliaryGlobal;
import com.valmenix.fzai.exam.model.ApplyExamModel;
import com.valmenix.fzai.exam.model.BasicResponse;
import com.valmenix.fzai.exam.model.ExamNoticeResp;
import com.valmenix.fzai.exam.model.StudentExamResponse;
import com.valmenix.fzai.exam.qr.QRLoginImageView;
import com.valmenix.fzai.exam.test.DataHelper;
import com.valmenix.fzai.exam.test.FileUtils;
import com.valmenix.video.utils.PLog;
import com.mellario.video.framework.adapter.CommonAdapter;
import com.mellario.video.framework.adapter.CommonViewHolder;
import com.mellario.video.framework.base.BaseFragment;
import com.mellario.video.framework.db.LitePalHelper;
import com.mellario.video.framework.db.VideoInfoModel;
import com.mellario.video.framework.event.EventManager;
import com.mellario.video.framework.event.MessageEvent;
import com.mellario.video.framework.manager.DialogManager;
import com.mellario.video.framework.manager.HttpManager;
import com.mellario.video.framework.utils.Consts;
import com.mellario.video.framework.utils.JsonUtil;
import com.mellario.video.framework.utils.TimeUtils;
import com.mellario.video.framework.utils.ToastUtil;
import com.mellario.video.framework.view.DialogView;
import com.mellario.video.framework.view.DisplayUtil;
import com.mellario.video.framework.view.PeterTimeCountRefresh;
import com.mellario.video.framework.view.RoundCheckBox;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExamFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Form field names put into the request map by uploadStartExamEvent. The same keys carry the
     * project id, as a decimal string, and the major code to whichever start endpoint is chosen.
     */
    public static final String REQ_KEY_PROJECT_ID = "projectid";
    public static final String REQ_KEY_MAJOR_CODE = "majorcode";

    // region 私有变量

    private TextView tv_count_apply_college;
    private TextView tv_count_apply_subject;
    private TextView tv_count_complete_exam;
    private TextView tv_count_pass_exam;
    /**
     * The adapter is built by fillData. It stays null until the first successful load returns at
     * least one model.
     */
    private RecyclerView mExamListView;
    private View rl_exam_info, llScan;
    private View fDataFile;
    private View llExamInfo;
    private LinearLayout ll_no_login;
    private CommonAdapter<ApplyExamModel> mExamInfoAdapter;

    /**
     * Backing list for the adapter. paseExamRsp replaces it with whatever DataHelper returns, and
     * updateCommitmentStatus and checkAllExamEnd read it in place.
     */
    private List<ApplyExamModel> applyExamModels = new ArrayList<>();

    /**
     * Handle for the latest list load. onDestroy disposes it so a late reply cannot touch views
     * after the fragment is gone.
     */
    private Disposable disposable;
    private DialogView mLoadingView;
    private DialogView mMockExamView;

    private int[] chk_id = new int[]{R.id.chk1, R.id.chk2, R.id.chk3, R.id.chk4, R.id.chk5};
    private ArrayList<CompoundButton> tipsSelected = new ArrayList<>();

    private DialogView mBeforeTipView;
    /**
     * Countdowns keyed by adapter position, with at most one live timer per row. Binding a row
     * cancels the timer already stored at that position before storing a new one.
     */
    private SparseArray<PeterTimeCountRefresh> mTimerList = new SparseArray<>();

    /**
     * Disposables for the notice fetch and the start-exam upload. Both are disposed in onDestroy
     * alongside the list load.
     */
    private Disposable mMajorNoticeDis;
    private Disposable mUploadDisposable;

    /**
     * Gate for starting a real exam. Only message type 8 sets it and type 2 clears it, so it
     * starts false for every new fragment.
     */
    private boolean mAlreadyFaceAuth = false;
    /**
     * Checkboxes of the most recent notice dialog. It is rebuilt on every dialog, so hasAllCheck
     * only ever inspects the dialog currently shown.
     */
    private List<RoundCheckBox> allKnownCheckList;
    // endregion

    // region 生命周期

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers onMessageEvent. The matching unregister is in onDestroy, so messages keep
        // arriving while the fragment is not visible.
        EventManager.register(this);
    }

    @Override
    public void onDestroy() {
        // Each pending request is disposed before the fragment dies, so its main-thread callback
        // never runs against detached views or dialogs.
        if (disposable != null) {
            disposable.dispose();
        }
        if(mUploadDisposable != null){
            mUploadDisposable.dispose();
        }
        if (mMajorNoticeDis != null) {
            mMajorNoticeDis.dispose();
        }
        // Cancelling the row timers matters here: a timer finishing later would call loadingData
        // on a destroyed fragment.
        stopTimerList();

        EventManager.unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before returning the view, because it also may start the first list
        // load, which needs mLoadingView and the row views already looked up.
        View mContentView = inflater.inflate(R.layout.fragment_exam, null, false);
        initView(mContentView);
        test(mContentView);
        return mContentView;
    }

    private void test(View mContentView) {
        mContentView.findViewById(R.id.reset).setOnClickListener(view -> reset());
    }

    private void reset() {
    }

    // endregion

    // region 公共方法
    public void refresh(){
        // Public entry for the host to force a reload. It goes through the same loading dialog and
        // parse path as every other load.
        loadingData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
    // endregion

    // region 私有方法
    private void loadingData() {

        // The loading dialog is shown here and hidden at the top of paseExamRsp, which both the
        // success and error callbacks reach.
        DialogManager.getInstance().show(mLoadingView);

        PLog.i("loadingData enter");
        // The blocking HTTP call runs on a fresh thread and its result is delivered on the main
        // thread. Any exception is mapped to an empty string, so paseExamRsp treats a failed
        // request exactly like an empty reply.
        disposable = Observable.create((ObservableOnSubscribe<String>) emitter -> {
            String serverExamRsp = HttpManager.getInstance().startRequest(getListDataUrl(), getActivity(), null,Consts.UID);

            // RxJava 2 does not accept null in onNext and turns it into an error. A null response
            // therefore also ends in paseExamRsp("").
            emitter.onNext(serverExamRsp);
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(examRspStr -> paseExamRsp(examRspStr), throwable -> paseExamRsp(""));
    }

    /**
     * Toasts the raw reply with a fixed suffix, then reloads the list so the screen matches the
     * server again.
     */
    private void parseResetRsp(String resetRspStr) {
        PLog.i(resetRspStr);
        String tips = resetRspStr + " 刷新当前页面数据";
        ToastUtil.showTextToast(getContext(), tips);

        loadingData();
    }

    private String getListDataUrl() {
        // The endpoint follows the global auxiliary flag at call time. Toggling the flag changes
        // which list the next load fetches.
        return AuxiliaryGlobal.getAuxiliaryMode() ? Consts.URL_AUXILIARY_STU_EXAM_LIST : Consts.URL_STU_EXAM_LIST;
    }

    private void paseExamRsp(String examRspStr) {
        // Hiding first guarantees the dialog closes on every outcome, including the empty-string
        // failure path.
        DialogManager.getInstance().hide(mLoadingView);
        PLog.i("paseExamRsp examRspStr = " + examRspStr);

        // These two panels depend only on the mode, not on the reply, so they are set even when
        // the request failed.
        if (AuxiliaryGlobal.getAuxiliaryMode()) {
            fDataFile.setVisibility(View.GONE);
            llExamInfo.setVisibility(View.GONE);
        } else {
            fDataFile.setVisibility(View.VISIBLE);
            llExamInfo.setVisibility(View.VISIBLE);
        }

        // An empty string is the failure marker used by the error callback. In that case nothing
        // below runs and the previous list stays on screen.
        if (!TextUtils.isEmpty(examRspStr)) {
            StudentExamResponse response = JsonUtil.parseObject(examRspStr, StudentExamResponse.class);
            // The scan entry is only revealed after a successful reply in auxiliary mode. It
            // starts hidden in initView.
            if (response != null && response.isSuccess()) {
                StudentExamResponse.ExamInfo examInfo = response.getData();
                if (AuxiliaryGlobal.getAuxiliaryMode()) {
                    llScan.setVisibility(View.VISIBLE);
                } else {
                    llScan.setVisibility(View.GONE);
                }
                if (examInfo != null) {
                    applyExamModels.clear();
                    // The list is cleared and then replaced by the converter's return value. Every
                    // later reader must use the field, not an old reference.
                    applyExamModels = DataHelper.convertRespToExamModels(examInfo, applyExamModels);

                    // With zero models fillData is skipped, so the counters and rows from an
                    // earlier load remain as they were.
                    if (applyExamModels.size() > 0) {
                        fillData();
                    }
                }
            } else {
                // On a non-success reply the body is parsed again as a BasicResponse. Only code -3
                // has an effect: it posts a type-7 MessageEvent carrying the response data. Any
                // other code is ignored here.
                BasicResponse basicResponse = JsonUtil.parseObject(examRspStr, BasicResponse.class);
                if(basicResponse != null){
                    if(basicResponse.getCode() == -3){
                        MessageEvent updateEvent = new MessageEvent(7);
                        updateEvent.setData(basicResponse.getData());
                        EventManager.post(updateEvent);
                    }
                }
            }
        }
    }

    private void initView(View mContentView) {
        tv_count_apply_college = mContentView.findViewById(R.id.tv_count_apply_college);
        tv_count_apply_subject = mContentView.findViewById(R.id.tv_count_apply_subject);
        tv_count_complete_exam = mContentView.findViewById(R.id.tv_count_complete_exam);
        tv_count_pass_exam = mContentView.findViewById(R.id.tv_count_pass_exam);
        mExamListView = mContentView.findViewById(R.id.mExamListView);
        rl_exam_info = mContentView.findViewById(R.id.rl_exam_info);
        ll_no_login = mContentView.findViewById(R.id.ll_no_login);
        TextView tv_go_login = mContentView.findViewById(R.id.tv_go_login);

        // One loading dialog is built per view and reused by loadingData, paseExamRsp,
        // uploadStartExamEvent and parseUploadMockRsp.
        mLoadingView = DialogManager.getInstance().initView(getActivity(), R.layout.dialog_loading_new, Gravity.CENTER);
        fDataFile = mContentView.findViewById(R.id.ll_data_file);
        llExamInfo = mContentView.findViewById(R.id.llExamInfo);

        tv_go_login.setOnClickListener(this);

        llScan = mContentView.findViewById(R.id.llScan);
        // Hidden until paseExamRsp sees a successful reply in auxiliary mode.
        llScan.setVisibility(View.GONE);
        llScan.setOnClickListener(view -> {
            // The cast below needs an Activity context. With any other context the click does
            // nothing.
            if (getContext() instanceof Activity) {
                if (ContextCompat.checkSelfPermission(getActivity(), permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                    // The permission request is made on the activity, so its result goes to the
                    // activity. The toast fires immediately, whatever the user then answers.
                    ActivityCompat.requestPermissions(getActivity(), permissions, MY_PERMISSIONS_REQUEST_CODE);
                    ToastUtil.showTextToast(getContext(), "缺少必要的相机权限，请在设置中开启权限后再次打开app");

                } else {
                    // Started from the activity, so the scan result reaches the activity's
                    // onActivityResult under QRLoginImageView.REQUEST_CODE, not this fragment.
                    Intent intent = new Intent(getContext(), CaptureActivity.class);
                    ((Activity) getContext()).startActivityForResult(intent, QRLoginImageView.REQUEST_CODE);
                }
            }
        });

        // An empty UID means no signed-in user, so no request is made and the no-login layout
        // stays as inflated.
        if (!TextUtils.isEmpty(Consts.UID)) {
            loadingData();
        }
    }
    private static final int MY_PERMISSIONS_REQUEST_CODE = 100001;
    /**
     * Only CAMERA is requested. The scan click checks permissions[0] alone.
     */
    String[] permissions = {
            Manifest.permission.CAMERA,

    };
    /**
     * Rebuilds the whole adapter on every successful non-empty load. Row timers from a previous
     * adapter are not cancelled here.
     */
    private void fillData() {
        ll_no_login.setVisibility(View.GONE);
        // The four summary counters come from the first model only. For example, a first model
        // with schoolcount 0 and majorcount 1 shows "0" and "1", whatever later models hold.
        tv_count_apply_college.setText(applyExamModels.get(0).getSchoolcount() + "");
        tv_count_apply_subject.setText(applyExamModels.get(0).getMajorcount() + "");
        tv_count_complete_exam.setText(applyExamModels.get(0).getCompleteExamCount() + "");
        tv_count_pass_exam.setText(applyExamModels.get(0).getPassexamcount() + "");

        mExamListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mExamInfoAdapter = new CommonAdapter<>(applyExamModels, new CommonAdapter.OnBindDataListener<ApplyExamModel>() {
            @Override
            public void onBindViewHolder(final ApplyExamModel model, final CommonViewHolder viewHolder, int viewType, final int position) {
                // RecyclerView reuses holders, so every view property one branch below changes
                // must be set again on each bind. Otherwise a recycled row keeps the previous
                // row's state.
                viewHolder.setText(R.id.tv_school_name, model.getCollegeName());
                viewHolder.setText(R.id.tv_subject_name, model.getSubExamInfo());
                viewHolder.setText(R.id.tv_subject_type, model.getSubject());
                viewHolder.setImageUrl(getActivity(), R.id.iv_shcool_icon, model.getCollegeLogo());

                // Restores views that a recycled holder may still have hidden.
                viewHolder.getView(R.id.tv_school_name).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.iv_shcool_icon).setVisibility(View.VISIBLE);

                // The remaining-time text is computed once per bind. Only the countdown branch
                // keeps it updating afterwards.
                String remainText = TimeUtils.calculateRemainTime(TimeUtils.convertDateLong(model.getExamTime()), System.currentTimeMillis());
                PLog.i("remainText = " + remainText);
                if (!AuxiliaryGlobal.getAuxiliaryMode()) {
                    viewHolder.getView(R.id.ll_date_return).setVisibility(View.VISIBLE);
                    viewHolder.setText(R.id.tv_test_time, String.format("距离考试时间结束还有 %S ", remainText));
                } else {
                    viewHolder.getView(R.id.ll_date_return).setVisibility(View.GONE);
                }

                // The mock-exam link appears only for ready, continuing or not-started exams whose
                // model has showsimulation set. The auxiliary block further down hides it again
                // regardless.
                if (((model.getCurrExamStatus() == ApplyExamModel.EXAM_STATUS_READY ) || (model.getCurrExamStatus() == ApplyExamModel.EXAM_STATUS_CONTINUE ) || (model.getCurrExamStatus() == ApplyExamModel.EXAM_STATUS_NOT_START )) && model.showsimulation) {
                    viewHolder.getView(R.id.tv_go_mock_test).setVisibility(View.VISIBLE);
                    viewHolder.getView(R.id.iv_go_mock_test).setVisibility(View.VISIBLE);
                } else {
                    viewHolder.getView(R.id.tv_go_mock_test).setVisibility(View.GONE);
                    viewHolder.getView(R.id.iv_go_mock_test).setVisibility(View.GONE);
                }

                // Defaults for the main button before the status branches. A status matching none
                // of the branches keeps "去考试" and a visible button.
                viewHolder.setText(R.id.tv_btn_text, "去考试");
                viewHolder.getView(R.id.btn_go_test).setVisibility(View.VISIBLE);

                viewHolder.getView(R.id.tv_go_mock_test).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The status is re-checked at click time, so a row bound as ready but
                        // since ended shows a toast instead of opening a mock exam.
                        if ((model.getCurrExamStatus() == ApplyExamModel.EXAM_STATUS_READY ) || (model.getCurrExamStatus() == ApplyExamModel.EXAM_STATUS_CONTINUE ) || (model.getCurrExamStatus() == ApplyExamModel.EXAM_STATUS_NOT_START )) {
                            ExamActivity.startActivity(getActivity(), true, model.getProjectid(), model.getMajorCode());
                        } else {
                            ToastUtil.showTextToast(getActivity(), "考试已结束，无法参加模拟考");
                        }
                    }
                });

                viewHolder.getView(R.id.tv_exam_detail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ExamDetailActivity.startActivity(getActivity(), model.getProjectid(), model.getMajorCode());
                    }
                });

                // setOnClickListener makes a view clickable, so the status branches that call
                // setClickable(false) must run after this line to keep the button inert.
                viewHolder.getView(R.id.btn_go_test).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In auxiliary mode the button bypasses dealGoExamEvent entirely: no
                        // face-auth, commitment or notice checks. It passes the model's isMock
                        // flag and a trailing true.
                        if (AuxiliaryGlobal.getAuxiliaryMode()) {
                            ExamActivity.startActivity(getActivity(), model.isMock, model.getProjectid(), model.getMajorCode(), true);
                        } else {
                            dealGoExamEvent(model);
                        }
                    }
                });

                viewHolder.getView(R.id.tv_before_admit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ExamAdmitActivity.startActivity(getActivity(), model.getProjectid());
                    }
                });

                // The pre-exam commitment link shows only on title rows whose commitment is still
                // unsubmitted. hideViewForAuxiliary repeats this decision and overrides it in
                // auxiliary mode.
                if (model.getTitleType() == ApplyExamModel.TYPE_TITLE) {
                    if (model.getCommitment() == ApplyExamModel.COMMIT_STATUS_UNSUBMIT) {
                        viewHolder.getView(R.id.tv_before_admit).setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.getView(R.id.tv_before_admit).setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.getView(R.id.tv_before_admit).setVisibility(View.GONE);
                }

                // Each status sets the button label, the tick icon, the background, clickability
                // and the countdown row together. Success, end and not-started rows are made
                // non-clickable, while completed rows stay clickable.
                if (model.getCurrExamStatus() == ApplyExamModel.EXAM_STATUS_SUCCESS) {//考试成功
                    viewHolder.setText(R.id.tv_btn_text, "考试成功");
                    viewHolder.getView(R.id.iv_ok).setVisibility(View.VISIBLE);
                    viewHolder.getView(R.id.btn_go_test).setClickable(false);
                    viewHolder.getView(R.id.ll_date_return).setVisibility(View.GONE);
                    viewHolder.getView(R.id.btn_go_test).setBackgroundResource(R.drawable.bg_corner20_green);
                } else if (model.getCurrExamStatus() == ApplyExamModel.EXAM_STATUS_END) {//考试结束
                    viewHolder.setText(R.id.tv_btn_text, "考试结束");
                    viewHolder.getView(R.id.iv_ok).setVisibility(View.GONE);
                    viewHolder.getView(R.id.btn_go_test).setClickable(false);
                    viewHolder.getView(R.id.ll_date_return).setVisibility(View.GONE);
                    viewHolder.getView(R.id.btn_go_test).setBackgroundResource(R.drawable.bg_corner20_gray);
                } else if (model.getCurrExamStatus() == ApplyExamModel.EXAM_STATUS_NOT_START) {
                    viewHolder.setText(R.id.tv_btn_text, "考试未开始");
                    viewHolder.getView(R.id.iv_ok).setVisibility(View.GONE);
                    viewHolder.getView(R.id.btn_go_test).setClickable(false);
                    viewHolder.getView(R.id.ll_date_return).setVisibility(View.GONE);
                    viewHolder.getView(R.id.btn_go_test).setBackgroundResource(R.drawable.bg_corner20_gray);
                }else if (model.getCurrExamStatus() == ApplyExamModel.EXAM_STATUS_COMPLETED) {//考试完成
                    viewHolder.setText(R.id.tv_btn_text, "考试完成");
                    viewHolder.getView(R.id.ll_date_return).setVisibility(View.GONE);
                    viewHolder.getView(R.id.iv_ok).setVisibility(View.VISIBLE);
                    viewHolder.getView(R.id.btn_go_test).setClickable(true);
                    viewHolder.getView(R.id.btn_go_test).setBackgroundResource(R.drawable.bg_corner20_green);
                } else if (model.getCurrExamStatus() == ApplyExamModel.EXAM_STATUS_FAILED) {//考试失败
                    viewHolder.setText(R.id.tv_btn_text, "考试失败");
                    viewHolder.getView(R.id.iv_ok).setVisibility(View.GONE);
                    viewHolder.getView(R.id.ll_date_return).setVisibility(View.GONE);
                    viewHolder.getView(R.id.btn_go_test).setBackgroundResource(R.drawable.bg_corner20_gray);
                } else if (model.getCurrExamStatus() == ApplyExamModel.EXAM_STATUS_READY) {//未考试
                    viewHolder.setText(R.id.tv_btn_text, "去考试");
                    viewHolder.getView(R.id.iv_ok).setVisibility(View.GONE);
                    viewHolder.getView(R.id.btn_go_test).setBackgroundResource(R.drawable.bg_corner20_orange);
                    viewHolder.getView(R.id.btn_go_test).setClickable(true);
                    viewHolder.getView(R.id.ll_date_return).setVisibility(View.VISIBLE);
                    // A ready exam still hides its button when showexam is false. The auxiliary
                    // block below shows it again in that mode.
                    if(!model.showexam){
                        viewHolder.getView(R.id.btn_go_test).setVisibility(View.GONE);
                    }else{
                        viewHolder.getView(R.id.btn_go_test).setVisibility(View.VISIBLE);
                    }
                } else if (ApplyExamModel.EXAM_STATUS_CONTINUE == model.getCurrExamStatus()) {//考试中
                    viewHolder.setText(R.id.tv_btn_text, "继续考试");
                    viewHolder.getView(R.id.iv_ok).setVisibility(View.GONE);
                    viewHolder.getView(R.id.btn_go_test).setBackgroundResource(R.drawable.bg_corner20_orange);
                    viewHolder.getView(R.id.btn_go_test).setClickable(true);
                    viewHolder.getView(R.id.ll_date_return).setVisibility(View.VISIBLE);
                    // Only status 1 gets a live countdown. The remaining time can be negative if
                    // the exam end time has already passed; the timer is then built but not
                    // started, as it would finish at once and reload the list into this row again.
                    long mTimeLong = TimeUtils.convertDateLong(model.getExamTime()) - System.currentTimeMillis();
                    // A rebinding of the same position, such as after notifyDataSetChanged,
                    // cancels and drops the old countdown, so two timers never write into one
                    // holder.
                    PeterTimeCountRefresh timerRefresh = mTimerList.get(position);
                    if (timerRefresh != null) {
                        timerRefresh.cancel();
                        mTimerList.remove(position);
                    }
                    // The tick interval is 1000 ms. For example, an end time 90 s away gives
                    // mTimeLong = 90000 and about 90 progress callbacks.
                    timerRefresh = new PeterTimeCountRefresh(mTimeLong, 1000L);
                    mTimerList.append(position, timerRefresh);
                    timerRefresh.setOnTimerProgressListener(new PeterTimeCountRefresh.OnTimerProgressListener() {
                        @Override
                        public void onTimerProgress(long timeLong) {
                            // The tick writes into the holder captured at bind time. If that
                            // holder is later recycled for another row, the text lands in
                            // whichever row now uses it.
                            String text = TimeUtils.parseDuration2(timeLong);
                            PLog.i("onTimerProgress timeLong = " + timeLong + ", text = " + text);
                            String totalText = String.format("距离考试时间结束还有 %S ", text);
                            viewHolder.setText(R.id.tv_test_time, totalText);
                        }
                    });
                    timerRefresh.setOnTimerFinishListener(new PeterTimeCountRefresh.OnTimerFinishListener() {
                        @Override
                        public void onTimerFinish() {
                            PLog.i("onTimerFinish enter");
                            // When the countdown reaches zero the list is reloaded, so the
                            // server's new status replaces the "continue" row.
                            loadingData();
                        }
                    });
                    if (mTimeLong > 0) {
                        timerRefresh.start();
                    }
                }

                // These auxiliary overrides run after the status branches so they win. For
                // example, a ready model with showexam false still gets a visible, possibly
                // disabled, button here.
                if (AuxiliaryGlobal.getAuxiliaryMode()) {
                    viewHolder.getView(R.id.ll_date_return).setVisibility(View.GONE);
                }

                if (AuxiliaryGlobal.getAuxiliaryMode()) {
                    viewHolder.getView(R.id.btn_go_test).setVisibility(View.VISIBLE);
                    viewHolder.getView(R.id.tv_go_mock_test).setVisibility(View.GONE);
                    viewHolder.getView(R.id.btn_go_test).setEnabled(model.opt_enable);
                    // The label comes from the model in this mode, and "录制详情" is used when
                    // opt_text is null. setEnabled, unlike setClickable, also controls the
                    // button's enabled state.
                    viewHolder.setText(R.id.tv_btn_text, model.opt_text == null ? "录制详情" : model.opt_text);
                }

                hideViewForAuxiliary(viewHolder, model);

                // The last row gets 55 dp of bottom padding and every other row gets 0. The
                // explicit reset stops a recycled last-row holder from carrying the padding to a
                // middle row.
                if(position == applyExamModels.size() - 1 && getActivity() != null){
                    viewHolder.getView(R.id.rlRoot).setPadding(0,0,0, DisplayUtil.dp2px(getActivity(),55));
                }else{
                    viewHolder.getView(R.id.rlRoot).setPadding(0,0,0,0);
                }
            }

            // In auxiliary mode ll_test and the commitment link are hidden. Otherwise the
            // commitment link follows the same title-row and unsubmitted rule as above.
            private void hideViewForAuxiliary(CommonViewHolder viewHolder, ApplyExamModel model) {
                if (AuxiliaryGlobal.getAuxiliaryMode()) {
                    viewHolder.setVisibility(R.id.ll_test, View.GONE);
                    viewHolder.setVisibility(R.id.tv_before_admit, View.GONE);
                } else {
                    if (model.getTitleType() == ApplyExamModel.TYPE_TITLE) {
                        if (model.getCommitment() == ApplyExamModel.COMMIT_STATUS_UNSUBMIT) {
                            viewHolder.getView(R.id.tv_before_admit).setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.getView(R.id.tv_before_admit).setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.getView(R.id.tv_before_admit).setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.fragment_exam_item;
            }
        });
        mExamListView.setAdapter(mExamInfoAdapter);
    }

    /**
     * 1、是否已完成人脸识别；未完成，去人脸识别流程；
     * 2、是否已完成承诺书；未完成，去承诺书流程；
     * 3、是否已考 考试中 ，继续考；已考，考试完成；
     *
     * @param model
     */
    private void dealGoExamEvent(ApplyExamModel model) {
        // The checks run in a fixed order. Without face auth nothing else is checked. A failed
        // exam then goes straight to ExamActivity, even with an unsubmitted commitment. Ended,
        // successful and not-started statuses fall through every branch and do nothing.
        PLog.i("dealGoExamEvent model = " + model);
        if (!mAlreadyFaceAuth) {
            ToastUtil.showTextToastById(getActivity(), R.string.tip_jump_face_auth);
            // Opens the face-auth screen. The flag only becomes true when a type-8 message arrives
            // later, so the user must tap the button again afterwards.
            FaceAuthActivity.startFaceActivity(getActivity());
        } else if (ApplyExamModel.EXAM_STATUS_FAILED == model.getCurrExamStatus()) {
            //考试失败
            ExamActivity.startActivity(getActivity(), false, model.getProjectid(), model.getMajorCode());
        } else if (model.getCommitment() == ApplyExamModel.COMMIT_STATUS_UNSUBMIT) {
            // Blocks continuing, completed and ready exams alike until the commitment is
            // submitted, which a type-5 message records.
            ToastUtil.showTextToast(getActivity(), "请先签署考试承诺书");
        } else {
            if (ApplyExamModel.EXAM_STATUS_CONTINUE == model.getCurrExamStatus()
                    || ApplyExamModel.EXAM_STATUS_COMPLETED == model.getCurrExamStatus() ) {
                //考试中
                ExamActivity.startActivity(getActivity(), false, model.getProjectid(), model.getMajorCode());
            } else if (model.getCurrExamStatus() == ApplyExamModel.EXAM_STATUS_READY) {//未考试
                // 清除本地数据
                clearLocalData(model);
                // For a ready exam, local recordings are deleted before either prompt, so they are
                // gone even if the user then cancels. A model with no mock exam taken gets the
                // warning dialog first; otherwise the notice is fetched directly.
                if (model.getSimulation() == ApplyExamModel.SIMU_STATUS_NOT) {
                    //没有模拟考，弹窗询问
                    createMockExamDialog(model);
                } else {
                    //请求考试通知
                    requestBeforeExamNotice(model);
                }
            }
        }
    }

    private void clearLocalData(ApplyExamModel model) {
        // Removes every stored recording for this user and major code: the video file, its
        // thumbnail and its database row. A null or empty query result deletes nothing.
        List<VideoInfoModel> tmpSaveList = LitePalHelper.getInstance().queryVideoInfoByMajorcode(Consts.UID, model.getMajorCode());
        if (tmpSaveList != null && tmpSaveList.size() > 0) {
            for (VideoInfoModel videoModel : tmpSaveList) {
                FileUtils.deleteFile(videoModel.getPath());
                FileUtils.deleteFile(videoModel.getThumpImg());

                // The row is deleted by path after the files, so a record only disappears once the
                // deletions have been attempted.
                LitePalHelper.getInstance().deleteVideoInfoByPath(videoModel.getPath());
            }
            PLog.i("clearLocalData complete");
        }
    }
    // endregion

    // region 事件处理
    @Override
    public void onClick(View v) {
        // Only the go-to-login link is routed here. Other views use their own listeners.
        switch (v.getId()) {
            case R.id.tv_go_login:
                LoginActivity.startActivity(getActivity());
                break;
        }
    }
    // endregion

    // region EventBus订阅事件

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        PLog.i("onMessageEvent event = " + messageEvent);
        // Handled on the main thread because each case touches views. Type 1 shows the exam panel
        // and reloads. Type 2 shows the no-login panel, clears the face-auth flag and stops every
        // countdown. Type 8 sets the face-auth flag. Type 5 marks a commitment submitted.
        switch (messageEvent.getType()) {
            case 1:
                rl_exam_info.setVisibility(View.VISIBLE);
                ll_no_login.setVisibility(View.GONE);
                loadingData();
                break;
            case 2:
                rl_exam_info.setVisibility(View.GONE);
                ll_no_login.setVisibility(View.VISIBLE);
                mAlreadyFaceAuth = false;
                stopTimerList();
                break;
            case 8:
                mAlreadyFaceAuth = true;
                break;
            case 5:
                // The payload must be a decimal project id. A non-numeric string makes
                // Integer.parseInt throw NumberFormatException inside the handler.
                int projectId = Integer.parseInt(messageEvent.getData());
                updateCommitmentStatus(projectId);
            default:
                break;
        }
    }

    // endregion

    private void stopTimerList() {
        // Iterates by index with keyAt because keys are adapter positions and need not be
        // contiguous, for example {0, 3}. All timers are cancelled and then the map is emptied.
        if (mTimerList == null) {
            return;
        }
        int listSize = mTimerList.size();
        for (int i = 0; i < listSize; i++) {
            CountDownTimer timer = mTimerList.get(mTimerList.keyAt(i));
            if (timer != null) {
                timer.cancel();
            }
        }
        mTimerList.clear();
    }


    @Override
    public void onResume() {
        // Every resume reloads the list while a user id is set, so returning from the exam or
        // face-auth screen shows fresh statuses.
        if (!TextUtils.isEmpty(Consts.UID)) {
            loadingData();
        }
        super.onResume();
    }


    private void updateCommitmentStatus(int projectId) {

        // Returning early on an empty list also avoids touching the adapter, which does not exist
        // until fillData has run.
        if (applyExamModels.size() <= 0) {
            return;
        }

        for (ApplyExamModel applyExamModel : applyExamModels) {
            // Only the first model with this project id is updated. Title rows and other rows of
            // the same project keep their previous commitment value.
            if (applyExamModel.getProjectid() == projectId) {
                applyExamModel.setCommitment(ApplyExamModel.COMMIT_STATUS_SUBMITED);
                break;
            }
        }

        // A full rebind redraws the commitment links and rebuilds the countdown of each continuing
        // row.
        mExamInfoAdapter.notifyDataSetChanged();
    }


    private void mockData() {
        ApplyExamModel model = null;
        for (int i = 0; i < 2; i++) {
            model = new ApplyExamModel();
            model.setCollegeName("浙江音乐学院");
            model.setSubExamInfo("浙江音乐学院全日制本科部分专业考试（初试）_" + i);
            model.setSubject("音乐学（师范）（钢琴与声乐）_" + i);
            model.setApplyInfo("这是报考详情_" + i);
            model.setAdmitCommitment("这是考前承诺书_" + i);
            model.setExamTime("2020-03-31##2020-04-03");
            model.setCurrExamStatus(ApplyExamModel.EXAM_STATUS_READY);
            if (i == 0) {
                model.setTitleType(ApplyExamModel.TYPE_TITLE);
                model.setSimulation(ApplyExamModel.SIMU_STATUS_READY);
                model.setCompleteExamCount(1);
                model.setMajorcount(1);
                model.setPassexamcount(0);
                model.setSchoolcount(0);
            }

            applyExamModels.add(model);
        }

        for (int i = 0; i < 2; i++) {
            model = new ApplyExamModel();
            model.setCollegeName("武昌工学院");
            model.setSubExamInfo("武昌工学院全日制本科部分专业考试（初试）_" + i);
            model.setSubject("摄影_" + i);
            model.setApplyInfo("这是报考详情_" + i);
            model.setAdmitCommitment("这是考前承诺书_" + i);
            model.setExamTime("2020-03-31##2020-04-03");
            model.setCurrExamStatus(ApplyExamModel.EXAM_STATUS_FAILED);
            if (i == 0) {
                model.setTitleType(ApplyExamModel.TYPE_TITLE);
            }

            applyExamModels.add(model);
        }

        for (int i = 0; i < 2; i++) {
            model = new ApplyExamModel();
            model.setCollegeName("北京电影");
            model.setSubExamInfo("北京电影全日制本科部分专业考试（初试）_" + i);
            model.setSubject("摄影_" + i);
            model.setApplyInfo("这是报考详情_" + i);
            model.setAdmitCommitment("这是考前承诺书_" + i);
            model.setExamTime("2020-03-31##2020-04-03");
            model.setCurrExamStatus(ApplyExamModel.EXAM_STATUS_COMPLETED);
            if (i == 0) {
                model.setTitleType(ApplyExamModel.TYPE_TITLE);
            }

            applyExamModels.add(model);
        }
    }

    private void createMockExamDialog(ApplyExamModel model) {
        // The dialog is rebuilt on every call and stored in the field, so its button listeners
        // hide the dialog instance they were built with.
        mMockExamView = DialogManager.getInstance().initView(getActivity(), R.layout.dialog_mock_tip, Gravity.CENTER);
        TextView description = mMockExamView.findViewById(R.id.tv_update_desc);
        description.setText("您还没有完成过模拟考，强烈建议先进行模拟考， 熟悉考试流程。");

        TextView confirm = mMockExamView.findViewById(R.id.tv_confirm);
        confirm.setText("直接考试");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PLog.i("createTokenInvalidDialog confirm");
                DialogManager.getInstance().hide(mMockExamView);

                // Choosing to skip the mock exam continues with the same notice fetch that a model
                // with a mock exam reaches directly.
                requestBeforeExamNotice(model);
            }
        });

        TextView cancel = mMockExamView.findViewById(R.id.tv_cancel);
        cancel.setText("暂不考试");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PLog.i("createTokenInvalidDialog cancel");
                DialogManager.getInstance().hide(mMockExamView);
            }
        });

        DialogManager.getInstance().show(mMockExamView);
    }

    private void createBeforeExamTipDialog(ApplyExamModel model, List<String> noticeList) {
        // The dialog is rebuilt per call and filled with one checkbox per notice from the server.
        // allKnownCheckList is replaced so only these boxes are checked on confirm.
        mBeforeTipView = DialogManager.getInstance().initView(getActivity(), R.layout.dialog_before_exam_tip, Gravity.CENTER);

        TextView confirm = mBeforeTipView.findViewById(R.id.tv_confirm);

        LinearLayout checkBoxContainer = mBeforeTipView.findViewById(R.id.ll_checkbox);
        checkBoxContainer.removeAllViews();
        allKnownCheckList = new ArrayList<>();
        for (String notice : noticeList) {
            RoundCheckBox roundCheckBox = (RoundCheckBox) LayoutInflater.from(getContext()).inflate(R.layout.notice_check_layout, checkBoxContainer, false);
            LinearLayout.LayoutParams checkLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each checkbox is full width with a 10 dp bottom margin, converted to pixels for the
            // current display.
            checkLP.bottomMargin = DisplayUtil.dp2px(getContext(), 10);
            roundCheckBox.setLayoutParams(checkLP);

            roundCheckBox.setText(notice);
            checkBoxContainer.addView(roundCheckBox);
            allKnownCheckList.add(roundCheckBox);
        }


        confirm.setText("直接考试");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PLog.i("createBeforeExamTipDialog confirm");
                // The start upload is sent only when every notice is ticked. With zero notices
                // hasAllCheck is true and the upload starts at once.
                if (hasAllCheck()) {
                    DialogManager.getInstance().hide(mBeforeTipView);
                    uploadStartExamEvent(model.getProjectid(), model.getMajorCode(),false);
                } else {
                    ToastUtil.showTextToast(getActivity(), "请确认已勾选所有须知");
                }
            }
        });

        TextView cancel = mBeforeTipView.findViewById(R.id.tv_cancel);
        cancel.setText("暂不考试");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PLog.i("createBeforeExamTipDialog cancel");
                DialogManager.getInstance().hide(mBeforeTipView);
            }
        });

        DialogManager.getInstance().show(mBeforeTipView);
    }

    private boolean hasAllCheck() {
        // Returns true for a null or empty list. It returns false at the first unchecked box.
        if(allKnownCheckList != null){
            for(RoundCheckBox checkBox : allKnownCheckList){
                if(!checkBox.isChecked()){
                    return false;
                }
            }
        }

        return true;
    }

    private void requestBeforeExamNotice(ApplyExamModel model) {
        mMajorNoticeDis = Observable.create((ObservableOnSubscribe<String>) e -> {
            // The ids travel in the query string, and the request map is null. For example,
            // projectid 12 and majorcode "A01" give "?projectid=12&majorcode=A01".
            String serverUrl = Consts.URL_SUBMIT_STU_MAJOR_NOTICE + String.format("?projectid=%s&majorcode=%s", model.getProjectid(), model.getMajorCode());

            String respJson = HttpManager.getInstance().startRequest(serverUrl, getActivity(), null,Consts.UID);
            e.onNext(respJson);
            e.onComplete();
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> parseNoticeResp(result, model), throwable -> parseNoticeResp("", model));
    }

    private void parseNoticeResp(String noticeRespStr, ApplyExamModel model) {
        PLog.i("parseNoticeResp noticeRespStr = " + noticeRespStr);
        // An empty string, a failed parse, a non-success reply or missing data all end silently.
        // The user sees no dialog and no message.
        if (!TextUtils.isEmpty(noticeRespStr)) {
            ExamNoticeResp examNoticeResp = JsonUtil.parseObject(noticeRespStr, ExamNoticeResp.class);
            if (examNoticeResp != null && examNoticeResp.isSuccess() && examNoticeResp.getData() != null) {
                createBeforeExamTipDialog(model, examNoticeResp.getData().getNotices());
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton roundCheckBox, boolean b) {
        if (b) {
            tipsSelected.add(roundCheckBox);
        } else {
            tipsSelected.remove(roundCheckBox);
        }
    }

    // 上报开始考试或者开始模拟考
    private void uploadStartExamEvent(int projectId, String majorCode, boolean isMock) {
        PLog.i("uploadMockEvent enter");

        // The shared loading dialog stays up until parseUploadMockRsp hides it on any outcome.
        DialogManager.getInstance().show(mLoadingView);

        mUploadDisposable = Observable.create((ObservableOnSubscribe<String>) emitter -> {
            HashMap<String, String> reqMap = new HashMap<>();
            reqMap.put(REQ_KEY_PROJECT_ID, projectId + "");
            reqMap.put(REQ_KEY_MAJOR_CODE, majorCode);

            String uploadRspStr;

            // isMock picks the simulation endpoint or the normal-start endpoint. Both receive the
            // same two-field map and user id.
            if(isMock){
                uploadRspStr = HttpManager.getInstance().startRequest(Consts.URL_SUBMIT_STU_SIMULATION, getActivity(), reqMap,Consts.UID);
            }else{
                uploadRspStr = HttpManager.getInstance().startRequest(Consts.URL_SUBMIT_STU_NORMAL_START, getActivity(), reqMap,Consts.UID);
            }
            emitter.onNext(uploadRspStr);
            emitter.onComplete();
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> parseUploadMockRsp(result, isMock, projectId, majorCode), throwable -> parseUploadMockRsp("", isMock, projectId, majorCode));
    }

    private void parseUploadMockRsp(String uploadRspStr, boolean isMock, int projectId, String majorCode) {
        PLog.i("parseUploadMockRsp uploadRspStr = " + uploadRspStr + ", isMock = " + isMock);
        // Errors arrive here as an empty string, so the dialog is hidden whether the upload
        // succeeded, was rejected or threw.
        DialogManager.getInstance().hide(mLoadingView);
        if (!TextUtils.isEmpty(uploadRspStr)) {
            BasicResponse uploadRsp = JsonUtil.parseObject(uploadRspStr, BasicResponse.class);
            // ExamActivity opens only after the server accepts the start. Code -3 posts a type-7
            // message with the response data, as the list load does. Other failures just close the
            // dialog.
            if (uploadRsp != null && uploadRsp.isSuccess()) {
                ExamActivity.startActivity(getActivity(), isMock, projectId, majorCode);
            }else if(uploadRsp != null && uploadRsp.getCode() == -3){
                MessageEvent messageEvent = new MessageEvent(7);
                messageEvent.setData(uploadRsp.getData());
                EventManager.post(messageEvent);
            }
        }
    }

    public boolean checkAllExamEnd(){
        // Returns false as soon as any model is in the continue status. A null or empty list
        // yields true, and so does a list of only ready, ended or completed exams.
        boolean allEnd = true;
        if(applyExamModels != null && applyExamModels.size() > 0){
            for(ApplyExamModel model : applyExamModels){
                if(model.getCurrExamStatus() == ApplyExamModel.EXAM_STATUS_CONTINUE){
                    allEnd = false;
                    break;
                }
            }
        }

        return allEnd;
    }
}
