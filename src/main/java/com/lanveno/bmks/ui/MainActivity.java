/*
 * Hosts four tab fragments in one container and wires app-level checks around them.
 * initContentView registers the activity on the default EventBus, creates the presenter, requests
 * storage and camera permissions through the dispatcher, and checks the local database for pending
 * video uploads. It then starts the update routine, on Android O and up only after the
 * install-source prompt is answered. initView either restores the saved tab or opens the index
 * tab, and switchToFragment hides every fragment before showing or adding the chosen one, keeping
 * mCurrentIndex in step. Each onResume asks the presenter for the auth result, which
 * onGetAuthResult uses to toggle the auth banner, while EventBus events switch tabs, mark
 * reauthentication or hide the upload-failed bar.
 */
package com.lanveno.bmks.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.lanveno.bmks.R;
import com.lanveno.bmks.app.Constants;
import com.lanveno.bmks.app.UpdateVersion;
import com.lanveno.bmks.base.BaseCustomActivity;
import com.lanveno.bmks.base.BaseDataResponse;
import com.lanveno.bmks.event.AuthSuccess;
import com.lanveno.bmks.event.SubmitEvent;
import com.lanveno.bmks.event.UploadSuccessEvent;
import com.lanveno.bmks.fragment.ExamFragment;
import com.lanveno.bmks.fragment.IndexFragment;
import com.lanveno.bmks.fragment.MineFragment;
import com.lanveno.bmks.fragment.UploadFragment;
import com.lanveno.bmks.net.RetrofitCreater;
import com.lanveno.bmks.net.Url;
import com.lanveno.bmks.ui.model.AuthRes;
import com.lanveno.bmks.ui.model.CheckVersion;
import com.lanveno.bmks.ui.model.VideoRecordRes;
import com.lanveno.bmks.ui.presenter.MainPresenter;
import com.lanveno.bmks.ui.presenter.impl.MainPresenterImpl;
import com.lanveno.bmks.ui.view.MainActivityView;
import com.lanveno.bmks.utils.ActivityUtil;
import com.lanveno.bmks.utils.CommonUtil;
import com.lanveno.bmks.utils.FileUtils;
import com.lanveno.bmks.utils.ServiceUtils;
import com.lanveno.bmks.utils.StatusUtils;
import com.lanveno.bmks.utils.ToastUtil;
import com.lanveno.bmks.utils.UserUtils;
import com.lanveno.bmks.widget.TabBar_Mains;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RuntimePermissions
public class MainActivity extends BaseCustomActivity implements MainActivityView {
    @BindView(R.id.tv_auth)
    TextView tvAuth;
    @BindView(R.id.ll_auth)
    LinearLayout llAuth;
    @BindView(R.id.tv_upload)
    TextView tvUpload;
    /**
     * Not bound by ButterKnife but looked up with findViewById in initContentView, so it is null
     * until then; checkUpload and upLoadSuccess both change its visibility.
     */
    LinearLayout ll_upload_failed;
    /**
     * Each constant serves both as a value of mCurrentIndex and as the fragment manager tag of its
     * tab, which is what lets initByRestart find the same fragments again after recreation.
     */
    public static final String FRAGMENT_INDEX = "FRAGMENT_INDEX", FRAGMENT_KAOSHI =
            "FRAGMENT_KAOSHI", FRAGMENT_MINE = "FRAGMENT_MINE", FRAGMENT_UPLOAD = "FRAGMENT_UPLOAD";
    @BindView(R.id.framelayout_mains)
    FrameLayout framelayoutMains;

    @BindView(R.id.tab_index)
    TabBar_Mains tabIndex;
    @BindView(R.id.tab_kaochang)
    TabBar_Mains tabKaochang;
    @BindView(R.id.tab_mine)
    TabBar_Mains tabMine;
    @BindView(R.id.tab_upload)
    TabBar_Mains tabUpload;
    @BindView(R.id.activity_mains)
    RelativeLayout activityMains;
    private FragmentManager sBaseFragmentManager;
    Intent intent;

