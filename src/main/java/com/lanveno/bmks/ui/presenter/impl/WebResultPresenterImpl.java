/*
 * Runs two payment steps: createOrder asks Url.TESTEXAM to create an order for a profId, and
 * getPayParams asks Url.TESTPAY for the payment parameters of an order. Each step reports only
 * through its own Success callback, with null in place of data on any failure. The pay type of the
 * latest createOrder call is kept in a field that its reply handlers read back.
 */
package com.lanveno.bmks.ui.presenter.impl;

import android.util.Log;

import com.lanveno.bmks.base.BaseDataResponse;
import com.lanveno.bmks.net.RetrofitCreater;
import com.lanveno.bmks.net.Url;
import com.lanveno.bmks.ui.model.CreateOrderRes;
import com.lanveno.bmks.ui.model.PayParams;
import com.lanveno.bmks.ui.presenter.WebResultPresenter;
import com.lanveno.bmks.ui.view.WebResultView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebResultPresenterImpl implements WebResultPresenter {

    /**
     * Written by createOrder and read by its callbacks when the reply arrives, not when the
     * request was sent; if createOrder runs twice before the first reply, for example with 1 then
     * 2, both replies report 2.
     */
    private int payType;
    WebResultView webResultView;

    public WebResultPresenterImpl(WebResultView webResultView) {
        this.webResultView = webResultView;
    }
    @Override
    public void createOrder(String profId, int payType) {
         this.payType=payType;
        // Only profId goes to the server; the pay type stays on the client and is only echoed back
        // to the view.
        Call<BaseDataResponse<CreateOrderRes>> call = new RetrofitCreater().createRetrofit(Url.TESTEXAM).createOrder(profId);
        call.enqueue(new Callback<BaseDataResponse<CreateOrderRes>>() {
            @Override
            public void onResponse(Call<BaseDataResponse<CreateOrderRes>> call, Response<BaseDataResponse<CreateOrderRes>> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    webResultView.onCreateOrderSuccess(response.body().getData(),payType);
                } else {
                    // Failures pass a null order together with the same payType, so
                    // onCreateOrderSuccess has to check the order argument for null.
                    webResultView.onCreateOrderSuccess(null,payType);
                }

            }

            @Override
            public void onFailure(Call<BaseDataResponse<CreateOrderRes>> call, Throwable t) {
                Log.e("createOrder", String.valueOf(t.getMessage()));
                webResultView.onCreateOrderSuccess(null,payType);
            }
        });
    }

    @Override
    public void getPayParams(String orderId, int payType) {
        // Here the pay type goes to the server as a request parameter and the field is left
        // untouched, so this call has no effect on pending createOrder replies.
        Call<BaseDataResponse<PayParams>> call = new RetrofitCreater().createRetrofit(Url.TESTPAY).getPayParams(orderId,payType);
        call.enqueue(new Callback<BaseDataResponse<PayParams>>() {
            @Override
            public void onResponse(Call<BaseDataResponse<PayParams>> call, Response<BaseDataResponse<PayParams>> response) {
                if(response.body()!=null&&response.body().isSuccess()){
                    webResultView.onPayParamsSuccess(response.body().getData());
                }else{
                    webResultView.onPayParamsSuccess(null);
                }

            }

            @Override
            public void onFailure(Call<BaseDataResponse<PayParams>> call, Throwable t) {
                Log.e("getPayParams",String.valueOf(t.getMessage()));
                // As in createOrder, a network error reaches the view only as null, with the cause
                // left in the log.
                webResultView.onPayParamsSuccess(null);
            }
        });
    }
}
