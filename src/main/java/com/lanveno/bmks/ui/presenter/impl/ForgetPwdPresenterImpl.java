/*
 * Handles the forgotten-password steps against the user service. getCode requests an SMS code for
 * a phone, and validate checks that code. Both enqueue asynchronous calls on a new client and
 * report to the ForgetPwdView given at construction. On success, validate passes the phone back to
 * the view.
 */
package com.lanveno.bmks.ui.presenter.impl;

import android.util.Log;

import com.google.gson.JsonObject;
import com.lanveno.bmks.base.BaseDataResponse;
import com.lanveno.bmks.net.RetrofitCreater;
import com.lanveno.bmks.net.Url;
import com.lanveno.bmks.ui.presenter.ForgetPwdPresenter;
import com.lanveno.bmks.ui.view.ForgetPwdView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPwdPresenterImpl implements ForgetPwdPresenter {
    ForgetPwdView forgetPwdView;

    public ForgetPwdPresenterImpl(ForgetPwdView forgetPwdView) {
        this.forgetPwdView = forgetPwdView;
    }

    @Override
    public void validate(final String phone, String smsCode) {
        JsonObject object = new JsonObject();
        // The number goes under the key "mobile", not "phone".
        object.addProperty("smsCode", smsCode);
        object.addProperty("mobile", phone);
        new RetrofitCreater().createRetrofit(Url.TESTUSER).validate(object).enqueue(new Callback<BaseDataResponse>() {
            @Override
            public void onResponse(Call<BaseDataResponse> call, Response<BaseDataResponse> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    forgetPwdView.validateSuccess(phone);
                } else {
                    // A null body, as Retrofit gives for non-2xx replies, yields the fixed
                    // fallback text.
                    forgetPwdView.validateFailed(response.body() != null ? response.body().getMessage() : "数据异常");
                }
            }

            @Override
            public void onFailure(Call<BaseDataResponse> call, Throwable t) {
                // Transport errors log under the tag "login_failed".
                Log.e("login_failed", String.valueOf(t.getMessage()));
                forgetPwdView.validateFailed("网络异常");
            }
        });
    }

    @Override
    public void getCode(final String phone) {
        // The phone is passed directly to getCode, with no JSON body.
        new RetrofitCreater().createRetrofit(Url.TESTUSER).getCode(phone).enqueue(new Callback<BaseDataResponse>() {
            @Override
            public void onResponse(Call<BaseDataResponse> call, Response<BaseDataResponse> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    forgetPwdView.getCodeSuccess();
                } else {
                    // Same failure mapping as validate, but routed to getCodeFailed.
                    forgetPwdView.getCodeFailed(response.body() != null ? response.body().getMessage() : "数据异常");
                }
            }

            @Override
            public void onFailure(Call<BaseDataResponse> call, Throwable t) {
                Log.e("getCode", String.valueOf(t.getMessage()));
                forgetPwdView.getCodeFailed("网络异常");
            }
        });
    }
}
