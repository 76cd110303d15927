/*
 * Shows one exam record's header and subject list, and opens the answer screen for a tapped
 * subject. The three extras are read once in initView. The presenter is asked for the detail on
 * every onResume, and onDateSuccess refills the subjects list in place and notifies the adapter.
 * openSubject reads that same list by position. initPresenter and initView must have run before
 * the first onResume, because onResume uses both the presenter and the ids.
 */
package com.lanveno.bmks.ui.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanveno.bmks.R;
import com.lanveno.bmks.adapter.KemuListAdapter;
import com.lanveno.bmks.base.BaseActivity;
import com.lanveno.bmks.interfaces.OnKemuMenuClickListener;
import com.lanveno.bmks.ui.model.ExamDetail;
import com.lanveno.bmks.ui.model.ExamDetailKemu;
import com.lanveno.bmks.ui.presenter.ProjectDetailPresenter;
import com.lanveno.bmks.ui.presenter.impl.ProjectDetailPresenterImpl;
import com.lanveno.bmks.ui.view.ProjectDetailView;
import com.lanveno.bmks.utils.ToastUtil;

import java.util.ArrayList;

/**
 * One profession's exam (extras appId, recordId, recordType) and its subjects; a subject opens the
 * answer screen. The list is read again whenever the screen comes back.
 */
public class ProjectDetailActivity extends BaseActivity implements ProjectDetailView {
    private String appId;
    private String recordId;
    private int recordType;
    /**
     * Final and refilled in place rather than replaced, because this instance is the one handed to
     * the adapter's constructor.
     */
    private final ArrayList<ExamDetailKemu> subjects = new ArrayList<>();
    private KemuListAdapter kemuListAdapter;
    private ProjectDetailPresenter projectDetailPresenter;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_project_detail);
    }

    @Override
    public void initPresenter() {
        projectDetailPresenter = new ProjectDetailPresenterImpl(this);
    }

    @Override
    public void initView() {
        appId = getIntent().getStringExtra("appId");
        recordId = getIntent().getStringExtra("recordId");
        // Defaults to 1 when the extra is absent; in the title, 1 reads as a mock exam and any
        // other value as a formal one.
        recordType = getIntent().getIntExtra("recordType", 1);
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        // Both menu actions lead to the same screen; the position is resolved against subjects at
        // tap time, not when the row was built.
        kemuListAdapter = new KemuListAdapter(this, subjects, new OnKemuMenuClickListener() {
            @Override
            public void OnRecordClicked(int position) {
                openSubject(position);
            }

            @Override
            public void OnUploadClicked(int position) {
                openSubject(position);
            }
        });
        RecyclerView rvKemu = findViewById(R.id.rv_kemu);
        rvKemu.setLayoutManager(new LinearLayoutManager(this));
        rvKemu.setAdapter(kemuListAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the ids exactly as read in initView, which is null for any extra that was not
        // supplied.
        projectDetailPresenter.getDetail(appId, recordId);
    }

    private void openSubject(int position) {
        Intent intent = new Intent(this, ExamingActivity.class);
        intent.putExtra("recordType", recordType);
        intent.putExtra("recordId", recordId);
        intent.putExtra("appId", appId);
        // Forwards all three screen extras plus the chosen subject's id; position must be valid
        // for the list as it is now.
        intent.putExtra("subjectId", subjects.get(position).getSubjectId());
        startActivity(intent);
    }

    @Override
    public void onDateSuccess(ExamDetail examDetail) {
        ((TextView) findViewById(R.id.tv_title)).setText(examDetail.getProfName() + (recordType == 1 ? "（模拟考试）" : "（正式考试）"));
        ((TextView) findViewById(R.id.tv_name)).setText(examDetail.getSchoolName());
        ((TextView) findViewById(R.id.tv_type)).setText(examDetail.getExamName());
        ((TextView) findViewById(R.id.tv_time)).setText("考试时间：" + examDetail.getExamTimeStr());
        Glide.with(this).load(examDetail.getLogo()).into((ImageView) findViewById(R.id.iv_logo));
        // Clearing before adding makes a reload replace the rows rather than append them: with 3
        // subjects, a second resume shows 3 rows, not 6.
        subjects.clear();
        // A null subject list leaves the list empty instead of throwing.
        if (examDetail.getSubjectList() != null) {
            subjects.addAll(examDetail.getSubjectList());
        }
        kemuListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDateFailed(String msg) {
        ToastUtil.showToast(msg);
    }
}
