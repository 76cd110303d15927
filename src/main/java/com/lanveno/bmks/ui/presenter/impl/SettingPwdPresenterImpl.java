/*
 * Sends a password change for a mobile number to the Url.TESTUSER service and reports the outcome
 * to the SettingPwdView as requestSuccess, or as requestFailed with a message.
 */
package com.lanveno.bmks.ui.presenter.impl;

import android.util.Log;

import com.google.gson.JsonObject;
import com.lanveno.bmks.base.BaseDataResponse;
import com.lanveno.bmks.net.RetrofitCreater;
import com.lanveno.bmks.net.Url;
import com.lanveno.bmks.ui.presenter.SettingPwdPresenter;
import com.lanveno.bmks.ui.view.SettingPwdView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingPwdPresenterImpl implements SettingPwdPresenter{

    SettingPwdView settingPwdView;
    public SettingPwdPresenterImpl(SettingPwdView settingPwdView) {
        this.settingPwdView = settingPwdView;
    }
    @Override
    public void changePwd(String mobile, String password, String repeatPwd) {
        // password and repeatPwd are both sent exactly as received; nothing here compares them or
        // checks for empty values.
        JsonObject para = new JsonObject();
        para.addProperty("mobile",mobile);
        para.addProperty("password",password);
        para.addProperty("repeatPwd",repeatPwd);
        Call<BaseDataResponse> call = new RetrofitCreater().createRetrofit(Url.TESTUSER).changePwd(para);
        call.enqueue(new Callback<BaseDataResponse>() {
            @Override
            public void onResponse(Call<BaseDataResponse> call, Response<BaseDataResponse> response) {
                if(response.body()!=null && response.body().isSuccess()){
                    settingPwdView.requestSuccess();
                }else{
                    // A body that reports failure supplies its own message; with no body a fixed
                    // fallback text is shown instead.
                    settingPwdView.requestFailed(response.body()!=null ? response.body().getMessage() : "数据异常");
                }
            }
            @Override
            public void onFailure(Call<BaseDataResponse> call, Throwable t) {
                // Transport failures are logged under login_failed and reported with a second
                // fixed text, distinct from the missing-body fallback.
                Log.e("login_failed",String.valueOf(t.getMessage()));
                settingPwdView.requestFailed("网络异常");
            }
        });

    }
}
