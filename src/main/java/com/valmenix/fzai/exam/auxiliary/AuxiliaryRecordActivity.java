/*
 * Records video on the auxiliary device while a main device records the same exam. startActivity
 * turns an auxiliary code into exam details over the network and hands off to ExamActivity, and
 * realStartActivity packs a skill bean into intent extras for this page. Once created, the page
 * polls the main device's status every four seconds through a Handler. The first in-progress reply
 * starts recording and hides the waiting dialog, a finished reply stops recording and polling, and
 * a failed reply returns to MainActivity. onDestroy clears the handler and the request in flight.
 */
package com.valmenix.fzai.exam.auxiliary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmenix.fzai.exam.MainActivity;
import com.valmenix.fzai.exam.R;
import com.valmenix.fzai.exam.activity.ExamActivity;
import com.valmenix.fzai.exam.activity.MediaRecordActivity;
import com.valmenix.fzai.exam.model.AuxiliaryExamResp;
import com.valmenix.fzai.exam.model.AuxiliaryStatusResp;
import com.valmenix.fzai.exam.model.StuSubjectResp;
import com.valmenix.video.utils.PLog;
import com.mellario.video.framework.manager.DialogManager;
import com.mellario.video.framework.manager.HttpManager;
import com.mellario.video.framework.utils.Consts;
import com.mellario.video.framework.utils.JsonUtil;
import com.mellario.video.framework.utils.ToastUtil;
import com.mellario.video.framework.view.DialogView;
import com.mellario.video.framework.view.DisplayUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

/**
 * 辅机录制主界面
 */
public class AuxiliaryRecordActivity extends MediaRecordActivity {
    /**
     * Lets repeated in-progress poll replies start recording only once; stopRecord clears it.
     */
    private boolean isRecording;
    private boolean isMainCaptureIng;


    /**
     * Returns with a toast when bean is null. The layout is vertical only when scan_mode is 0. The
     * subject name joins index and name with "##", so index 3 and name "A" give "3##A". The whole
     * bean also travels as JSON.
     */
    public static void realStartActivity(Activity activity, int time, boolean isMock, String majorCode, int projectId, StuSubjectResp.DataBean.SkillsBean bean, boolean islast, String auxiliaryCode) {
        if (bean == null) {
            ToastUtil.showTextToast(activity, "数据异常 ，请稍后再试");
            return;
        }
        Intent intent = new Intent(activity, AuxiliaryRecordActivity.class);
        intent.putExtra(KEY_IS_VERTICAL, bean.getScan_mode() == 0);
        intent.putExtra("ismock", isMock);//模拟的
        intent.putExtra(KEY_RECORD_TIME, time);
        intent.putExtra("k_subjectCode", bean.getCode());
        intent.putExtra("k_subjectName", bean.getSubjectIndex() + "##" + bean.getName());
        intent.putExtra("k_projectId", projectId);
        intent.putExtra("k_majorCode", majorCode);
        intent.putExtra(KEY_SKILL_BEAN_INFO, JsonUtil.toJSON(bean));
        intent.putExtra("is_last_subject", islast);
        intent.putExtra("k_submit_tips", bean.getSubmit_tips());
        intent.putExtra("k_auxiliary_Code", auxiliaryCode);
        activity.startActivity(intent);
    }

