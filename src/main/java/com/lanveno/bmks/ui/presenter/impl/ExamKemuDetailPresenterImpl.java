/*
 * Backs the subject detail screen against the exam service. It loads a subject's detail and video
 * list, creates a video record, submits an upload result, uploads an image and sends an exit
 * notice. Each network method enqueues an asynchronous call on a fresh client from
 * createRetrofit(Url.TESTEXAM). It maps the reply onto a success or failure callback of the
 * ExamingDetailDetailView held since construction. exitExam sends only and reports nothing back.
 */
package com.lanveno.bmks.ui.presenter.impl;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.lanveno.bmks.base.BaseDataResponse;
import com.lanveno.bmks.net.RetrofitCreater;
import com.lanveno.bmks.net.Url;
import com.lanveno.bmks.ui.model.ExamDetailKemu;
import com.lanveno.bmks.ui.model.VideoRecordRes;
import com.lanveno.bmks.ui.presenter.ExamKemuDetailPresenter;
import com.lanveno.bmks.ui.view.ExamingDetailDetailView;
import com.lanveno.bmks.utils.UploadImageUtils;

import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExamKemuDetailPresenterImpl implements ExamKemuDetailPresenter {

    /**
     * Receives every result; the callbacks arrive after the calling method has already returned.
     */
    ExamingDetailDetailView examingDetailDetailView;

    public ExamKemuDetailPresenterImpl(ExamingDetailDetailView examingDetailDetailView) {
        this.examingDetailDetailView = examingDetailDetailView;
    }

    @Override
    public void getDetail(String subjectId, String recordId) {
        new RetrofitCreater().createRetrofit(Url.TESTEXAM).getExamKemuDetail(subjectId, recordId).enqueue(new Callback<BaseDataResponse<ExamDetailKemu>>() {
            @Override
            public void onResponse(Call<BaseDataResponse<ExamDetailKemu>> call, Response<BaseDataResponse<ExamDetailKemu>> response) {
                // Success needs a non-null body and isSuccess(); the data is passed to the view
                // unchecked.
                if (response.body() != null && response.body().isSuccess()) {
                    examingDetailDetailView.onDateSuccess(response.body().getData());
                } else {
                    // A null body, as Retrofit gives for non-2xx replies, yields the fixed
                    // fallback text instead of a server message.
                    examingDetailDetailView.onDateFailed(response.body() != null ? response.body().getMessage() : "数据异常");
                }
            }

            @Override
            public void onFailure(Call<BaseDataResponse<ExamDetailKemu>> call, Throwable t) {
                // Transport or conversion errors log under "examKemuDetail" and report a fixed
                // network message.
                Log.e("examKemuDetail", String.valueOf(t.getMessage()));
                examingDetailDetailView.onDateFailed("网络异常");
            }
        });
    }

    @Override
    public void getVideos(String subjectId, String recordId) {
        // Same request shape as getDetail, but the data is a list of video records.
        new RetrofitCreater().createRetrofit(Url.TESTEXAM).getExamVideos(subjectId, recordId).enqueue(new Callback<BaseDataResponse<ArrayList<VideoRecordRes>>>() {
            @Override
            public void onResponse(Call<BaseDataResponse<ArrayList<VideoRecordRes>>> call, Response<BaseDataResponse<ArrayList<VideoRecordRes>>> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    examingDetailDetailView.onVideoListSuccess(response.body().getData());
                } else {
                    // Failures, including a missing body, go to onVideoListFailed rather than
                    // producing an empty list.
                    examingDetailDetailView.onVideoListFailed(response.body() != null ? response.body().getMessage() : "数据异常");
                }
            }

            @Override
            public void onFailure(Call<BaseDataResponse<ArrayList<VideoRecordRes>>> call, Throwable t) {
                Log.e("getVideos", String.valueOf(t.getMessage()));
                examingDetailDetailView.onVideoListFailed("网络异常");
            }
        });
    }

    @Override
    public void exitExam(int recordType) {
        // Sends the record type and ignores both outcomes, so the view is not told whether the
        // exit was recorded.
        new RetrofitCreater().createRetrofit(Url.TESTEXAM).exitExam(recordType).enqueue(new Callback<BaseDataResponse>() {
            @Override
            public void onResponse(Call<BaseDataResponse> call, Response<BaseDataResponse> response) {

            }

            @Override
            public void onFailure(Call<BaseDataResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void uploadImage(Context context, String filePath) {
        UploadImageUtils uploadImageUtils = new UploadImageUtils();
        // The upload name is the current epoch time in milliseconds as a decimal string, e.g.
        // 1234567 ms gives "1234567"; two uploads in the same millisecond share a name.
        uploadImageUtils.uploadImage(context, "" + new Date().getTime(), filePath, new UploadImageUtils.OnUploadImageListener() {
            @Override
            public void onSuccess(String filePath) {
                // Uses the uploader's returned path, which shadows the local file path.
                examingDetailDetailView.onUploadSuccess(filePath);
            }

            @Override
            public void onFailed() {
                // Failure also goes through onUploadSuccess, with null, so the view must read a
                // null path as a failed upload.
                examingDetailDetailView.onUploadSuccess(null);
            }
        });
    }

    @Override
    public void addVideoRecord(String appId, String subjectId, String recordId) {
        // The three ids form the JSON body; the property names must match the server's fields.
        JsonObject object = new JsonObject();
        object.addProperty("appId", appId);
        object.addProperty("subjectId", subjectId);
        object.addProperty("recordId", recordId);
        new RetrofitCreater().createRetrofit(Url.TESTEXAM).addVideoRecord(object).enqueue(new Callback<BaseDataResponse<VideoRecordRes>>() {
            @Override
            public void onResponse(Call<BaseDataResponse<VideoRecordRes>> call, Response<BaseDataResponse<VideoRecordRes>> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    // On success, the created VideoRecordRes is handed to the view.
                    examingDetailDetailView.addVideoSuccess(response.body().getData());
                } else {
                    examingDetailDetailView.addVideoFailed(response.body() != null ? response.body().getMessage() : "数据异常");
                }
            }

            @Override
            public void onFailure(Call<BaseDataResponse<VideoRecordRes>> call, Throwable t) {
                Log.e("addVideoRecord", String.valueOf(t.getMessage()));
                // This fallback text differs from the network message used by the other methods.
                examingDetailDetailView.addVideoFailed("网络异常，请稍后再试");
            }
        });
    }

    @Override
    public void submit(String videoId, final int uploadStatus, String originalName, String videoUrl, String picUrl) {
        JsonObject object = new JsonObject();
        object.addProperty("videoId", videoId);
        // The status goes in as a JSON number; the other fields go in as strings.
        object.addProperty("uploadStatus", uploadStatus);
        object.addProperty("originalName", originalName);
        object.addProperty("videoUrl", videoUrl);
        object.addProperty("picUrl", picUrl);
        new RetrofitCreater().createRetrofit(Url.TESTEXAM).submitExam(object).enqueue(new Callback<BaseDataResponse>() {
            @Override
            public void onResponse(Call<BaseDataResponse> call, Response<BaseDataResponse> response) {
                // Only a boolean reaches the view: true just when a body exists and isSuccess();
                // the server message is dropped.
                examingDetailDetailView.onSubmitResult(response.body() != null && response.body().isSuccess(), uploadStatus);
            }

            @Override
            public void onFailure(Call<BaseDataResponse> call, Throwable t) {
                Log.e("submitExam", String.valueOf(t.getMessage()));
                // A transport failure reports false with the same uploadStatus, so the view sees
                // the status it submitted either way.
                examingDetailDetailView.onSubmitResult(false, uploadStatus);
            }
        });
    }
}
