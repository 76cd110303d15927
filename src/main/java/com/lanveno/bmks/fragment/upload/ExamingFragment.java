/*
 * Shows the exams fetched for one recordType and lets the user continue an exam or upload its
 * recorded videos. initView registers with EventBus and asks the presenter for the list. Results
 * come back through the UploadFragmentView methods this fragment implements, where onDateSuccess
 * either shows an empty placeholder or copies the exams into examsList and binds or refreshes the
 * adapter. A video upload tap looks up the local file through LitePal and starts UploadService.
 * UploadEvent messages then update matching items in examsList, and a finished upload, a
 * SubmitEvent, a pull-to-refresh or returning with the hasfinished flag set each trigger a fresh
 * fetch.
 */
package com.lanveno.bmks.fragment.upload;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanveno.bmks.R;
import com.lanveno.bmks.adapter.KaoshiIngOutAdapter;
import com.lanveno.bmks.base.BaseFragment;
import com.lanveno.bmks.event.SubmitEvent;
import com.lanveno.bmks.event.UploadEvent;
import com.lanveno.bmks.interfaces.OnKaoshiIngOutClickListener;
import com.lanveno.bmks.service.UploadService;
import com.lanveno.bmks.ui.activity.ProjectDetailActivity;
import com.lanveno.bmks.ui.model.Exam;
import com.lanveno.bmks.ui.model.ExamUploadItem;
import com.lanveno.bmks.ui.model.VideoRecordRes;
import com.lanveno.bmks.ui.presenter.UploadFragementPresenter;
import com.lanveno.bmks.ui.presenter.impl.UploadPresenterImpl;
import com.lanveno.bmks.ui.view.UploadFragmentView;
import com.lanveno.bmks.utils.CommonUtil;
import com.lanveno.bmks.utils.ToastUtil;
import com.lanveno.bmks.utils.UserUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class ExamingFragment extends BaseFragment implements UploadFragmentView{

    @BindView(R.id.rv_exam)
    RecyclerView rvExam;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_no_exam)
    LinearLayout ll_no_exam;
    private UploadFragementPresenter uploadFragementPresenter;
    /**
     * Holds the exams currently on screen; the click handlers and uploadProgress read and change
     * this same list object.
     */
    ArrayList<Exam> examsList = new ArrayList<>();
    /**
     * Selects which list the presenter loads, and is passed on to ProjectDetailActivity and to
     * shared preferences.
     */
    private int recordType;
    /**
     * Stays null until the first non-empty result arrives; it is created once and afterwards only
     * notified.
     */
    KaoshiIngOutAdapter kaoshiIngOutAdapter;

    /**
     * Also puts recordType in the arguments bundle so that a copy rebuilt through the empty
     * constructor can read it back.
     */
    public ExamingFragment(int recordType) {
        this.recordType = recordType;
        Bundle arguments = new Bundle();
        arguments.putInt("recordType", recordType);
        setArguments(arguments);
    }

    /**
     * The system recreates the page with this constructor; managerArguments then takes recordType
     * back from the arguments.
     */
    public ExamingFragment() {
    }

    @Override
    protected void managerArguments() {
        // Reads the value written by the one-argument constructor under the same "recordType" key.
        recordType = getArguments().getInt("recordType");
    }

    @Override
    public void initView() {
        // Registration lets submitSuccess and uploadProgress receive events on the main thread.
        EventBus.getDefault().register(this);
        uploadFragementPresenter = new UploadPresenterImpl(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads the same recordType; each result callback below ends the
                // refresh animation.
                uploadFragementPresenter.getUploadList(recordType);
            }
        });
        rvExam.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Initial load, so the list appears without the user pulling to refresh.
        uploadFragementPresenter.getUploadList(recordType);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {
        // Every outcome callback calls finishRefresh, so the spinner stops whether the load
        // succeeds, fails or needs other handling.
        refreshLayout.finishRefresh();
    }

    @Override
    public void showAuth() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void showStudentMessage() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void onDateSuccess(ArrayList<Exam> exams) {
        refreshLayout.finishRefresh();
        // An empty result only swaps in the placeholder; the adapter and examsList are left as
        // they were.
        if (exams.size() == 0){
            ll_no_exam.setVisibility(View.VISIBLE);
            rvExam.setVisibility(View.GONE);
        }else {
            ll_no_exam.setVisibility(View.GONE);
            rvExam.setVisibility(View.VISIBLE);
            // Refilled in place, so the list object handed to the adapter on first load stays the
            // same.
            examsList.clear();
            examsList.addAll(exams);
            // The adapter is built lazily on the first non-empty result; later results just call
            // notifyDataSetChanged.
            if (kaoshiIngOutAdapter == null){
                kaoshiIngOutAdapter = new KaoshiIngOutAdapter(getActivity(),examsList, new OnKaoshiIngOutClickListener() {
                    @Override
                    public void OnContinueClicked(int position) {
                        //继续考试
                        Intent intent = new Intent(getActivity(), ProjectDetailActivity.class);
                        intent.putExtra("recordType",recordType);
                        // The position indexes examsList, the list the adapter was given.
                        intent.putExtra("recordId",examsList.get(position).getRecordId());
                        intent.putExtra("appId",examsList.get(position).getAppId());
                        startActivity(intent);
                    }

                    @Override
                    public void OnVideoUploadClicked(int groupPosition, int childPosition) {
                        //视频上传
                        List<VideoRecordRes> list = LitePal.where("videoId=?",examsList.get(groupPosition).getVideoList().get(childPosition).getVideoId()).find(VideoRecordRes.class);
                        if (list.size() > 0) {
                            Intent serviceIntent = new Intent(getActivity(), UploadService.class);
                            // The upload name is derived from the current time in milliseconds and
                            // the user id, with ".mp4" appended.
                            serviceIntent.putExtra("videoName",(new Date().getTime()+ UserUtils.getUserId())+".mp4");
                            serviceIntent.putExtra("videoId",examsList.get(groupPosition).getVideoList().get(childPosition).getVideoId());
                            serviceIntent.putExtra("path",list.get(0).getLocalPath());
                            getActivity().startService(serviceIntent);
                            CommonUtil.putInt2SP("recordType",recordType);
                        }else {
                            // Shown when no local record exists for that videoId, and no service
                            // is started.
                            ToastUtil.showToast("视频不存在");
                        }
                    }

                    @Override
                    public void OnImageUploadClicked(int groupPosition, int childPosition) {
                    }

                    @Override
                    public void OnVideoClicked(int groupPosition, int childPosition) {

                    }

                    @Override
                    public void OnImageClicked(int groupPosition, int childPosition) {
                    }
                });
                rvExam.setAdapter(kaoshiIngOutAdapter);
            }else {
                kaoshiIngOutAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDateFailed(String msg) {
        refreshLayout.finishRefresh();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_examing;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitSuccess(SubmitEvent submitEvent){
        // The guard skips the reload if the presenter has not been created yet.
        if (uploadFragementPresenter != null){
            uploadFragementPresenter.getUploadList(recordType);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadProgress(UploadEvent uploadEvent){
        // A progress of 100 marks the item as status 2 and then refetches the list; any other
        // value marks it as status 1 with that progress. For example, an event with progress 40
        // for video X sets every item with videoId X to progress 40 and status 1.
        if(uploadEvent.getProgress() == 100) {
            for (Exam exam : examsList){
                for (ExamUploadItem item : exam.getVideoList()){
                    // Every exam's video list is scanned, so each item sharing the videoId is
                    // updated, and the adapter is notified once per match.
                    if (TextUtils.equals(item.getVideoId(),uploadEvent.getVideoId())){
                        item.setProgress(uploadEvent.getProgress());
                        item.setUploadStatus(2);
                        kaoshiIngOutAdapter.notifyDataSetChanged();
                    }
                }
            }
            if (uploadFragementPresenter != null){
                // Refetches after completion so the list reflects the server's state for the
                // finished upload.
                uploadFragementPresenter.getUploadList(recordType);
            }
        }else {
            for (Exam exam : examsList){
                for (ExamUploadItem item : exam.getVideoList()){
                    if (TextUtils.equals(item.getVideoId(),uploadEvent.getVideoId())){
                        item.setProgress(uploadEvent.getProgress());
                        item.setUploadStatus(1);
                        kaoshiIngOutAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment becomes visible and the flag is set, then clears the flag
        // so the next show does not reload again.
        if (!hidden && CommonUtil.getBooleanFromSP("hasfinished")){
            uploadFragementPresenter.getUploadList(recordType);
            CommonUtil.putBoolean2SP("hasfinished",false);
        }
    }

    @Override
    public String getUmengFragmentName() {
        return null;
    }
}
