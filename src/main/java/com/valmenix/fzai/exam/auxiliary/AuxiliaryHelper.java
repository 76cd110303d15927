/*
 * Runs the pairing step for auxiliary recording. startCheck keeps the activity, request parameters
 * and callback, then posts the parameters to the skill start endpoint on a new thread and parses
 * the reply on the main thread. A valid reply yields an auxiliary code, which is shown in a
 * waiting dialog; the dialog's finish or cancel is forwarded to the ViewCallback. release drops
 * the activity and callback and disposes the pending request, after which dialog events reach no
 * callback.
 */
package com.valmenix.fzai.exam.auxiliary;

import android.app.Activity;

import com.valmenix.fzai.exam.model.AuxiliaryCodeResp;
import com.valmenix.fzai.exam.qr.QrGeneratedView;
import com.valmenix.fzai.exam.qr.WaitingAuxiliaryLoginDialog;
import com.mellario.video.framework.manager.HttpManager;
import com.mellario.video.framework.utils.Consts;
import com.mellario.video.framework.utils.JsonUtil;
import com.mellario.video.framework.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

//辅机录制 建联帮助类。

public class AuxiliaryHelper {
    private Activity activity;
    private HashMap<String, String> paramMap;
    private Disposable disposable;
    private String auxiliaryCode; //辅机code
    private ViewCallback viewCallback;


    public void startCheck(Activity activity,HashMap<String, String> paramMap, ViewCallback viewCallback) {
        this.activity=activity;
        this.viewCallback=viewCallback;
        this.paramMap=paramMap;
        getAuxiliaryCodeForScan();
    }

    private void getAuxiliaryCodeForScan(){
        // The handle is kept so release can dispose a request still in flight.
        disposable = Observable.<String>create(emitter -> {
            String targetUrl = Consts.BASE_URL + "/stu/exam/skill/start";
            String response = HttpManager.getInstance().startRequest(targetUrl, activity, paramMap, Consts.UID);
            emitter.onNext(response);
            emitter.onComplete();
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::parsingAuxiliaryCodeData, throwable -> parsingAuxiliaryCodeData(""));
    }

    private void parsingAuxiliaryCodeData(String s) {
        AuxiliaryCodeResp r = JsonUtil.parseObject(s, AuxiliaryCodeResp.class);
        // A missing reply, an unsuccessful flag, missing data or a missing code all count as
        // failure. The caller then gets "-1" in place of a code, so it can tell this case from a
        // cancel, which carries the real code.
        if (r == null || !r.isSuccess() || r.getData() == null || r.getData().getCode() == null) {
            ToastUtil.showTextToast(activity, "数据异常请稍后再试");
          if(viewCallback!=null){
            viewCallback.onError("-1");
          }
        }else {
            auxiliaryCode=r.getData().getCode();
            showDialog(auxiliaryCode);
        }
    }

    public void release(){
        activity=null;
        viewCallback=null;
        if(disposable!=null && !disposable.isDisposed())
         disposable.dispose();
    }

    /**
     * Both dialog outcomes pass the code along, so the caller knows which pairing ended.
     */
    private void showDialog(String auxiliaryCode) {
        new WaitingAuxiliaryLoginDialog(activity).showUI(auxiliaryCode, new QrGeneratedView.ViewCallback() {
            @Override
            public void onFinish() {
                if(viewCallback!=null){
                    viewCallback.onFinish(auxiliaryCode);
                }
            }

            @Override
            public void onCancel() {
                if(viewCallback!=null){
                    viewCallback.onError(auxiliaryCode);
                }
            }
        });
    }



    public interface ViewCallback{
        //成功对接到辅机 auxiliaryCode= 辅机code
        void onFinish(String auxiliaryCode);

        //各种错误 建联错误 或者用户按取消
        void onError(String auxiliaryCode);
    }
}
