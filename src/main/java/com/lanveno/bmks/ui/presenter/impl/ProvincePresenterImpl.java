/*
 * Loads the province list from the Url.TESTBASE service and passes it to the ProvinceView, or
 * passes a message when the request does not succeed.
 */
package com.lanveno.bmks.ui.presenter.impl;

import android.util.Log;

import com.lanveno.bmks.base.BaseDataResponse;
import com.lanveno.bmks.net.RetrofitCreater;
import com.lanveno.bmks.net.Url;
import com.lanveno.bmks.ui.model.Province;
import com.lanveno.bmks.ui.presenter.ProvincePresenter;
import com.lanveno.bmks.ui.view.ProvinceView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProvincePresenterImpl implements ProvincePresenter {

    ProvinceView provinceView;

    public ProvincePresenterImpl(ProvinceView provinceView) {
        this.provinceView = provinceView;
    }

    @Override
    public void getProvinces() {
        RetrofitCreater retrofitCreater = new RetrofitCreater();
        Call<BaseDataResponse<ArrayList<Province>>> call =  retrofitCreater.createRetrofit(Url.TESTBASE).getProvince();
        call.enqueue(new Callback<BaseDataResponse<ArrayList<Province>>>() {
            @Override
            public void onResponse(Call<BaseDataResponse<ArrayList<Province>>> call, Response<BaseDataResponse<ArrayList<Province>>> response) {
                if(response.body()!=null&&response.body().isSuccess()){
                    // The list is handed over as parsed, and its size is not checked, so an empty
                    // list still goes to onDateSuccess.
                    provinceView.onDateSuccess(response.body().getData());
                }else{
                    // Falls back to the fixed text both when the body is missing and when it
                    // carries a null message, so a null message is not passed on to onDateFailed.
                    String message = (response.body()!=null&&response.body().getMessage()!=null)?response.body().getMessage():"数据异常";
                    provinceView.onDateFailed(message);
                }
            }

            @Override
            public void onFailure(Call<BaseDataResponse<ArrayList<Province>>> call, Throwable t) {
                // The tag login_failed is also used by the login and password presenters, so
                // filtering the log by it mixes province errors with theirs.
                Log.e("login_failed",String.valueOf(t.getMessage()));
                provinceView.onDateFailed("网络异常");
            }
        });

    }
}
