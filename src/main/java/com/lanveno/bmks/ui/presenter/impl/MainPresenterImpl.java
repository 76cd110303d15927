/*
 * Asks the Url.TESTUSER service for the current AuthRes and hands it to the MainActivityView.
 * Every outcome funnels into the single onGetAuthResult callback, with null standing for any
 * failure.
 */
package com.lanveno.bmks.ui.presenter.impl;

import android.util.Log;

import com.lanveno.bmks.base.BaseDataResponse;
import com.lanveno.bmks.net.RetrofitCreater;
import com.lanveno.bmks.net.Url;
import com.lanveno.bmks.ui.model.AuthRes;
import com.lanveno.bmks.ui.presenter.MainPresenter;
import com.lanveno.bmks.ui.view.MainActivityView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainPresenterImpl implements MainPresenter {

    MainActivityView mainActivityView;

    public MainPresenterImpl(MainActivityView mainActivityView) {
        this.mainActivityView = mainActivityView;
    }

    @Override
    public void getAuthResult() {
        new RetrofitCreater().createRetrofit(Url.TESTUSER).getAuthResult().enqueue(new Callback<BaseDataResponse<AuthRes>>() {
            @Override
            public void onResponse(Call<BaseDataResponse<AuthRes>> call, Response<BaseDataResponse<AuthRes>> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    mainActivityView.onGetAuthResult(response.body().getData());
                } else {
                    // A non-success body, a missing body and a transport failure all pass null, so
                    // the view cannot tell these cases apart and has to handle a null argument.
                    mainActivityView.onGetAuthResult(null);
                }
            }

            @Override
            public void onFailure(Call<BaseDataResponse<AuthRes>> call, Throwable t) {
                // The failure reason is only logged under the getAuth tag and never reaches the
                // view.
                Log.e("getAuth", String.valueOf(t.getMessage()));
                mainActivityView.onGetAuthResult(null);
            }
        });
    }
}
