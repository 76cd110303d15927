package com.lanveno.bmks.ui.presenter.impl;

import android.util.Log;

import com.lanveno.bmks.base.BaseDataResponse;
import com.lanveno.bmks.net.RetrofitCreater;
import com.lanveno.bmks.net.Url;
import com.lanveno.bmks.ui.model.Exam;
import com.lanveno.bmks.ui.presenter.UploadFragementPresenter;
import com.lanveno.bmks.ui.view.UploadFragmentView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter that loads the exam list for the upload screen, filtered by recordType.
 */
public class UploadPresenterImpl implements UploadFragementPresenter {

    UploadFragmentView uploadFragmentView;
    public UploadPresenterImpl(UploadFragmentView uploadFragmentView) {
        this.uploadFragmentView = uploadFragmentView;
    }

    @Override
    public void getUploadList(int recordType) {
        Call<BaseDataResponse<ArrayList<Exam>>> call = new RetrofitCreater().createRetrofit(Url.TESTEXAM).getUpload(recordType);
        call.enqueue(new Callback<BaseDataResponse<ArrayList<Exam>>>() {
            @Override
            public void onResponse(Call<BaseDataResponse<ArrayList<Exam>>> call, Response<BaseDataResponse<ArrayList<Exam>>> response) {
                // Routing matches the index screen. A successful body goes to onDateSuccess and
                // code 234 to showAuth. Other cases pass the body message, or without a body the
                // HTTP status message.
                if (response.body() != null && response.body().isSuccess()) {
                    uploadFragmentView.onDateSuccess(response.body().getData());
                } else if(response.body()!=null && response.body().getCode()==234){
                    uploadFragmentView.showAuth();
                } else {
                    uploadFragmentView.onDateFailed(response.body() != null ? response.body().getMessage() : response.message());
                }

            }

            @Override
            public void onFailure(Call<BaseDataResponse<ArrayList<Exam>>> call, Throwable t) {
                // Log tag shared with IndexPresenterImpl.
                Log.e("exam_fragment", String.valueOf(t.getMessage()));
                uploadFragmentView.onDateFailed("网络异常");
            }
        });
    }
}
