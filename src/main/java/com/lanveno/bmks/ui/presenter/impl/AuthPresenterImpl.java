/*
 * Submits identity details and uploads ID images, reporting every outcome to the AuthView given at
 * construction. submitAuth packs the fields into a JSON body, enqueues an asynchronous call on a
 * fresh user-service client, and sorts the reply into success, a code-244 case or failure.
 * uploadImage hands the file to UploadImageUtils and echoes the caller's type in both callbacks,
 * so the view can tell which image finished.
 */
package com.lanveno.bmks.ui.presenter.impl;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.lanveno.bmks.base.BaseDataResponse;
import com.lanveno.bmks.net.RetrofitCreater;
import com.lanveno.bmks.net.Url;
import com.lanveno.bmks.ui.presenter.AuthPresenter;
import com.lanveno.bmks.ui.view.AuthView;
import com.lanveno.bmks.utils.UploadImageUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthPresenterImpl implements AuthPresenter {
    AuthView authView;
    /**
     * Type tag of the latest uploadImage call; each call overwrites it.
     */
    private int type;

    public AuthPresenterImpl(AuthView authView) {
        this.authView = authView;
    }

    @Override
    public void submitAuth(String name, String sex, String birthday, String address,
                           String idNo, String idCardFront, String idCardBack) {
        // Property names are sent exactly as written, so each must match what the auth endpoint
        // reads.
        JsonObject object = new JsonObject();
        object.addProperty("studentName", name);
        object.addProperty("sex", sex);
        object.addProperty("birthday", birthday);
        object.addProperty("adress", address);
        object.addProperty("idNo", idNo);
        object.addProperty("idCardFront", idCardFront);
        object.addProperty("idCardBack", idCardBack);

        new RetrofitCreater().createRetrofit(Url.TESTUSER).auth(object).enqueue(new Callback<BaseDataResponse>() {
            @Override
            public void onResponse(Call<BaseDataResponse> call, Response<BaseDataResponse> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    authView.onAuthSuccess();

                } else {
                    // A failed body with code 244 goes to onOtherUsed with the server's message
                    // instead of to onAuthFailed.
                    if (response.body() != null && response.body().getCode() == 244) {
                        authView.onOtherUsed(response.body().getMessage());
                    } else {
                        // Retrofit leaves body() null for non-2xx replies, so an HTTP 500 shows
                        // the fixed fallback text rather than a server message.
                        authView.onAuthFailed(response.body() != null ? response.body().getMessage() : "数据异常");
                    }

                }
            }

            @Override
            public void onFailure(Call<BaseDataResponse> call, Throwable t) {
                // Transport and conversion errors land here; String.valueOf turns a null message
                // into "null", so Log.e always gets a string.
                Log.e("exam_fragment", String.valueOf(t.getMessage()));
                authView.onAuthFailed("网络异常");
            }
        });
    }

    @Override
    public void uploadImage(Context context, String filePath, final int type) {
        this.type = type;
        UploadImageUtils uploadImageUtils = new UploadImageUtils();
        uploadImageUtils.uploadImageOpen(context, filePath, new UploadImageUtils.OnUploadImageListener() {
            @Override
            public void onSuccess(String filePath) {
                // This filePath is the uploader's value and shadows the local path passed in.
                authView.onUploadImageSuccess(filePath, type);
            }

            @Override
            public void onFailed() {
                authView.onUploadImageFailed(type);
            }
        });
    }
}
