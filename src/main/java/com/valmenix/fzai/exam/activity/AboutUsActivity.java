/*
 * Shows the app's installed version name and lets the user check the server for a newer release.
 * Tapping the update button sends one request off the main thread. The reply is parsed on the main
 * thread and turns into either an update dialog or a "latest version" toast. The in-flight request
 * is held in one field, so a later tap or the activity's destruction can cancel it. The dialog
 * view is likewise kept in a field so its button handlers can hide it.
 */
package com.valmenix.fzai.exam.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmenix.fzai.exam.R;
import com.valmenix.fzai.exam.model.UpdateResponse;
import com.valmenix.video.utils.PLog;
import com.gyf.immersionbar.ImmersionBar;
import com.mellario.video.framework.base.BaseUIActivity;
import com.mellario.video.framework.manager.DialogManager;
import com.mellario.video.framework.manager.HttpManager;
import com.mellario.video.framework.utils.Consts;
import com.mellario.video.framework.utils.JsonUtil;
import com.mellario.video.framework.utils.ToastUtil;
import com.mellario.video.framework.view.DialogView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Desc 关于我们页面
 */
public class AboutUsActivity extends BaseUIActivity implements View.OnClickListener{
    private ImageView iv_go_back;
    private ImageView iv_launcher;
    private TextView tv_version;
    private Button btn_update;
    /**
     * Rebuilt each time the dialog is shown; both button listeners read this field to hide the
     * dialog that is currently displayed.
     */
    private DialogView mUpdateView;
    /**
     * The last update check started, whether pending or finished; null until the first tap on the
     * update button.
     */
    private Disposable disposable;

    /**
     * Opens this screen from any activity without passing extras.
     */
    public static void startActivity(Activity activity){
        Intent intent = new Intent(activity, AboutUsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        setContentView(R.layout.activity_about_us);
        initView();
    }

    private void initView() {
        iv_go_back = findViewById(R.id.iv_go_back);
        iv_go_back.setOnClickListener(this);
        iv_launcher = findViewById(R.id.iv_launcher);
        iv_launcher.setOnClickListener(this);
        tv_version = findViewById(R.id.tv_version);
        btn_update = findViewById(R.id.btn_update);
        btn_update.setOnClickListener(this);
        // The label is the app name, two spaces, then whatever getVersion returns, including its
        // fallback value.
        String versionName = getVersion(AboutUsActivity.this);
        tv_version.setText("艺考宝  "+versionName);
    }

    /**
     * Reads versionName of this app's own package through the PackageManager. If the lookup throws
     * NameNotFoundException, the stack trace is printed and "1.0.0" is returned instead.
     */
    public static String getVersion(Context context) {
        try {
            PackageInfo pi = null;
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "1.0.0";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_go_back:
                finish();
                break;
            case R.id.btn_update:
                // The blocking HTTP call runs on a new thread, and the result comes back on the
                // main thread because parsing may show a toast or dialog. Each tap starts a fresh
                // request and disposes the one it replaces, so only the last reply is shown.
                if (disposable != null) {
                    disposable.dispose();
                }
                // The request passes this activity as context and null for the two remaining
                // arguments; the single response string is emitted once, then the stream
                // completes.
                disposable = Observable.create((ObservableEmitter<String> emitter)->{
                    String resp = HttpManager.getInstance().startRequest(Consts.URL_BASIC_SERVER, AboutUsActivity.this, null,null);
                    emitter.onNext(resp);
                    emitter.onComplete();
                }).subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((resp)->{
                            parsingUpdateResp(resp);
                        }, throwable -> parsingUpdateResp(""));

                break;
            default:
                break;
        }
    }

    /**
     * Gives feedback only for a non-empty string that parses to a non-null UpdateResponse. Code -3
     * is the only value that opens the update dialog; any other code shows the "already latest"
     * toast. Exceptions from parsing or display are logged and swallowed.
     */
    private void parsingUpdateResp(String updateStr) {
        PLog.i("parsingUpdateResp updateStr = " + updateStr);
        try {
            if (!TextUtils.isEmpty(updateStr)) {
                UpdateResponse updateResp = JsonUtil.parseObject(updateStr, UpdateResponse.class);
                if (updateResp != null) {
                    if (updateResp.getCode() == -3){
                        createUpdateDialog();
                    }else {
                        ToastUtil.showTextToast(this,"当前已经是最新版本");
                    }
                }
            }
        } catch (Exception e) {
            PLog.e("parsingUpdateResp error = ", e);
        }
    }


    /**
     * Each call inflates a new centered dialog. The title, description and button labels are fixed
     * strings and are not taken from the server response.
     */
    private void createUpdateDialog() {
        mUpdateView = DialogManager.getInstance().initView(this,R.layout.dialog_update_app, Gravity.CENTER);
        TextView tv_update_desc = mUpdateView.findViewById(R.id.tv_update_desc);
        TextView tv_title = mUpdateView.findViewById(R.id.tv_title);
        tv_title.setText("亲，有新版本可以升级了");
        tv_update_desc.setText("修复若干bug");
        TextView tv_confirm_view = mUpdateView.findViewById(R.id.tv_confirm);
        tv_confirm_view.setText("立即升级");
        // Confirming only logs and hides the dialog, the same as cancelling.
        tv_confirm_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PLog.i("update confirm");
                DialogManager.getInstance().hide(mUpdateView);
            }
        });
        TextView tv_cancel = mUpdateView.findViewById(R.id.tv_cancel);
        tv_cancel.setText("暂不升级");
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PLog.i("update cancel");
                DialogManager.getInstance().hide(mUpdateView);
            }
        });
        DialogManager.getInstance().show(mUpdateView);
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy stops a late reply from showing a toast or dialog on an
        // activity that has already finished.
        if (disposable != null){
            disposable.dispose();
        }
        super.onDestroy();
    }
}
