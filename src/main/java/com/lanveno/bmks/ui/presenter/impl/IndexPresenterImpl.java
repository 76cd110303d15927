/*
 * Fetches an IndexRes payload from the Url.TESTBASE service and routes the reply to the
 * IndexFragmentView given at construction. getExamList only enqueues the request and returns, and
 * the outcome arrives later through one of three view callbacks.
 */
package com.lanveno.bmks.ui.presenter.impl;

import android.util.Log;

import com.lanveno.bmks.base.BaseDataResponse;
import com.lanveno.bmks.net.RetrofitCreater;
import com.lanveno.bmks.net.Url;
import com.lanveno.bmks.ui.model.IndexRes;
import com.lanveno.bmks.ui.presenter.IndexPresenter;
import com.lanveno.bmks.ui.view.IndexFragmentView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IndexPresenterImpl implements IndexPresenter {
    IndexFragmentView indexFragmentView;

    public IndexPresenterImpl(IndexFragmentView indexFragmentView) {
        this.indexFragmentView = indexFragmentView;
    }
    @Override
    public void getExamList() {
       new RetrofitCreater().createRetrofit(Url.TESTBASE).getIndex().enqueue(new Callback<BaseDataResponse<IndexRes>>() {
           @Override
           public void onResponse(Call<BaseDataResponse<IndexRes>> call, Response<BaseDataResponse<IndexRes>> response) {
               // Retrofit leaves body() null for non-2xx replies, so those skip both body checks
               // and fall to the last branch.
               if(response.body()!=null&&response.body().isSuccess()){
                   indexFragmentView.onDateSuccess(response.body().getData());
               }else if(response.body()!=null&&response.body().getCode()==234){
                   indexFragmentView.showAuth();
               } else{
                   // The failure text here is the HTTP status message from response.message(), not
                   // the body's own message, even when a body exists.
                   indexFragmentView.onDateFailed(response.message());
               }

           }

           @Override
           public void onFailure(Call<BaseDataResponse<IndexRes>> call, Throwable t) {
               // String.valueOf turns a null throwable message into the text null before logging.
               Log.e("exam_fragment",String.valueOf(t.getMessage()));
               indexFragmentView.onDateFailed("网络异常");
           }
       });
    }
}
