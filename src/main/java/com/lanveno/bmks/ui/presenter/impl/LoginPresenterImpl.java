/*
 * Drives the login screen: login sends either an SMS-code login or a password login to the
 * Url.TESTUSER service, and getCode requests a verification code for a phone number. Both enqueue
 * asynchronous calls and report only through the LoginView passed to the constructor. A successful
 * login is stored through UserUtils.login before the view hears of it, and the user's safePassword
 * value then decides which success callback runs.
 */
package com.lanveno.bmks.ui.presenter.impl;

import android.util.Log;

import com.google.gson.JsonObject;
import com.lanveno.bmks.base.BaseDataResponse;
import com.lanveno.bmks.net.RetrofitCreater;
import com.lanveno.bmks.net.Url;
import com.lanveno.bmks.ui.model.UserRes;
import com.lanveno.bmks.ui.presenter.LoginPresenter;
import com.lanveno.bmks.ui.view.LoginView;
import com.lanveno.bmks.utils.UserUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPresenterImpl implements LoginPresenter {
    LoginView loginView;

    public LoginPresenterImpl(LoginView loginView) {
        this.loginView = loginView;
    }
    @Override
    public void login(boolean isSmsLogin, final String phone, String smsCode, String password) {
        JsonObject para = new JsonObject();
        para.addProperty("type",isSmsLogin ? 1 : 2);
        para.addProperty("mobile", phone);
        para.addProperty(isSmsLogin ? "smsCode" : "password", isSmsLogin ? smsCode : password);
        Call<BaseDataResponse<UserRes>> call = new RetrofitCreater().createRetrofit(Url.TESTUSER).login(para);
        call.enqueue(new Callback<BaseDataResponse<UserRes>>() {
            @Override
            public void onResponse(Call<BaseDataResponse<UserRes>> call, Response<BaseDataResponse<UserRes>> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    UserRes userRes = response.body().getData();
                    // The user is stored before either success callback runs, so view code
                    // reacting to the callback runs after the save.
                    UserUtils.login(phone, userRes);
                    // safePassword 1 goes to loginSuccess and 0 to loginSuccessPwd; any other
                    // value stores the user but calls no view method at all.
                    if(userRes.safePassword == 1){
                        loginView.loginSuccess();
                    }else if(userRes.safePassword == 0){
                        loginView.loginSuccessPwd();
                    }
                } else {
                    // A body that reports failure supplies the server's message; with no body a
                    // fixed fallback text is used instead.
                    loginView.loginFailed(response.body() != null ? response.body().getMessage() : "数据异常");
                }
            }

            @Override
            public void onFailure(Call<BaseDataResponse<UserRes>> call, Throwable t) {
                Log.e("login_failed", String.valueOf(t.getMessage()));
                        loginView.loginFailed("网络异常");
            }
        });
    }

    @Override
    public void getCode(String phone) {
        // The phone number goes to the service unchecked, and the reply carries no data, so the
        // raw BaseDataResponse type is used and only isSuccess and getMessage are read.
        Call<BaseDataResponse> call = new RetrofitCreater().createRetrofit(Url.TESTUSER).getCode(phone);
        call.enqueue(new Callback<BaseDataResponse>() {
            @Override
            public void onResponse(Call<BaseDataResponse> call, Response<BaseDataResponse> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    loginView.getCodeSuccess();
                } else {
                    loginView.getCodeFailed(response.body() != null ? response.body().getMessage() : "数据异常");
                }
            }

            @Override
            public void onFailure(Call<BaseDataResponse> call, Throwable t) {
                Log.e("getCode", String.valueOf(t.getMessage()));
               // Transport failures get a different fixed text from a missing body, so the view
               // can receive two distinct fallback strings.
               loginView.getCodeFailed("网络异常");
            }
        });
    }
}
