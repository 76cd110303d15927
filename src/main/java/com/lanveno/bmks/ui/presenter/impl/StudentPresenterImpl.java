/*
 * Backs the student information screen with three independent operations: submitting the student's
 * details as JSON to Url.TESTUSER, uploading a picture through UploadImageUtils, and fetching an
 * AuthRes from the same service. Each operation reports only to the StudentMsgView given at
 * construction, and each works asynchronously. Upload results come back tagged with the caller's
 * type, so the view can match each result to its request, and getStudentId reports null for every
 * kind of failure.
 */
package com.lanveno.bmks.ui.presenter.impl;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.lanveno.bmks.base.BaseDataResponse;
import com.lanveno.bmks.net.RetrofitCreater;
import com.lanveno.bmks.net.Url;
import com.lanveno.bmks.ui.model.AuthRes;
import com.lanveno.bmks.ui.presenter.StudentMsgPresenter;
import com.lanveno.bmks.ui.view.StudentMsgView;
import com.lanveno.bmks.utils.UploadImageUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentPresenterImpl implements StudentMsgPresenter {
    StudentMsgView studentMsgView;

    public StudentPresenterImpl(StudentMsgView studentMsgView) {
        this.studentMsgView = studentMsgView;
    }

    @Override
    public void submitAuth(String aos, String mobile, String relate, String relateRemark, String homeAddress,
                           String studentId, String provinceId, String stuType, String studentNo, String graduated,
                           String parentName, String parentMobile, String height, String weight, String certificate, String portrait) {
        // All sixteen String parameters are copied into the JSON under property names identical to
        // the parameter names, so numeric-looking values such as height and weight travel as JSON
        // strings. The order of properties differs from the parameter order, which makes no
        // difference for a JSON object.
        JsonObject para = new JsonObject();
        para.addProperty("studentId", studentId);
        para.addProperty("provinceId", provinceId);
        para.addProperty("stuType", stuType);
        para.addProperty("studentNo", studentNo);
        para.addProperty("certificate", certificate);        //毕业证url
        para.addProperty("portrait", portrait);             //正面照url
        para.addProperty("height", height);
        para.addProperty("weight", weight);
        para.addProperty("graduated", graduated);           //毕业院校
        para.addProperty("aos", aos);
        para.addProperty("parentName", parentName);
        para.addProperty("mobile", mobile);
        para.addProperty("relate", relate);
        para.addProperty("relateRemark", relateRemark);
        para.addProperty("parentMobile", parentMobile);
        para.addProperty("homeAddress", homeAddress);
        // The reply carries no data, so the raw BaseDataResponse type is used and only isSuccess
        // and getMessage are read.
        Call<BaseDataResponse> call =new RetrofitCreater().createRetrofit(Url.TESTUSER).student(para);
        call.enqueue(new Callback<BaseDataResponse>() {
            @Override
            public void onResponse(Call<BaseDataResponse> call, Response<BaseDataResponse> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    studentMsgView.onSubmitSuccess();
                } else {
                    // A body that reports failure supplies the server's message; a missing body
                    // falls back to a fixed text, and a transport failure below uses another.
                    studentMsgView.onSubmitFailed(response.body() != null ? response.body().getMessage() : "数据异常");
                }
            }

            @Override
            public void onFailure(Call<BaseDataResponse> call, Throwable t) {
                Log.e("studentMsg", String.valueOf(t.getMessage()));
                studentMsgView.onSubmitFailed("网络异常");
            }
        });
    }

    @Override
    public void uploadImage(Context context, String path, final int type) {
        // type is final because the anonymous listener reads it after the upload finishes. It is
        // passed back unchanged to both the success and the failure callback, so with two uploads
        // in flight, for example type 1 and type 2, each result is matched by its type rather than
        // by arrival order.
        UploadImageUtils uploadImageUtils = new UploadImageUtils();
        uploadImageUtils.uploadImageOpen(context, path, new UploadImageUtils.OnUploadImageListener() {
            @Override
            public void onSuccess(String url) {
                studentMsgView.onUploadImageSuccess(url, type);
            }

            @Override
            public void onFailed() {
                // The failure carries no reason, only the type, so the view learns which upload
                // failed but not why.
                studentMsgView.onUploadImageFailed(type);
            }
        });
    }

    @Override
    public void getStudentId() {
        // Sends the same getAuthResult request as the main screen. A missing body, a body that
        // reports failure and a network error all arrive as onStudentIdSuccess with null.
        Call<BaseDataResponse<AuthRes>> call = new RetrofitCreater().createRetrofit(Url.TESTUSER).getAuthResult();
        call.enqueue(new Callback<BaseDataResponse<AuthRes>>() {
            @Override
            public void onResponse(Call<BaseDataResponse<AuthRes>> call, Response<BaseDataResponse<AuthRes>> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    studentMsgView.onStudentIdSuccess(response.body().getData());
                } else {
                    studentMsgView.onStudentIdSuccess(null);
                }
            }
            @Override
            public void onFailure(Call<BaseDataResponse<AuthRes>> call, Throwable t) {
                Log.e("getAuth", String.valueOf(t.getMessage()));
                studentMsgView.onStudentIdSuccess(null);
            }
        });
    }

}
