/*
 * Runs the app's main screen: a bottom bar of three tabs over one container that holds an exam
 * fragment and a "mine" fragment, plus a mandatory app-update flow. On creation it clears
 * Consts.UID, registers for events, adds both fragments, shows the exam tab, then asks the basic
 * server for its status unless a recent "K_timestamp" is stored. A required update comes from that
 * reply (code -3) or from an event of type 7. Either one opens a blocking dialog that downloads
 * the APK, checks its package name and signatures against the installed app, and hands it to the
 * system installer. The back key needs a second press within 2000 ms, and while a user id is set
 * and an exam is unfinished it opens an exit dialog instead.
 */
package com.valmenix.fzai.exam;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valmenix.fzai.exam.activity.LoginActivity;
import com.valmenix.fzai.exam.activity.SplashActivity;
import com.valmenix.fzai.exam.auxiliary.AuxiliaryRecordActivity;
import com.valmenix.fzai.exam.fragment.ExamFragment;
import com.valmenix.fzai.exam.fragment.MineFragment;
import com.valmenix.fzai.exam.model.BasicResponse;
import com.valmenix.fzai.exam.model.LoginResponse;
import com.valmenix.fzai.exam.qr.QRLoginImageView;
import com.valmenix.fzai.exam.test.FileUtils;
import com.valmenix.video.utils.PLog;
import com.mellario.video.framework.base.BaseActivity;
import com.mellario.video.framework.base.BaseUIActivity;
import com.mellario.video.framework.event.EventManager;
import com.mellario.video.framework.event.MessageEvent;
import com.mellario.video.framework.manager.DialogManager;
import com.mellario.video.framework.manager.HttpManager;
import com.mellario.video.framework.utils.Consts;
import com.mellario.video.framework.utils.JsonUtil;
import com.mellario.video.framework.utils.MIUIUtils;
import com.mellario.video.framework.utils.SignUtils;
import com.mellario.video.framework.utils.SpUtils;
import com.mellario.video.framework.utils.ToastUtil;
import com.mellario.video.framework.view.DialogView;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseUIActivity implements View.OnClickListener {

    /**
     * Progress bar inside the current update dialog; createUpdateDialog assigns it each time it
     * builds the dialog, and the download callback writes progress into it.
     */
    ProgressBar mDownloadprogressBar;
    /**
     * Used only inside initFragment, where each transaction is committed right after its single
     * add and never reused.
     */
    private FragmentTransaction mTestTransaction;
    private FragmentTransaction mMineTransaction;
    private FragmentTransaction mNextTransaction;

    private TextView tv_test;
    private ImageView iv_test;
    private LinearLayout ll_mine;
    private ImageView iv_mine;
    private TextView tv_mine;
    private LinearLayout ll_test;
    private FrameLayout mMainLayout;

    private View ll_cap;
    private ImageView iv_cap;
    private TextView tv_cap;
    /**
     * Both fragments sit in mMainLayout at once; tabs hide and show them rather than replacing
     * them, so each keeps its views and state between switches.
     */
    private ExamFragment mExamFragment;
    private MineFragment mMineFragment;
    private boolean mIsValid = true;
    private Disposable disposable;
    private DialogView mExitView;
    private DialogView mTokenInvalidView;
    private DialogView mUpdateView;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; a second press within
     * 2000 ms of it is passed on to the default handling.
     */
    private long firstTime = 0;

    /**
     * Both launchers start this screen with a plain intent carrying no extras or flags; this one
     * accepts only a SplashActivity as caller.
     */
    public static void startActivity(SplashActivity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    public static void launchActivity(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragments are built anew in initFragment; restoring the saved ones as well would
        // stack a second pair in the container.
        super.onCreate(null);
        // With UID cleared, the back key takes the plain double-press path until something sets it
        // again; dispatchKeyEvent reads it.
        Consts.UID = null;
        // Paired with the unregister in onDestroy; it must happen before events of type 7 can
        // reach onMessageEvent.
        EventManager.register(this);
        setContentView(R.layout.activity_main);
        initView();
        checkTokenValid();
    }

    /**
     * The update dialog is mandatory: it cannot be cancelled and its cancel button is hidden. It
     * only closes when the download succeeds or fails, or when there is no address to download.
     */
    private void createUpdateDialog(String apkUrl) {
        PLog.i("createUpdateDialog apkUrl = " + apkUrl);
        mUpdateView = DialogManager.getInstance().initView(this, R.layout.dialog_update_app, Gravity.CENTER);
        mUpdateView.setCancelable(false);
        mDownloadprogressBar = mUpdateView.findViewById(R.id.mProgress);
        // The bar's maximum is 100, so each value from onDownloading is drawn as a share of 100.
        mDownloadprogressBar.setVisibility(View.VISIBLE);
        mDownloadprogressBar.setMax(100);

        TextView title = mUpdateView.findViewById(R.id.tv_title);
        title.setText("亲，有新版本可以升级了");
        title.setVisibility(View.VISIBLE);

        TextView tv_update_desc = mUpdateView.findViewById(R.id.tv_update_desc);
        tv_update_desc.setText("修复若干bug");

        TextView tv_confirm = mUpdateView.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener((v) -> {
            PLog.i("update confirm");
            // Hiding confirm after the first tap keeps a second tap from starting another download
            // into the same file; after this the dialog cannot be closed by the user.
            tv_confirm.setVisibility(View.GONE);
            if (TextUtils.isEmpty(apkUrl)) {
                ToastUtil.showTextToast(MainActivity.this, "下载地址为空");
                DialogManager.getInstance().hide(mUpdateView);
                return;
            }

            // The APK goes to the app-specific external downloads directory under a fixed name, so
            // every attempt targets the same path.
            String downloadFile = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + "/update.apk";
            // Any copy left from an earlier attempt is removed first so the download writes a
            // fresh file.
            if (new File(downloadFile).exists()) {
                FileUtils.deleteFile(downloadFile);
            }
            PLog.i("update confirm downloadFile = " + downloadFile);
            ToastUtil.showTextToast(MainActivity.this, "正在下载...");
            HttpManager.getInstance().download(apkUrl, downloadFile, new HttpManager.OnDownloadListener() {
                @Override
                public void onDownloadSuccess(String path) {
                    PLog.i("onDownloadSuccess path = " + path);
                    // The dialog is hidden before the package check, so it also closes when the
                    // check rejects the file.
                    DialogManager.getInstance().hide(mUpdateView);
                    // Only an archive that passes isSignedLikeThisApp reaches the installer; a
                    // rejected one is deleted and reported with a toast.
                    if (!isSignedLikeThisApp(path)) {
                        PLog.i("onDownloadSuccess package check failed path = " + path);
                        FileUtils.deleteFile(path);
                        ToastUtil.showTextToast(MainActivity.this, "安装包校验失败");
                        return;
                    }
                    checkInstall(path);
                }

                @Override
                public void onDownloading(int progress) {
                    PLog.i("onDownloading progress = " + progress);
                    mDownloadprogressBar.setProgress(progress);
                }

                @Override
                public void onDownloadFailed(Exception e) {
                    // A failed download closes the dialog without a message; since confirm was
                    // hidden, there is no retry from this dialog.
                    DialogManager.getInstance().hide(mUpdateView);
                }
            });
        });

        TextView tv_cancel = mUpdateView.findViewById(R.id.tv_cancel);
        // The cancel button is hidden, so its listener below cannot be reached while it stays
        // gone.
        tv_cancel.setVisibility(View.GONE);
        tv_cancel.setOnClickListener((v) -> {
            PLog.i("update cancel");
            DialogManager.getInstance().hide(mUpdateView);
        });

        DialogManager.getInstance().show(mUpdateView);
    }

    /**
     * Reads the downloaded archive's package info with GET_SIGNATURES and returns false if it
     * cannot be parsed or its package name differs from this app's. Otherwise it compares the
     * archive's whole signature array with the installed app's through Arrays.equals, which needs
     * the same length and the same signature at each index; an empty archive array fails. A
     * NameNotFoundException for this app's own package also yields false.
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return archive.signatures != null && archive.signatures.length > 0
                    && installed.signatures != null
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void checkInstall(String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            startInstallByFileProvider(this, path);
        } else {
            startInstall(this, path);
        }
    }


    /***
     *  通过FileProvider安装apk，MIUI上直接指定系统安装器
     * */
    public void startInstallByFileProvider(Context context, String filePath) {
        // The authority must match a FileProvider declared in the manifest whose paths cover the
        // downloads directory; otherwise getUriForFile throws IllegalArgumentException.
        Uri fileUri = FileProvider.getUriForFile(context.getApplicationContext(), "com.lanveno.bmks.fileProvider", new File(filePath));
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(fileUri, "application/vnd.android.package-archive");
        if (MIUIUtils.isMIUI()) {
            // When MIUIUtils.isMIUI() is true, the intent names an installer activity directly and
            // skips the chooser; if that activity is absent, startActivity throws
            // ActivityNotFoundException.
            install.setComponent(new ComponentName("com.miui.packageinstaller", "com.android.packageinstaller.PackageInstallerActivity"));
        }
        // setFlags replaces any earlier flags, which is why the read grant is added after it
        // rather than before.
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
        startActivity(install);
    }

    public void startInstall(Context context, String filePath) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
        context.startActivity(install);
    }

    /**
     * Permissions are requested first, then the tab views are bound and the fragments added.
     * initFragment must run before checkMainTab(1), because showFragment does nothing for a null
     * fragment.
     */
    private void initView() {
        requestPermiss();

        mMainLayout = findViewById(R.id.mMainLayout);

        iv_test = findViewById(R.id.iv_test);
        tv_test = findViewById(R.id.tv_test);
        ll_test = findViewById(R.id.ll_test);

        iv_mine = findViewById(R.id.iv_mine);
        tv_mine = findViewById(R.id.tv_mine);
        ll_mine = findViewById(R.id.ll_mine);

        ll_cap = findViewById(R.id.ll_cap);
        iv_cap = findViewById(R.id.iv_cap);
        tv_cap = findViewById(R.id.tv_cap);

        ll_mine.setOnClickListener(this);
        ll_test.setOnClickListener(this);
        ll_cap.setOnClickListener(this);

        tv_test.setText(getString(R.string.text_test));
        tv_mine.setText(getString(R.string.text_mine));
        tv_cap.setText("首页");
        initFragment();
        checkMainTab(1);
    }

    /**
     * A refusal only shows a toast; the screen keeps running without the missing permissions.
     */
    private void requestPermiss() {

        request(new BaseActivity.OnPermissionsResult() {
            @Override
            public void OnSuccess() {
                PLog.i("OnPermissionsResult OnSuccess");
            }

            @Override
            public void OnFail(List<String> nopPermissions) {
                PLog.i("OnPermissionsResult OnFail");
                ToastUtil.showTextToast(MainActivity.this, "缺少必要权限，可能导致无法正常录制");
            }
        });

    }

    /**
     * Index 1 shows the exam fragment and index 2 the mine fragment, each with its own tab
     * highlighted. Index 0 only recolours the bar to mark the third tab and leaves the visible
     * fragment unchanged. Any other index does nothing.
     */
    private void checkMainTab(int index) {
        switch (index) {
            case 0://首页
                iv_test.setImageResource(R.drawable.icon_exam);
                iv_mine.setImageResource(R.drawable.icon_mine);

                tv_test.setTextColor(Color.BLACK);
                tv_mine.setTextColor(Color.BLACK);

                iv_cap.setImageResource(R.drawable.icon_mine_p);
                tv_cap.setTextColor(getResources().getColor(R.color.colorAccent));
                break;
            case 1:
                showFragment(mExamFragment);
                iv_test.setImageResource(R.drawable.icon_exam_p);
                iv_mine.setImageResource(R.drawable.icon_mine);

                tv_test.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_mine.setTextColor(Color.BLACK);

                iv_cap.setImageResource(R.drawable.icon_mine);
                tv_cap.setTextColor(Color.BLACK);
                break;
            case 2:
                showFragment(mMineFragment);
                iv_test.setImageResource(R.drawable.icon_exam);
                iv_mine.setImageResource(R.drawable.icon_mine_p);

                tv_test.setTextColor(Color.BLACK);
                tv_mine.setTextColor(getResources().getColor(R.color.colorAccent));

                iv_cap.setImageResource(R.drawable.icon_mine);
                tv_cap.setTextColor(Color.BLACK);
                break;
            default:
                break;
        }
    }

    /**
     * Each call opens a fresh transaction that hides both fragments and then shows the target, so
     * exactly one is visible afterwards. commitAllowingStateLoss lets the switch run even after
     * the state has been saved, at the cost that the change may not survive a restore.
     */
    private void showFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            hideAllFragment(transaction);
            transaction.show(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    private void hideAllFragment(FragmentTransaction transaction) {
        if (mMineFragment != null) {
            transaction.hide(mMineFragment);
        }

        if (mExamFragment != null) {
            transaction.hide(mExamFragment);
        }
    }

    /**
     * Each fragment is created and added only once. The mine fragment is added before the exam
     * fragment, and both stay visible until checkMainTab(1) hides the mine one. Its callback
     * switches back to the exam tab and asks the exam fragment to refresh.
     */
    private void initFragment() {
        if (mMineFragment == null) {
            mMineFragment = new MineFragment();
            mMineFragment.setAuxiSwitchCallback(() -> {
                checkMainTab(1);
                if (mExamFragment != null) {
                    mExamFragment.refresh();
                }
            });

            mMineTransaction = getSupportFragmentManager().beginTransaction();
            mMineTransaction.add(R.id.mMainLayout, mMineFragment);
            // commit is asynchronous; the transaction that showFragment commits later is queued
            // behind these adds, so the fragments exist when it hides and shows them.
            mMineTransaction.commit();
        }

        if (mExamFragment == null) {
            mExamFragment = new ExamFragment();
            mTestTransaction = getSupportFragmentManager().beginTransaction();
            mTestTransaction.add(R.id.mMainLayout, mExamFragment);
            mTestTransaction.commit();
        }

    }

    @Override
    public void onClick(View view) {
        // ll_mine selects index 2, ll_test index 1 and ll_cap index 0 in checkMainTab.
        switch (view.getId()) {

            case R.id.ll_mine:
                checkMainTab(2);
                break;
            case R.id.ll_test:
                checkMainTab(1);
                break;
            case R.id.ll_cap:
                checkMainTab(0);
                break;
            default:
                break;
        }
    }

    /**
     * ThreadMode.MAIN delivers events on the main thread, so handlers can build dialogs directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.getType()) {
            case 1:
                String userInfoStr = event.getData();
                PLog.i("onMessageEvent userInfoStr = " + userInfoStr);
                LoginResponse.UserInfo userInfo = JsonUtil.parseObject(userInfoStr, LoginResponse.UserInfo.class);
                break;
            // For type 7 the event data is taken as the APK download address.
            case 7:
                createUpdateDialog(event.getData());
                break;
        }
    }

    /**
     * Skips the request when a non-zero "K_timestamp" is stored and the current stamp is less than
     * 5 * 60 * 1000 = 300000 above it. With 1000 stored and a current stamp of 200000, the
     * difference is 199000, so no request is sent. Otherwise the request runs on a new thread and
     * its reply is handled on the main thread.
     */
    private void checkTokenValid() {
        long timeStamp = SignUtils.getTimeStamp();
        int lastTimestampInt = SpUtils.getInstance().getInt("K_timestamp", 0);
        if (lastTimestampInt != 0 && (timeStamp - lastTimestampInt < 5 * 60 * 1000)) {
            PLog.i("checkTokenValid no need check");
            return;
        }

        // The subscription is kept so onDestroy can dispose it; any error is turned into an empty
        // string, which parsingTimestampResp ignores.
        disposable = Observable.create((ObservableEmitter<String> emitter) -> {
            String response = HttpManager.getInstance().startRequest(Consts.URL_BASIC_SERVER, this, null, null);
            emitter.onNext(response);
            emitter.onComplete();
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((String responseStr) -> {
                    parsingTimestampResp(responseStr);
                }, throwable -> parsingTimestampResp(""));
    }

    @Override
    protected void onDestroy() {
        // Disposing drops a reply that arrives after destruction, so no dialog is built on a
        // finished activity.
        if (disposable != null) {
            disposable.dispose();
        }
        EventManager.unregister(this);
        super.onDestroy();
    }

    /**
     * Only a parsed reply with code -3 acts: its data field is used as the download address for
     * the mandatory update dialog. Empty or unparseable replies do nothing.
     */
    private void parsingTimestampResp(String response) {
        PLog.i("parsingTimestampResp respStr = " + response);
        if (TextUtils.isEmpty(response)) {
            return;
        }
        BasicResponse timestampResp = JsonUtil.parseObject(response, BasicResponse.class);
        if (timestampResp != null) {
            if (timestampResp.getCode() == -3) {
                createUpdateDialog(timestampResp.getData());
            }
        }
    }

    /**
     * Reuses the update layout with its title hidden. Confirm closes the dialog and opens
     * LoginActivity without finishing this screen, and cancel only closes it.
     */
    private void createTokenInvalidDialog() {
        mTokenInvalidView = DialogManager.getInstance().initView(this, R.layout.dialog_update_app, Gravity.CENTER);
        TextView title = mTokenInvalidView.findViewById(R.id.tv_title);
        title.setVisibility(View.GONE);
        TextView tv_update_desc = mTokenInvalidView.findViewById(R.id.tv_update_desc);
        tv_update_desc.setText("token已失效，请重新登录");
        TextView tv_confirm = mTokenInvalidView.findViewById(R.id.tv_confirm);
        tv_confirm.setText("确定");
        tv_confirm.setOnClickListener((v) -> {
            PLog.i("createTokenInvalidDialog confirm");
            DialogManager.getInstance().hide(mTokenInvalidView);
            LoginActivity.startActivity(this);
        });
        TextView tv_cancel = mTokenInvalidView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener((v) -> {
            PLog.i("createTokenInvalidDialog cancel");
            DialogManager.getInstance().hide(mTokenInvalidView);
        });

        DialogManager.getInstance().show(mTokenInvalidView);
    }

    /**
     * Only the ACTION_DOWN of the back key is inspected, and every other event goes to super.
     * Example: with firstTime 0, a press at 10000 ms gives a gap above 2000, so the hint is shown,
     * firstTime becomes 10000 and the key is consumed. A press at 11500 gives a gap of 1500, so
     * the event falls through to the default back handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (TextUtils.isEmpty(Consts.UID)) {
                        long secondTime = System.currentTimeMillis();
                        if (secondTime - firstTime > 2000L) {
                            ToastUtil.showTextToast(this, "再按一次返回退出");
                            firstTime = secondTime;
                            return true;
                        }
                    } else {
                        // With a user set and an exam still running, the exit dialog is shown
                        // instead of the double-press hint, and the key goes no further.
                        boolean checkAllExamEnd = mExamFragment.checkAllExamEnd();
                        if (!checkAllExamEnd) {
                            createExitDialog();
                            return true;
                        } else {
                            long secondTime = System.currentTimeMillis();
                            if (secondTime - firstTime > 2000L) {
                                ToastUtil.showTextToast(this, "再按一次返回退出");
                                firstTime = secondTime;
                                return true;
                            }
                        }
                    }
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Warns that the exam countdown keeps running after exit. Confirm closes the dialog and
     * finishes this activity, and cancel only closes it.
     */
    private void createExitDialog() {
        mExitView = DialogManager.getInstance().initView(this, R.layout.dialog_mock_tip, Gravity.CENTER);
        TextView tv_update_desc = mExitView.findViewById(R.id.tv_update_desc);
        tv_update_desc.setText("您还没有完成考试，退出后倒计时还会继续， 是否确定退出？");
        TextView tv_confirm = mExitView.findViewById(R.id.tv_confirm);
        tv_confirm.setText("确定");
        tv_confirm.setTextColor(getResources().getColor(R.color.colorPrimary));
        tv_confirm.setOnClickListener((v) -> {
            PLog.i("createExitDialog confirm");
            DialogManager.getInstance().hide(mExitView);
            finish();
        });
        TextView tv_cancel = mExitView.findViewById(R.id.tv_cancel);
        tv_cancel.setText("取消");
        tv_cancel.setTextColor(getResources().getColor(R.color.color_text_gray));
        tv_cancel.setOnClickListener((v) -> {
            PLog.i("createExitDialog cancel");
            DialogManager.getInstance().hide(mExitView);
        });

        DialogManager.getInstance().show(mExitView);
    }

    /**
     * Handles the QR scanner result only for QRLoginImageView.REQUEST_CODE with non-null data and
     * extras. A successful scan opens AuxiliaryRecordActivity with the decoded string, a failed
     * one shows a toast, and any other result type is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == QRLoginImageView.REQUEST_CODE && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // 判断是否解析成功
            if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                AuxiliaryRecordActivity.startActivity(this, bundle.getString(CodeUtils.RESULT_STRING));
            } else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                Toast.makeText(MainActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
            }
        }
    }

}
