/*
 * Serves the exam fragment against the exam service. It loads the exam list and a reading list per
 * profession, submits a letter for a school, uploads an image, enters an exam and marks a notice
 * as read. Every network method enqueues an asynchronous call on a new client and reports through
 * the ExamFragmentView passed at construction. Failures take a different shape per method: a
 * message string, a boolean, a null list, or, for readYaoqiu, nothing at all.
 */
package com.lanveno.bmks.ui.presenter.impl;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.lanveno.bmks.base.BaseDataResponse;
import com.lanveno.bmks.net.RetrofitCreater;
import com.lanveno.bmks.net.Url;
import com.lanveno.bmks.ui.model.Exam;
import com.lanveno.bmks.ui.model.GoExamRes;
import com.lanveno.bmks.ui.presenter.ExamPresenter;
import com.lanveno.bmks.ui.view.ExamFragmentView;
import com.lanveno.bmks.utils.UploadImageUtils;

import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExamPresenterImpl implements ExamPresenter {

    /**
     * Receives every result; no other state is kept between calls.
     */
    ExamFragmentView examFragmentView;

    public ExamPresenterImpl(ExamFragmentView examFragmentView) {
        this.examFragmentView = examFragmentView;
    }

    @Override
    public void getExamList() {
        new RetrofitCreater().createRetrofit(Url.TESTEXAM).getExam().enqueue(new Callback<BaseDataResponse<ArrayList<Exam>>>() {
            @Override
            public void onResponse(Call<BaseDataResponse<ArrayList<Exam>>> call, Response<BaseDataResponse<ArrayList<Exam>>> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    examFragmentView.onDateSuccess(response.body().getData());
                } else {
                    // Code 234 in a failed body triggers showAuth instead of an error message, so
                    // that case never reaches onDateFailed.
                    if (response.body() != null && response.body().getCode() == 234) {
                        examFragmentView.showAuth();
                    }else {
                        // The body's message; without a body, the HTTP reason phrase.
                        examFragmentView.onDateFailed(response.body() != null ? response.body().getMessage() : response.message());
                    }

                }
            }

            @Override
            public void onFailure(Call<BaseDataResponse<ArrayList<Exam>>> call, Throwable t) {
                // Transport errors log under "exam_fragment"; String.valueOf keeps a null message
                // from reaching Log.e as null.
                Log.e("exam_fragment", String.valueOf(t.getMessage()));
                examFragmentView.onDateFailed("网络异常");
            }
        });
    }

    @Override
    public void getReadList(String profId) {
        // The data is a plain list of strings for the given profId.
        new RetrofitCreater().createRetrofit(Url.TESTEXAM).getRead(profId).enqueue(new Callback<BaseDataResponse<ArrayList<String>>>() {
            @Override
            public void onResponse(Call<BaseDataResponse<ArrayList<String>>> call, Response<BaseDataResponse<ArrayList<String>>> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    examFragmentView.onReadDateSuccess(response.body().getData());
                } else {
                    // Failure is reported by calling the success callback with null, so
                    // onReadDateSuccess must handle a null list.
                    examFragmentView.onReadDateSuccess(null);
                }
            }

            @Override
            public void onFailure(Call<BaseDataResponse<ArrayList<String>>> call, Throwable t) {
                Log.e("getRead", String.valueOf(t.getMessage()));
                // A network failure takes the same null path, so the view cannot tell it apart
                // from a server refusal.
                examFragmentView.onReadDateSuccess(null);
            }
        });
    }

    @Override
    public void submitLetter(String schoolId, String autograph) {
        // Both values go out as JSON strings under schoolId and autograph.
        JsonObject object = new JsonObject();
        object.addProperty("schoolId", schoolId);
        object.addProperty("autograph", autograph);
        new RetrofitCreater().createRetrofit(Url.TESTEXAM).submitLetter(object).enqueue(new Callback<BaseDataResponse>() {
            @Override
            public void onResponse(Call<BaseDataResponse> call, Response<BaseDataResponse> response) {
                // The result is reduced to a boolean; the server's message is not passed on.
                if (response.body() != null && response.body().isSuccess()) {
                    examFragmentView.onSubmitLetterResult(true);
                } else {
                    examFragmentView.onSubmitLetterResult(false);
                }
            }

            @Override
            public void onFailure(Call<BaseDataResponse> call, Throwable t) {
                Log.e("submitletter", String.valueOf(t.getMessage()));
                // A transport failure also yields false, the same as a refused submission.
                examFragmentView.onSubmitLetterResult(false);
            }
        });
    }

    @Override
    public void uploadImage(Context context, String filePath) {
        UploadImageUtils uploadImageUtils = new UploadImageUtils();
        // Names the upload with the current epoch milliseconds as text, e.g. 1234567 becomes
        // "1234567".
        uploadImageUtils.uploadImage(context, "" + new Date().getTime(), filePath, new UploadImageUtils.OnUploadImageListener() {
            @Override
            public void onSuccess(String filePath) {
                // The uploader's returned path shadows the local filePath here.
                examFragmentView.onUploadImageSuccess(filePath);
            }

            @Override
            public void onFailed() {
                examFragmentView.onUploadImageFailed();
            }
        });
    }

    @Override
    public void gotoExam(String appId, int recordType) {
        // appId and recordType go to goExam; on success the GoExamRes data is handed over
        // unchecked.
        new RetrofitCreater().createRetrofit(Url.TESTEXAM).goExam(appId, recordType).enqueue(new Callback<BaseDataResponse<GoExamRes>>() {
            @Override
            public void onResponse(Call<BaseDataResponse<GoExamRes>> call, Response<BaseDataResponse<GoExamRes>> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    examFragmentView.gotoExamSuccess(response.body().getData());
                } else {
                    // A missing body, as on a non-2xx reply, gives the fixed fallback instead of a
                    // server message.
                    examFragmentView.gotoExamFailed(response.body() != null ? response.body().getMessage() : "数据异常");
                }
            }

            @Override
            public void onFailure(Call<BaseDataResponse<GoExamRes>> call, Throwable t) {
                Log.e("goexam", String.valueOf(t.getMessage()));
                examFragmentView.gotoExamFailed("网络异常");
            }
        });
    }

    @Override
    public void readYaoqiu(String appId, String recordId) {
        // Sends appId and recordId and ignores the reply; the view is never notified.
        new RetrofitCreater().createRetrofit(Url.TESTEXAM).readNotice(appId, recordId).enqueue(new Callback<BaseDataResponse>() {
            @Override
            public void onResponse(Call<BaseDataResponse> call, Response<BaseDataResponse> response) {

            }

            @Override
            public void onFailure(Call<BaseDataResponse> call, Throwable t) {

            }
        });
    }
}
