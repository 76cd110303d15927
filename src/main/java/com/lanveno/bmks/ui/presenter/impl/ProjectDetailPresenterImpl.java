/*
 * Fetches an ExamDetail from the Url.TESTEXAM service and routes it to the ProjectDetailView:
 * onDateSuccess for a successful body, onDateFailed with a message otherwise.
 */
package com.lanveno.bmks.ui.presenter.impl;

import android.util.Log;

import com.lanveno.bmks.base.BaseDataResponse;
import com.lanveno.bmks.net.RetrofitCreater;
import com.lanveno.bmks.net.Url;
import com.lanveno.bmks.ui.model.ExamDetail;
import com.lanveno.bmks.ui.presenter.ProjectDetailPresenter;
import com.lanveno.bmks.ui.view.ProjectDetailView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter that loads the detail of one exam item, identified by both appId and recordId.
 */
public class ProjectDetailPresenterImpl implements ProjectDetailPresenter {
    ProjectDetailView projectDetailView;
    public ProjectDetailPresenterImpl(ProjectDetailView projectDetailView) {
        this.projectDetailView = projectDetailView;
    }
    @Override
    public void getDetail(String appId, String recordId) {
        // appId and recordId are passed in that order to getExamDetail; the request is enqueued,
        // so getDetail returns before any view callback runs.
        Call<BaseDataResponse<ExamDetail>> call = new RetrofitCreater().createRetrofit(Url.TESTEXAM).getExamDetail(appId,recordId);
        call.enqueue(new Callback<BaseDataResponse<ExamDetail>>() {
            @Override
            public void onResponse(Call<BaseDataResponse<ExamDetail>> call, Response<BaseDataResponse<ExamDetail>> response) {

                if(response.body()!=null&&response.body().isSuccess()){
                    projectDetailView.onDateSuccess(response.body().getData());
                }else{
                    // Three failure cases share onDateFailed: a body that reports failure gives
                    // the server's message, a missing body gives one fixed text, and a transport
                    // error in onFailure gives a different fixed text.
                    projectDetailView.onDateFailed(response.body()!=null?response.body().getMessage():"数据异常");
                }
            }

            @Override
            public void onFailure(Call<BaseDataResponse<ExamDetail>> call, Throwable t) {
                // The throwable's message is only logged; the view gets the fixed text, not the
                // cause.
                Log.e("examdetail",String.valueOf(t.getMessage()));
                projectDetailView.onDateFailed("网络异常");
            }
        });
    }
}
