/*
 * Sends authentication checks to the user service for a CheAuthView. checkAuth passes a token and
 * reports either success or a message to the view. checkAuthStart and checkAuthFinish send only
 * the record type and leave the reply unread, so the view hears nothing from them. Each call
 * builds its own client and runs asynchronously, so calls share no state except the view
 * reference.
 */
package com.lanveno.bmks.ui.presenter.impl;

import android.util.Log;

import com.lanveno.bmks.base.BaseDataResponse;
import com.lanveno.bmks.net.RetrofitCreater;
import com.lanveno.bmks.net.Url;
import com.lanveno.bmks.ui.presenter.CheckAuthPresenter;
import com.lanveno.bmks.ui.view.CheAuthView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckAuthPresenterImpl implements CheckAuthPresenter {
    CheAuthView cheAuthView;

    public CheckAuthPresenterImpl(CheAuthView cheAuthView) {
        this.cheAuthView = cheAuthView;
    }

    @Override
    public void checkAuth(String token) {
        new RetrofitCreater().createRetrofit(Url.TESTUSER).checkAuth(token).enqueue(new Callback<BaseDataResponse>() {
            @Override
            public void onResponse(Call<BaseDataResponse> call, Response<BaseDataResponse> response) {
                // Success needs both a parsed body and isSuccess(); every other reply counts as
                // failure.
                if (response.body() != null && response.body().isSuccess()) {
                    cheAuthView.onAuthSuccess();
                } else {
                    // A null body, as Retrofit gives for non-2xx replies, yields the fixed
                    // fallback text.
                    cheAuthView.onAuthFailed(response.body() != null ? response.body().getMessage() : "数据异常");
                }
            }

            @Override
            public void onFailure(Call<BaseDataResponse> call, Throwable t) {
                // Network or parsing errors log under the tag "exam_fragment" and report a fixed
                // failure text.
                Log.e("exam_fragment", String.valueOf(t.getMessage()));
                cheAuthView.onAuthFailed("网络异常");
            }
        });
    }

    @Override
    public void checkAuthFinish(int recordType) {
        // Only the record type is sent; callers cannot learn whether the finish signal arrived.
        new RetrofitCreater().createRetrofit(Url.TESTUSER).finishCheck(recordType).enqueue(new Callback<BaseDataResponse>() {
            @Override
            public void onResponse(Call<BaseDataResponse> call, Response<BaseDataResponse> response) {

            }

            @Override
            public void onFailure(Call<BaseDataResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void checkAuthStart(int recordType) {
        new RetrofitCreater().createRetrofit(Url.TESTUSER).recordCheck(recordType).enqueue(new Callback<BaseDataResponse>() {
            @Override
            public void onResponse(Call<BaseDataResponse> call, Response<BaseDataResponse> response) {

            }

            @Override
            public void onFailure(Call<BaseDataResponse> call, Throwable t) {

            }
        });
    }
}