    /**
     * Tag of the tab now shown. onViewClicked, onGetAuthResult and submitSuccess call equals on
     * it, so it must be non-null once initView has run; switchToFragment replaces a null tag with
     * FRAGMENT_INDEX.
     */
    private String mCurrentIndex;

    /**
     * One instance per tab, created lazily by the matching show method and reused afterwards; null
     * means the fragment has not been added yet.
     */
    ExamFragment examFragment;
    IndexFragment indexFragment;
    MineFragment mineFragment;
    UploadFragment uploadFragment;
    /**
     * Set by authSuccess and consumed once in onResume.
     */
    private boolean uodateAuth;
    private MainPresenter mainPresenter;
    private AuthRes authRes;

    /**
     * Request code for the unknown-sources settings screen, matched in onActivityResult.
     */
    private int INSTALL_PERMISS_CODE = 3000;
    /**
     * Set true by initByRestart and for the duration of each show commit, then reset.
     */
    boolean isRestart = false;
    private boolean needToUpload;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // initByRestart reads this key back so the same tab is shown after the activity is
        // recreated.
        outState.putString("mCurrentIndex", mCurrentIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registration happens in initContentView; the check keeps unregister from running for an
        // instance that was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.bmks_activity_main);
        ll_upload_failed = findViewById(R.id.ll_upload_failed);
        // Subscribers are submitSuccess, authSuccess and upLoadSuccess, all delivered on the main
        // thread.
        EventBus.getDefault().register(this);
        mainPresenter = new MainPresenterImpl(this);
        StatusUtils.setStatusBarFullTransparent(this);
        StatusUtils.setFitSystemWindow(false,this);
        StatusBarUtil.setLightMode(this);
        // If both permissions are already held, initPermision runs at once; otherwise the system
        // dialog appears and the outcome comes back through onRequestPermissionsResult.
        MainActivityPermissionsDispatcher.initPermisionWithPermissionCheck(this);
        // Must follow the lookup of ll_upload_failed above, since checkUpload changes its
        // visibility.
        checkUpload();
        // On O and up the update routine waits until the install-source prompt is handled; below O
        // it runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setInstallPermission();
        } else {
            UpdateVersion.updateDiy(this);
        }
    }

    /**
     * 安卓8.0及以上，安装APK需特殊权限
     */
    public void setInstallPermission() {
        // canRequestPackageInstalls only exists from API 26, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {
                // Each path reaches updateDiy: immediately when the permission is already granted,
                // immediately on "下次再说", and after the settings screen returns through
                // onActivityResult on "开启".
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this).setTitle("安装权限").setMessage("需要打开允许来自此来源，请去设置中开启此权限。")
                        .setPositiveButton("开启", (dialog, which) -> {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                toInstallPermissionSettingIntent();
                            }
                        }).setNegativeButton("下次再说", (dialog, which) -> {
                            UpdateVersion.updateDiy(MainActivity.this);
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            } else {
                UpdateVersion.updateDiy(this);
            }
        }
    }

    /**
     * 跳到权限设置界面
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void toInstallPermissionSettingIntent() {
        // The "package:" URI opens the unknown-sources setting for this app's own entry.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, INSTALL_PERMISS_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("dzq", "onActivityResult");
        // The update routine runs whatever the result code is, so leaving the settings screen
        // without granting still proceeds.
        if (resultCode == RESULT_OK && requestCode == INSTALL_PERMISS_CODE) {
            UpdateVersion.updateDiy(this);
        } else {
            UpdateVersion.updateDiy(this);
        }
    }


    private void checkVersion() {
        new RetrofitCreater().createRetrofit(Url.TESTBASE).checkVersion().enqueue(new Callback<BaseDataResponse<CheckVersion>>() {
            @Override
            public void onResponse(Call<BaseDataResponse<CheckVersion>> call, Response<BaseDataResponse<CheckVersion>> response) {
                // A null body or a non-success response ends the check silently.
                if (response.body() != null && response.body().isSuccess()) {
                    CheckVersion data = response.body().getData();
                    long versionCode = 0;
                    try {
                        // A null latest version leaves versionCode at 0 and a non-numeric one
                        // returns from the catch, so neither shows a dialog; for example "105"
                        // with a current version of 104 shows a dialog, while "104" does nothing.
                        if (data.getLatestVersion() != null)
                            versionCode = Long.parseLong(data.getLatestVersion());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return;
                    }

                    if (versionCode == 0) {
                        return;
                    }
                    // Newer than the installed version
                    if (versionCode > Constants.currentVersion) {
                        // updateForce 1 gives a non-cancelable dialog with only an update button,
                        // which opens the download URL and finishes the activity; any other value
                        // gives a dismissible dialog with a later button.
                        if (data.getUpdateForce() == 1) {
                            new AlertDialog.Builder(MainActivity.this).setTitle("版本更新")
                                    .setMessage(data.getDescription())
                                    .setCancelable(false)
                                    .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent();
                                            intent.setAction("android.intent.action.VIEW");
                                            Uri content_url = Uri.parse(data.getDownloadUrl());
                                            intent.setData(content_url);
                                            startActivity(intent);
                                            MainActivity.this.finish();
                                        }
                                    }).create().show();
                        } else {
                            new AlertDialog.Builder(MainActivity.this).setTitle("版本更新")
                                    .setMessage(data.getDescription())
                                    .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent();
                                            intent.setAction("android.intent.action.VIEW");
                                            Uri content_url = Uri.parse(data.getDownloadUrl());
                                            intent.setData(content_url);
                                            startActivity(intent);
                                        }
                                    }).setNegativeButton("下次再说", null)
                                    .create().show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseDataResponse<CheckVersion>> call, Throwable t) {
                // Failures are only logged; no dialog is shown.
                Log.e("exam_fragment", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * 检查待上传视频索引
     */
    private void checkUpload() {
        // Scans all stored records. The first record with uploadStatus 0, found while the upload
        // service is not running, shows the bar, saves its recordType to preferences and stops the
        // loop; each earlier record hides the bar. For example, with records of status 1 then
        // status 0 and no service, the bar is hidden and then shown. With an empty table the loop
        // never runs and the bar keeps its layout visibility.
        List<VideoRecordRes> all = LitePal.findAll(VideoRecordRes.class);
        Log.e("checkUpload", "" + all.size());
        // The service is matched by its class name string, so renaming that class means updating
        // this literal.
        boolean uploadServiceRunning = ServiceUtils.isServiceRunning(this, "com.lanveno.bmks.service.UploadService");
        Log.e("checkUpload", "" + uploadServiceRunning);
        for (VideoRecordRes videoRecord : all) {
            if (videoRecord.getUploadStatus() == 0 && !uploadServiceRunning) {
                ll_upload_failed.setVisibility(View.VISIBLE);
                CommonUtil.putInt2SP("recordType", videoRecord.getRecordType());
                break;
            }else{
                ll_upload_failed.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Auth state is refreshed on every resume, and the result arrives in onGetAuthResult.
        mainPresenter.getAuthResult();
        needToUpload = false;
        // authSuccess may fire while another screen is in front. On return, the exam fragment
        // receives the result once, and clearing the flag keeps later resumes from repeating it.
        if (uodateAuth) {//检查是否有重新认证结果回调运行视频submit
            if (examFragment != null)
                examFragment.onSubmitLetterResult(true);
            uodateAuth = false;
        }
    }

    /**
     * Left empty; the presenter is created in initContentView instead.
     */
    @Override
    public void initPresenter() {
    }

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    public void initPermision() {
        // Reached only once both storage and camera permissions are held, through the dispatcher.
        FileUtils.createInstance(MainActivity.this);
    }

    /**
     * Needs sBaseFragmentManager to be assigned already, which initView does first. Each tab's
     * restored fragment is looked up by its tag here, so that it is shown and hidden, not added again.
     */
    private void initByRestart(Bundle savedInstanceState) {
        mCurrentIndex = savedInstanceState.getString("mCurrentIndex");
        isRestart = true;
        indexFragment = (IndexFragment) sBaseFragmentManager.findFragmentByTag(FRAGMENT_INDEX);
        examFragment = (ExamFragment) sBaseFragmentManager.findFragmentByTag(FRAGMENT_KAOSHI);
        uploadFragment = (UploadFragment) sBaseFragmentManager.findFragmentByTag(FRAGMENT_UPLOAD);
        mineFragment = (MineFragment) sBaseFragmentManager.findFragmentByTag(FRAGMENT_MINE);
        if (tabIndex.getVisibility() == View.VISIBLE) {
            indexFragment = (IndexFragment) sBaseFragmentManager.findFragmentByTag(FRAGMENT_INDEX);
        }
        // A missing saved key gives null here, which switchToFragment turns into the index tab.
        switchToFragment(mCurrentIndex);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        sBaseFragmentManager = getBaseFragmentManager();
        if (savedInstanceState != null) {
            initByRestart(savedInstanceState);
        } else {
            // A fresh start always opens the index tab.
            switchToFragment(FRAGMENT_INDEX);
            mCurrentIndex = FRAGMENT_INDEX;
        }
    }


    @OnClick({R.id.tab_index, R.id.tab_kaochang,R.id.tab_upload, R.id.tab_mine,R.id.tv_auth,R.id.tv_upload})
    public void onViewClicked(View view) {
        // Tab clicks skip the tab already showing, so no hide or show transactions are committed
        // for it, while tv_upload switches unconditionally. tv_auth passes the latest authFlag,
        // which stays 0 until the first auth result arrives.
        switch (view.getId()) {
            case R.id.tab_index:
                if (!mCurrentIndex.equals(FRAGMENT_INDEX))
                    switchToFragment(FRAGMENT_INDEX);
                break;
            case R.id.tab_kaochang:
                if (!mCurrentIndex.equals(FRAGMENT_KAOSHI))
                    switchToFragment(FRAGMENT_KAOSHI);
                break;
            case R.id.tab_upload:
                if (!mCurrentIndex.equals(FRAGMENT_UPLOAD))
                    switchToFragment(FRAGMENT_UPLOAD);
                break;
            case R.id.tab_mine:
                if (!mCurrentIndex.equals(FRAGMENT_MINE))
                    switchToFragment(FRAGMENT_MINE);
                break;
            case R.id.tv_auth:
                ActivityUtil.goAuth(this,authFlag,false);
                break;
            case R.id.tv_upload:
                switchToFragment(FRAGMENT_UPLOAD);
                break;
        }
    }

    /**
     * Hides all fragments and clears every tab selection first, then shows one fragment and
     * records the tag. The index case shows nothing while tabIndex is not visible, yet
     * mCurrentIndex still becomes FRAGMENT_INDEX. A tag matching no case shows nothing, and that
     * tag is still stored.
     */
    public void switchToFragment (String fragmentFlag){
        hideAllFragment();
        if (fragmentFlag == null) {
            fragmentFlag = FRAGMENT_INDEX;
        }
        switch (fragmentFlag) {
            case FRAGMENT_INDEX:
                if (tabIndex.getVisibility() == View.VISIBLE)
                    showIndex();
                break;

            case FRAGMENT_KAOSHI:
                showExam();
                break;

            case FRAGMENT_MINE:
                showMine();
                break;

            case FRAGMENT_UPLOAD:
                showUpload();
                break;
        }
        mCurrentIndex = fragmentFlag;

    }

    /**
     * The first call creates the fragment and adds it under its tag, and later calls commit a show
     * transaction; the other three show methods follow the same pattern.
     */
    private void showIndex() {
        if (!tabIndex.isSelected())
            tabIndex.setSelected(true);
        if (indexFragment == null) {
            indexFragment = new IndexFragment();
            addFragment(R.id.framelayout_mains, indexFragment, FRAGMENT_INDEX);
        } else {
            isRestart = true;
            getFragmentTransaction().show(indexFragment).commit();
            isRestart = false;
        }
    }

    private void showExam() {
        if (!tabKaochang.isSelected())
            tabKaochang.setSelected(true);
        if (examFragment == null) {
            examFragment = new ExamFragment();
            addFragment(R.id.framelayout_mains, examFragment, FRAGMENT_KAOSHI);
        } else {
            isRestart = true;
            getFragmentTransaction().show(examFragment).commit();
            isRestart = false;
        }
    }
    private void showUpload() {
        if (!tabUpload.isSelected())
            tabUpload.setSelected(true);
        if (uploadFragment == null) {
            uploadFragment = new UploadFragment();
            addFragment(R.id.framelayout_mains, uploadFragment, FRAGMENT_UPLOAD);
        } else {
            isRestart = true;
            getFragmentTransaction().show(uploadFragment).commit();
            isRestart = false;
        }
    }

    private void showMine() {
        if (!tabMine.isSelected())
            tabMine.setSelected(true);
        if (mineFragment == null) {
            mineFragment = new MineFragment();
            addFragment(R.id.framelayout_mains, mineFragment, FRAGMENT_MINE);
        } else {
            isRestart = true;
            getFragmentTransaction().show(mineFragment).commit();
            isRestart = false;
        }
        // Runs each time the mine tab is shown, after the fragment is sure to exist.
        mineFragment.cheAuth();
    }

    /**
     * Only fragments that have been created are hidden; all four tab bars are deselected either
     * way.
     */
    private void hideAllFragment() {
        if (indexFragment != null)
            hideFragment(indexFragment);
        if (examFragment != null)
            hideFragment(examFragment);
        if (uploadFragment != null)
            hideFragment(uploadFragment);
        if (mineFragment != null)
            hideFragment(mineFragment);
        if (tabIndex.getVisibility() == View.VISIBLE) {
            tabIndex.setSelected(false);
        }
        tabIndex.setSelected(false);
        tabKaochang.setSelected(false);
        tabUpload.setSelected(false);
        tabMine.setSelected(false);
    }

    private boolean mIsExit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press shows a toast and sets mIsExit for 2000 ms, and a second press inside
        // that window finishes the activity. For example, presses at 0 ms and 1500 ms exit, while
        // presses at 0 ms and 2500 ms only toast twice. Returning true keeps the default back
        // handling from running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsExit) {
                finish();
            } else {
                ToastUtil.showToast("再按一次退出");
                mIsExit = true;
                // Created from onKeyDown on the main thread, so the reset runs on the main looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIsExit = false;
                    }
                }, 2000);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards to the dispatcher, which calls initPermision only when every result is granted;
        // a denial leaves things as they are.
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Returns the last result passed to onGetAuthResult, null before the first one.
     */
    public AuthRes getAuthRes() {
        return authRes;
    }

    private int authFlag;//2认证成功

    @Override
    public void onGetAuthResult(AuthRes authRes) {
        this.authRes = authRes;
        // A null result still overwrites the field, but it leaves the stored user data and the
        // banner as they were.
        if (authRes != null) {
            UserUtils.setStudentId(authRes.getStudentId());
            UserUtils.setStudentCard(authRes.getIdNo());
            UserUtils.setUserName(authRes.getStudentName());
            authFlag = authRes.getAuthFlag();
            if (authFlag == 2) {
                UserUtils.setAuth(true);
                llAuth.setVisibility(View.GONE);
            } else {
                UserUtils.setAuth(false );
                llAuth.setVisibility(View.VISIBLE);
            }
        }
        // The mine tab re-checks auth only while it is the visible tab.
        if (mCurrentIndex.equals(FRAGMENT_MINE)) {
            if (mineFragment != null)
                mineFragment.cheAuth();
        }
    }

    /**
     * 提交完成切换到上传fragment
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitSuccess(SubmitEvent event) {
        // setCurrentItem is still called when the upload tab is already showing.
        if (!mCurrentIndex.equals(FRAGMENT_UPLOAD)) {
            switchToFragment(FRAGMENT_UPLOAD);
        }
        if (uploadFragment != null) {
            uploadFragment.setCurrentItem();
        }
    }

    /**
     * 拍照认证成功，可继续提交
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void authSuccess(AuthSuccess event) {
        // Only records the event; onResume acts on it so the exam fragment is updated when this
        // activity is back in front.
        uodateAuth = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upLoadSuccess(UploadSuccessEvent event) {
        // Hides the bar on any upload success without re-reading the database.
        ll_upload_failed.setVisibility(View.GONE);
    }

}