    /**
     * 通过辅机code获取考试信息并进入 辅机录制
     */
    public static void startActivity(Activity activity, String code) {
        // Both a reply and an error reach parseResp on the main thread, with an error passed as an
        // empty string.
        Observable.<String>create(emitter -> {
                    String targetUrl = Consts.BASE_URL + "/assistant/exam/skill/info" + String.format("?code=%s", code);
                    String response = HttpManager.getInstance().startRequest(targetUrl, activity, null, Consts.UID);
                    emitter.onNext(response);
                    emitter.onComplete();
                }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    parseResp(s, code, activity);
                }, throwable -> parseResp("", code, activity));
    }

    private static void parseResp(String s, String code, Activity activity) {
        AuxiliaryExamResp resp = JsonUtil.parseObject(s, AuxiliaryExamResp.class);
        // The toast uses the server's message when one exists. Otherwise, including when no
        // response parsed, it shows the fixed hint.
        if (resp == null || !resp.isSuccess() || resp.getData() == null) {
            ToastUtil.showTextToast(activity, resp == null || resp.getMessage() == null ? "辅机开启失败，数据错误，在辅机进入前，请不要关闭二维码" : resp.getMessage());
            return;
        }
        AuxiliaryExamResp.Data data = resp.getData();
        // The server's quality overwrites the shared global before the exam screen opens; the
        // simulation value is passed on as true only when it equals 1.
        AuxiliaryGlobal.quality = data.getQuality();
        ExamActivity.auxiliaryStartActivity(activity, data.getSimulation() == 1, data.getProjectid(), data.getMajorcode(), data.getCode(), code);
    }

    private MyHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler must exist before loopMainVideoStatus runs, because the loop posts its next
        // tick on it.
        handler=new MyHandler(this);
        //确认下当前主机是否正常工作
        loopMainVideoStatus();
        // The tip label is added only when the root is a RelativeLayout, pinned top-right with
        // 20dp top and 18dp right margins.
        View v = findViewById(R.id.rlParent);
        if (v instanceof RelativeLayout) {
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            p.setMargins(0,DisplayUtil.dp2px(this,20),DisplayUtil.dp2px(this,18),0);
            ((RelativeLayout) v).addView(getTipView(),p);
        }
    }

    private TextView getTipView(){
        TextView tv=new TextView(this);
        tv.setText("辅机录制中");
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        return tv;
    }

    @Override
    protected String getRecordPath() {
        return super.getRecordPath();
    }

    @Override
    protected boolean getVideoInfoIsAuxiliary() {
        return true;
    }

    @Override
    protected boolean useMockRule() {
        return true;
    }

    /**
     * Each tick fires one request and then schedules the next one 4000 ms later. Removing the
     * pending message first keeps at most one tick queued. Polling stops only when messages are
     * cleared, on a finished status, on a failed status or in onDestroy.
     */
    private void loopMainVideoStatus(){
        realCheckByNet(auxiliaryCode);
        handler.removeMessages(MSG_LOOP_CHECK_MAIN_STATUS);
        handler.sendEmptyMessageDelayed(MSG_LOOP_CHECK_MAIN_STATUS,4*1000);
    }

    private Disposable disposable;
    private void realCheckByNet(String code) {
        // Dropping the previous request means only the newest poll reply gets parsed.
        if(disposable!=null){
            if(!disposable.isDisposed()){
                disposable.dispose();
            }
        }
        //轮询主机状态，不处理请求错误
        disposable =Observable.<String>create(emitter -> {
                    String targetUrl = Consts.BASE_URL + "/assistant/exam/skill/video/status" + String.format("?code=%s", code);
                    String response = HttpManager.getInstance().startRequest(targetUrl, this, null, Consts.UID);
                    emitter.onNext(response);
                    emitter.onComplete();
                }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s->parsingData(s), throwable->parsingData(""));
    }

    /**
     * Empty, unparseable or unsuccessful replies are ignored and polling simply continues. Only
     * the three known main statuses lead to any action.
     */
    private void parsingData(String s) {
        PLog.i(s);
        if(s==null||s.isEmpty()){
            return;
        }
        AuxiliaryStatusResp resp=JsonUtil.parseObject(s,AuxiliaryStatusResp.class);
        if(resp==null||!resp.isSuccess()||resp.getData()==null){
            return;
        }
        // mIsRecordEnd is set before stopRecord so the base class treats this stop as the end of
        // recording; removing the tick ends polling.
        if(resp.getData().getMain_status()==AuxiliaryStatusResp.STATUS_FINISH){
            //主机录制结束了。
            super.mIsRecordEnd = true;
            stopRecord();
            handler.removeMessages(MSG_LOOP_CHECK_MAIN_STATUS);
        }else if(resp.getData().getMain_status()==AuxiliaryStatusResp.STATUS_ING){ //正常的
            isMainCaptureIng=true;
            // Every in-progress reply hides the waiting dialog, but recording starts only on the
            // first one.
            if(!isRecording){
                isRecording=true;
                realStartRecord();
            }
            DialogManager.getInstance().hide(waitingDialogView);
        }else if(resp.getData().getMain_status() == AuxiliaryStatusResp.STATUS_FAILED) {
			//主机录制错误
            onMainStatusFailed();
        }
    }

    @Override
    protected void stopRecord() {
        super.stopRecord();
        isRecording=false;
    }

    private DialogView waitingDialogView;

    @Override
    protected void showAuxiliaryWaiting() {
        if (waitingDialogView == null) {
            waitingDialogView = DialogManager.getInstance().initView(this, R.layout.dialog_waiting_main_record_start, Gravity.CENTER);
        }
        if (waitingDialogView.isShowing()) {
            return;
        }
        DialogManager.getInstance().show(waitingDialogView);
        callRecordInterface(1);
    }

    private static final int MSG_LOOP_CHECK_MAIN_STATUS=66;


    /**
     * The weak reference keeps queued poll messages from holding a destroyed activity. Messages
     * run on the main looper, matching where poll replies are handled.
     */
    private static class MyHandler extends Handler {
        private WeakReference<AuxiliaryRecordActivity> ref;

        private MyHandler(AuxiliaryRecordActivity activity) {
            super(Looper.getMainLooper());
            this.ref = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AuxiliaryRecordActivity activity = ref.get();
            if (activity == null) return;
            if (msg.what ==MSG_LOOP_CHECK_MAIN_STATUS ) {
                activity.loopMainVideoStatus();
            }
        }
    }

    /**
     * Skipped once the activity is destroyed. Otherwise it clears every handler message to stop
     * polling, shows a toast and, after 1000 ms, opens MainActivity and finishes this page.
     */
    private void onMainStatusFailed() {
        if(isDestroyed()){//activity已销毁
            return ;
        }
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
        ToastUtil.showTextToast(this,"主机考试异常,即将关闭当前页面");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.launchActivity(AuxiliaryRecordActivity.this);
                finish();
            }
        },1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the poll loop and drops a reply still on its way once the page is gone.
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
        if(disposable!=null){
            disposable.dispose();
        }
    }

    @Override
    protected void startCountDown(int time) {
        super.startCountDown(time);
    }
}
