/*
 * Shows the exam details for one project and major: a title, the exam date range, requirements,
 * notices and a list of subjects. onCreate checks the project id and major code from the launch
 * intent, binds the views in initView and then fetches the details on a background thread. The
 * parsed response is passed to fillData on the main thread, which fills the text views and builds
 * the subject list adapter. onDestroy releases the request's Disposable.
 */
package com.valmenix.fzai.exam.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmenix.fzai.exam.R;
import com.valmenix.fzai.exam.model.ExamDetailResp;
import com.valmenix.fzai.exam.model.ExamDetailResp.MajorInfo;
import com.valmenix.fzai.exam.model.ExamDetailResp.MajorInfo.SubjectInfo;
import com.valmenix.fzai.exam.test.DataHelper;
import com.valmenix.video.utils.PLog;
import com.mellario.video.framework.adapter.CommonAdapter;
import com.mellario.video.framework.adapter.CommonAdapter.OnBindDataListener;
import com.mellario.video.framework.adapter.CommonViewHolder;
import com.mellario.video.framework.base.BaseUIActivity;
import com.mellario.video.framework.manager.HttpManager;
import com.mellario.video.framework.utils.Consts;
import com.mellario.video.framework.utils.JsonUtil;
import com.mellario.video.framework.utils.SpacesItemDecoration;
import com.mellario.video.framework.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ExamDetailActivity extends BaseUIActivity {
    private Disposable disposable;

    private int mProjectId;
    private String mMajorCode;

    private ImageView iv_go_back;
    private RecyclerView mSubjectView;
    private TextView tv_title_detail;
    private TextView tv_exam_tips;
    private TextView tv_exam_need;
    private TextView tv_begin_end_time;
    private CommonAdapter<MajorInfo.SubjectInfo> mSubjectAdapter;

    /**
     * The extra keys written here must match the ones onCreate reads.
     */
    public static void startActivity(Activity activity, int projectId, String majorCode) {
        Intent intent = new Intent(activity, ExamDetailActivity.class);
        intent.putExtra("k_projectId", projectId);
        intent.putExtra("k_majorCode", majorCode);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_detail);
        mProjectId = getIntent().getIntExtra("k_projectId", -1);
        mMajorCode = getIntent().getStringExtra("k_majorCode");
        PLog.i("ExamDetailActivity onCreate mProjectId = " + mProjectId + ", majortCode = " + mMajorCode);
        // A missing id (the default -1) or an empty major code shows an error toast and closes the
        // screen before views are bound or a request starts.
        if (mProjectId == -1 || TextUtils.isEmpty(mMajorCode)) {
            ToastUtil.showTextToastById(this, R.string.tip_error_show);
            finish();
            return;
        }
        // initView must run before loadingData because fillData writes to the views that initView
        // binds.
        initView();
        loadingData();
    }

    @Override
    protected void onDestroy() {
        if (disposable != null)
            disposable.dispose();
        super.onDestroy();
    }

    private void loadingData() {
        // Example: project 12 with major code "A01" appends "?projectid=12&majorcode=A01" to the
        // detail URL.
        String detailUrl = Consts.URL_EXAM_DETAIL_INFO + String.format("?projectid=%s&majorcode=%s", mProjectId, mMajorCode);
        // The request runs on a new thread and its result is delivered on the main thread. Any
        // error is mapped to an empty string.
        disposable = Observable.create((ObservableOnSubscribe<String>) emitter -> {
            String detailRespStr = HttpManager.getInstance().startRequest(detailUrl, ExamDetailActivity.this, null, Consts.UID);
            emitter.onNext(detailRespStr);
            emitter.onComplete();
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(detailRespStr -> paseDetailRsp(detailRespStr), throwable -> paseDetailRsp(""));
    }

    /**
     * An empty, unparsable or unsuccessful response leaves the views as laid out and shows no
     * message.
     */
    private void paseDetailRsp(String detailRespStr) {
        PLog.i("paseDetailRsp detailRespStr = " + detailRespStr);
        if (!TextUtils.isEmpty(detailRespStr)) {
            ExamDetailResp examDetailResp = JsonUtil.parseObject(detailRespStr, ExamDetailResp.class);
            PLog.i("paseDetailRsp examDetailResp = " + examDetailResp);
            if (examDetailResp != null && examDetailResp.isSuccess()) {
                MajorInfo majorInfo = examDetailResp.getData();
                fillData(majorInfo);
            }
        }
    }

    private void fillData(MajorInfo majorInfo) {
        tv_title_detail.setText(majorInfo.getMajorname() + "报考详情");
        String beginEndTime = String.format("%s - %s", majorInfo.getExam_begindate(), majorInfo.getExam_enddate());
        tv_begin_end_time.setText(beginEndTime);

        String demandStr = "";
        // Each requirement is followed by a newline, so ["A", "B"] becomes "A\nB\n". A null or
        // empty list shows the placeholder text instead.
        if (majorInfo.getDemands() != null && majorInfo.getDemands().size() > 0) {
            for (String needStr : majorInfo.getDemands()) {
                demandStr += needStr + "\n";
            }
        } else {
            demandStr = "待定，后续补充";
        }
        tv_exam_need.setText(demandStr);

        String noticeStr = "";
        // Built the same way as the requirements text, with the same placeholder for a null or
        // empty list.
        if (majorInfo.getNotices() != null && majorInfo.getNotices().size() > 0) {
            for (String tipStr : majorInfo.getNotices()) {
                noticeStr += tipStr + "\n";
            }
        } else {
            noticeStr = "待定，后续补充";
        }
        tv_exam_tips.setText(noticeStr);

        //科目报考条件
        mSubjectAdapter = new CommonAdapter<SubjectInfo>(majorInfo.getSkills(), new OnBindDataListener<SubjectInfo>() {
            @Override
            public void onBindViewHolder(SubjectInfo item, CommonViewHolder viewHolder, int itemType, int pos) {
                // The position indexes DataHelper.SUBJECT_NUM, so the subject list must not be
                // longer than that array.
                viewHolder.setText(R.id.tv_subject_num, "科目" + DataHelper.SUBJECT_NUM[pos]);
                viewHolder.setText(R.id.tv_subject_name, item.getName());
                // A description that is empty or the literal text "null" is not set, and the view
                // keeps its existing text.
                if (!TextUtils.isEmpty(item.getDesc()) && !"null".equals(item.getDesc())) {
                    viewHolder.setText(R.id.tv_subject_desc, item.getDesc());
                }
            }

            @Override
            public int getLayoutId(int itemType) {
                return R.layout.activity_exam_detail_item;
            }
        });
        // fillData runs once per successful load, so the spacing decoration and the layout manager
        // are attached once.
        mSubjectView.addItemDecoration(new SpacesItemDecoration(10));
        mSubjectView.setLayoutManager(new LinearLayoutManager(this));
        mSubjectView.setAdapter(mSubjectAdapter);
    }

    private void initView() {
        iv_go_back = findViewById(R.id.iv_go_back);

        iv_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_title_detail = findViewById(R.id.tv_title_detail);
        tv_exam_tips = findViewById(R.id.tv_exam_tips);
        tv_exam_need = findViewById(R.id.tv_exam_need);
        tv_begin_end_time = findViewById(R.id.tv_begin_end_time);
        mSubjectView = findViewById(R.id.mSubjectView);
    }
}
