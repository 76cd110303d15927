/*
 * Wraps Alibaba Cloud real-person verification: it sets up the SDK, builds a biometrics screen
 * config, and fetches a verification token and a verification status from the app's server. Each
 * fetch runs the blocking HttpManager request on a new thread, then hands the raw text to a parse
 * step on the Android main thread. The parse step reports to the listener stored for that call. A
 * request error becomes an empty string, so the listener receives the failure value: a null token
 * or status -1. Only one listener of each kind is held, so a second call before the first returns
 * replaces the listener that both results reach.
 */
package com.mellario.video.framework.manager;

import android.content.Context;

import com.alibaba.security.biometrics.theme.ALBiometricsConfig;
import com.alibaba.security.biometrics.transition.TransitionMode;
import com.alibaba.security.realidentity.RPVerify;
import com.valmenix.video.utils.PLog;
import com.mellario.video.facelib.bean.AliYunCheckStatusResp;
import com.mellario.video.facelib.bean.AliYunTokenResp;
import com.mellario.video.framework.utils.Consts;
import com.mellario.video.framework.utils.JsonUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class AliYunFaceManager {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static AliYunFaceManager aliYunFaceManager;
    //用于获取token的监听
    private OnGetTokenListener getTokenListener;
    //用于检查活体检测结果的监听
    private OnCheckAuthResultListener onCheckAuthResultListener;
    /**
     * Subscription of the token request; parseALiYunTokenResp disposes it once a response or error
     * arrives.
     */
    private Disposable tokenDisposable;
    /**
     * Subscription of the status request; parseALiYunCheckStatusResp disposes it once a response
     * or error arrives.
     */
    private Disposable statusDisposable;

    private AliYunFaceManager() {
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the inner check
     * stops two threads that both passed the outer one from building two instances.
     */
    public static AliYunFaceManager getInstance() {
        if (aliYunFaceManager == null) {
            synchronized (AliYunFaceManager.class) {
                if (aliYunFaceManager == null) {
                    aliYunFaceManager = new AliYunFaceManager();
                }
            }
        }
        return aliYunFaceManager;
    }

    /**
     * 初始化阿里云人脸认证
     */
    public void initFaceAuth(Context context) {
        // Passes the context to RPVerify.init to set up the verification SDK.
        RPVerify.init(context);
    }



    /**
     * 阿里云人脸配置
     */
    private ALBiometricsConfig buildALBiometricsConfig() {
        // Config with sound off and a bottom slide-in transition for the action-recording screen.
        ALBiometricsConfig.Builder builder = new ALBiometricsConfig.Builder();
        //不需要声音
        builder.setNeedSound(false);
        //录制动作视频的时候 进入录制页面的过渡动画模式
        //BOTTOM 从下往上的底部弹出模式动画
        builder.transitionMode = TransitionMode.BOTTOM;
        return builder.build();
    }

    /**
     * 获取阿里云人脸识别的Token
     */
    public void getAliYunToken(OnGetTokenListener listener, final String uid, final Context context) {
        // Stored before the request starts, so the parse step, which runs later on the main
        // thread, can reach it.
        this.getTokenListener = listener;
        PLog.i("getAliYunToken uid = " + uid);
        tokenDisposable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Blocking call on the new thread. With no params map, HttpManager sends a GET
                // with the uid header, and on an IOException it returns an empty string instead of
                // throwing.
                String aliyunRespStr = HttpManager.getInstance().startRequest(Consts.URL_GET_ALIYUN_TOKEN, context, null, uid);
                PLog.i("getAliYunToken = " + aliyunRespStr);
                emitter.onNext(aliyunRespStr);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            // Runs on the main thread. Errors from the request path go to the parser as an empty
            // string, which ends in the null-token callback.
            @Override
            public void accept(String aliyunRespStr) throws Exception {
                parseALiYunTokenResp(aliyunRespStr);
            }
        }, throwable -> parseALiYunTokenResp(""));
    }

    private void parseALiYunTokenResp(String aliyunRespStr) {
        // Releases the finished subscription before reporting.
        tokenDisposable.dispose();
        PLog.i("parseALiYunTokenResp aliyunRespStr = " + aliyunRespStr);
        try {
            // If parsing throws, or returns null so that isSuccess throws, the catch below reports
            // null.
            AliYunTokenResp aliYunTokenResp = JsonUtil.parseObject(aliyunRespStr, AliYunTokenResp.class);
            // Only a success response passes its data on as the token, so the listener sees null
            // for every kind of failure.
            if (aliYunTokenResp.isSuccess()) {
                getTokenListener.onGetToken(aliYunTokenResp.getData());
            } else {
                getTokenListener.onGetToken(null);
            }
        } catch (Exception e) {
            PLog.w("parseALiYunTokenResp err = ", e);
            getTokenListener.onGetToken(null);
        }
    }

    /**
     * 检查活体检测结果
     */
    public void checkAuthStatus(OnCheckAuthResultListener listener, final String uid, final Context context) {
        // Stored before the request starts so the main-thread parse step can report to it.
        this.onCheckAuthResultListener = listener;
        PLog.i("checkAuthStatus uid = " + uid);
        statusDisposable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Same blocking request as the token fetch, sent to the result-check URL.
                String aLiYunCheckStatusRespStr = HttpManager.getInstance().startRequest(Consts.URL_CHECK_ALIYUN_RESULT, context, null, uid);
                PLog.i("checkAuthStatus = " + aLiYunCheckStatusRespStr);
                emitter.onNext(aLiYunCheckStatusRespStr);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String aLiYunCheckStatusRespStr) throws Exception {
                parseALiYunCheckStatusResp(aLiYunCheckStatusRespStr);
            }
        }, throwable -> parseALiYunCheckStatusResp(""));
    }

    private void parseALiYunCheckStatusResp(String aLiYunCheckStatusRespStr) {
        // Releases the finished subscription before reporting.
        statusDisposable.dispose();
        PLog.i("parseALiYunCheckStatusResp aLiYunCheckStatusRespStr = " + aLiYunCheckStatusRespStr);
        try {
            AliYunCheckStatusResp aliYunCheckStatusResp = JsonUtil.parseObject(aLiYunCheckStatusRespStr, AliYunCheckStatusResp.class);
            if (aliYunCheckStatusResp.isSuccess()) {
                // On success the status comes from the data's verify status; a missing data object
                // throws here and the catch reports -1.
                onCheckAuthResultListener.onCheckResult(aliYunCheckStatusResp.getData().getVerifyStatus());
            } else {
                // -1 stands for every failure: a non-success response, a parse error or a request
                // error.
                onCheckAuthResultListener.onCheckResult(-1);
            }
        } catch (Exception e) {
            PLog.w("parseALiYunCheckStatusResp err = " , e);
            onCheckAuthResultListener.onCheckResult(-1);
        }
    }

    /**
     * Receives the token, or null on any failure; it is called on the main thread.
     */
    public interface OnGetTokenListener {

        void onGetToken(String token);
    }

    /**
     * Receives the server's verify status, or -1 on any failure; it is called on the main thread.
     */
    public interface OnCheckAuthResultListener {

        void onCheckResult(int status);
    }
}
