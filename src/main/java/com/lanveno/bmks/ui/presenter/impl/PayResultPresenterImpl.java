/*
 * Requests payment parameters for an order and pay type from the Url.TESTPAY service and delivers
 * them to the PayResultView. onPayParamsSuccess is the only callback and also serves for failures,
 * receiving null when the body is missing, reports failure, or the call fails at the transport
 * level.
 */
package com.lanveno.bmks.ui.presenter.impl;

import android.util.Log;

import com.lanveno.bmks.base.BaseDataResponse;
import com.lanveno.bmks.net.RetrofitCreater;
import com.lanveno.bmks.net.Url;
import com.lanveno.bmks.ui.model.PayParams;
import com.lanveno.bmks.ui.presenter.PayResultPresenter;
import com.lanveno.bmks.ui.view.PayResultView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayResultPresenterImpl implements PayResultPresenter {

    PayResultView payResultView;
    private int payType;
    public PayResultPresenterImpl(PayResultView payResultView) {
        this.payResultView = payResultView;
    }
    @Override
    public void getPayParams(String orderId, int payType) {
        this.payType=payType;
        // orderId and payType go unchanged into the request; each call creates a new
        // RetrofitCreater and a new Call, so repeated calls run independently and their replies
        // may arrive in any order.
        Call<BaseDataResponse<PayParams>> call = new RetrofitCreater().createRetrofit(Url.TESTPAY).getPayParams(orderId,payType);
        call.enqueue(new Callback<BaseDataResponse<PayParams>>() {
            @Override
            public void onResponse(Call<BaseDataResponse<PayParams>> call, Response<BaseDataResponse<PayParams>> response) {
                if(response.body()!=null&&response.body().isSuccess()){
                    payResultView.onPayParamsSuccess(response.body().getData());
                }else{
                    payResultView.onPayParamsSuccess(null);
                }
            }

            @Override
            public void onFailure(Call<BaseDataResponse<PayParams>> call, Throwable t) {
                Log.e("getPayParams",String.valueOf(t.getMessage()));
                // A network error is logged, but the view receives the same null as a rejected
                // request.
                payResultView.onPayParamsSuccess(null);
            }
        });
    }
}
