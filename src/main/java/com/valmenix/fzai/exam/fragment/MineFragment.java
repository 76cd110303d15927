/*
 * Runs the account page: it shows login state, avatar, name and face-verification status, blocks
 * most entries until a uid is set, and lets a permitted account switch between host and auxiliary
 * mode. Session state lives in the static Consts.UID and the stored "k_user_info" JSON. On view
 * creation, checkUserInfo either replays a type 1 login from storage or posts a type 2 logout, and
 * onMessageEvent applies these along with types 8 and 10. Student-detail and update requests run
 * on a new thread and are handled on the main thread by parsingStuInfoResp and parsingUpdateResp.
 * Student details refresh the verification badge, the avatar and whether the mode switch is
 * offered.
 */
package com.valmenix.fzai.exam.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.security.cloud.CloudRealIdentityTrigger;
import com.alibaba.security.realidentity.ALRealIdentityCallbackExt;
import com.alibaba.security.realidentity.ALRealIdentityResult;
import com.valmenix.fzai.exam.R;
import com.valmenix.fzai.exam.activity.AboutUsActivity;
import com.valmenix.fzai.exam.activity.ContactUsActivity;
import com.valmenix.fzai.exam.activity.FaceAuthActivity;
import com.valmenix.fzai.exam.activity.LoginActivity;
import com.valmenix.fzai.exam.activity.MockVideoActivity;
import com.valmenix.fzai.exam.activity.WebActivity;
import com.valmenix.fzai.exam.auxiliary.AuxiliaryGlobal;
import com.valmenix.fzai.exam.model.BasicResponse;
import com.valmenix.fzai.exam.model.LoginResponse;
import com.valmenix.fzai.exam.model.StudentResponse;
import com.valmenix.video.utils.PLog;
import com.mellario.video.framework.base.BaseFragment;
import com.mellario.video.framework.event.EventManager;
import com.mellario.video.framework.event.MessageEvent;
import com.mellario.video.framework.helper.GlideHelper;
import com.mellario.video.framework.manager.AliYunFaceManager;
import com.mellario.video.framework.manager.DialogManager;
import com.mellario.video.framework.manager.HttpManager;
import com.mellario.video.framework.utils.Consts;
import com.mellario.video.framework.utils.JsonUtil;
import com.mellario.video.framework.utils.SpUtils;
import com.mellario.video.framework.utils.ToastUtil;
import com.mellario.video.framework.view.DialogView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One OnClickListener serves every clickable view; onClick matches some views by object identity
 * and the rest by view id.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout mLogin;
    private RelativeLayout mOrderManager;
    private RelativeLayout mMockRecord;
    private RelativeLayout mAuthDetail;
    private RelativeLayout mPrint;
    private RelativeLayout mDetailFill;
    private ImageView mSetting;
    private Button mBtnLogout;
    private LinearLayout ll_about_us;
    private LinearLayout ll_user_policy;
    private LinearLayout ll_private_policy;
    private LinearLayout ll_update;
    private LinearLayout ll_connect_us;
    /**
     * Holds only the latest subscription, from either loadingStuInfo or the update check, and
     * onDestroy disposes whichever was assigned last.
     */
    private Disposable disposable;
    private ImageView mIvAvatar;
    private TextView tv_nick_name;
    private TextView tv_auth_already;
    private ImageView iv_auth_already;
    private TextView mTvAvatar;
    /**
     * True only between parsingStuInfoResp posting event 8 and the case 8 handler reading it; the
     * handler always resets it to false.
     */
    private boolean faceFromCurrentPage = false;
    private View rlRecord, rlStudent, rlAuxiliaryUpload;
    private TextView tvSwitchAM;
    private static final int REQUEST_CODE_QR = 101;
    /**
     * Set by the host through setAuxiSwitchCallback; while it is null, a confirmed mode switch
     * notifies no one.
     */
    private AuxiSwitchCallback auxiSwitchCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before onCreateView, so the type 2 event that checkUserInfo may
        // post also reaches this fragment.
        EventManager.register(this);
    }

    public void setAuxiSwitchCallback(AuxiSwitchCallback callback) {
        this.auxiSwitchCallback = callback;
    }

    @Override
    public void onDestroy() {
        // Stops event delivery, and disposing the subscription keeps a pending response from
        // reaching views after destruction.
        EventManager.unregister(this);
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the inflater does not apply the root element's layout_
        // attributes.
        View view = inflater.inflate(R.layout.fragment_mine, null);
        initView(view);
        // Must follow initView because replaying a stored login writes into the views just looked
        // up.
        checkUserInfo();
        // Applies the current mode once here; later mode changes arrive as event 10.
        if (AuxiliaryGlobal.getAuxiliaryMode()) {
            hideViewForAuxiliary();
        } else {
            showViewFromAuxiliary();
        }
        return view;
    }

    /**
     * Hides four entries in auxiliary mode, one of them the face-verification row;
     * showViewFromAuxiliary restores exactly these four, so both lists must stay in step.
     */
    private void hideViewForAuxiliary() {
        ll_about_us.setVisibility(View.GONE);
        ll_user_policy.setVisibility(View.GONE);
        ll_private_policy.setVisibility(View.GONE);
        mAuthDetail.setVisibility(View.GONE);
    }

    private void showViewFromAuxiliary() {
        ll_about_us.setVisibility(View.VISIBLE);
        ll_user_policy.setVisibility(View.VISIBLE);
        ll_private_policy.setVisibility(View.VISIBLE);
        mAuthDetail.setVisibility(View.VISIBLE);
    }


    private DialogView mLogoutConfirmView;

    /**
     * Rebuilds the session from the stored JSON each time the view is created.
     */
    private void checkUserInfo() {
        String userInfo = SpUtils.getInstance().getString("k_user_info", null);
        // Missing or empty JSON counts as logged out. That branch posts event 2 through a Handler
        // on the main looper, so every subscriber, this one included, receives it after the
        // current main-thread message ends.
        if (!TextUtils.isEmpty(userInfo)) {
            // 1: login event
            MessageEvent event = new MessageEvent(1);
            // Calls the handler directly instead of posting, so only this fragment sees the
            // replayed login; the handler then writes the same string back to storage.
            event.setData(userInfo);
            onMessageEvent(event);
        } else {
            // 2: logout event
            new Handler().post(() -> EventManager.post(2));
        }
    }

    /**
     * Looks up every view, routes all clickable ones to this fragment, and sets the switch row's
     * visibility and label from the stored mode flags.
     */
    private void initView(View view) {
        tv_nick_name = view.findViewById(R.id.tv_nick_name);
        mLogin = view.findViewById(R.id.mLogin);
        mOrderManager = view.findViewById(R.id.mOrderManager);
        mMockRecord = view.findViewById(R.id.mMockRecord);
        mAuthDetail = view.findViewById(R.id.mAuthDetail);
        mPrint = view.findViewById(R.id.mPrint);
        mDetailFill = view.findViewById(R.id.mDetailFill);
        mSetting = view.findViewById(R.id.mSetting);
        mIvAvatar = view.findViewById(R.id.mIvAvatar);
        mTvAvatar = view.findViewById(R.id.tv_avatar);

        iv_auth_already = view.findViewById(R.id.iv_auth_already);
        tv_auth_already = view.findViewById(R.id.tv_auth_already);

        ll_about_us = view.findViewById(R.id.ll_about_us);
        ll_connect_us = view.findViewById(R.id.ll_connect_us);
        ll_user_policy = view.findViewById(R.id.ll_user_policy);
        ll_private_policy = view.findViewById(R.id.ll_private_policy);
        ll_update = view.findViewById(R.id.ll_update);
        mBtnLogout = view.findViewById(R.id.mBtnLogout);
        rlStudent = view.findViewById(R.id.rlStudent);
        rlRecord = view.findViewById(R.id.rlRecord);
        rlAuxiliaryUpload = view.findViewById(R.id.rlAuxiliaryUpload);
        tvSwitchAM = view.findViewById(R.id.tvSwitchAM);

        mBtnLogout.setOnClickListener(this);
        ll_about_us.setOnClickListener(this);
        ll_user_policy.setOnClickListener(this);
        ll_private_policy.setOnClickListener(this);
        ll_update.setOnClickListener(this);
        ll_connect_us.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mOrderManager.setOnClickListener(this);
        mMockRecord.setOnClickListener(this);
        mAuthDetail.setOnClickListener(this);
        mPrint.setOnClickListener(this);
        mDetailFill.setOnClickListener(this);
        mSetting.setOnClickListener(this);
        rlStudent.setOnClickListener(this);
        rlRecord.setOnClickListener(this);
        rlAuxiliaryUpload.setOnClickListener(this);
        rlStudent.setOnClickListener(this);
        rlRecord.setOnClickListener(this);
        rlAuxiliaryUpload.setOnClickListener(this);
        tvSwitchAM.setOnClickListener(this);

        rlStudent.setVisibility(View.GONE);
        rlRecord.setVisibility(View.GONE);
        rlAuxiliaryUpload.setVisibility(View.GONE);
        // Start-up visibility comes from the stored support flag; parsingStuInfoResp later
        // overwrites both the flag and the visibility from the server's seat_switch value.
        if (AuxiliaryGlobal.supportAuxiliary()) {
            //当前账号支持辅机模式
            tvSwitchAM.setVisibility(View.VISIBLE);
        } else {
            tvSwitchAM.setVisibility(View.GONE);
        }
        // The label names the mode that would be entered, not the current one: in auxiliary mode
        // it offers host mode.
        tvSwitchAM.setText(AuxiliaryGlobal.getAuxiliaryMode() ? "切换到主机模式" : "切换到辅机模式");
    }

    @Override
    public void onClick(View v) {
        // These views are compared as fields, not by id, and each branch returns so the id switch
        // below is not reached.
        if (v == rlRecord) {
            openRecord();
            return;
        }
        if (v == rlStudent) {
            openStudentInfo();
            return;
        }
        if (v == rlAuxiliaryUpload) {
            openAuxiliaryUpload();
            return;
        }
        if (v == tvSwitchAM) {
            showConfirmSwitchDialog();
            return;
        }
        if (v == ll_connect_us) {
            ContactUsActivity.launch(getContext());
            return;
        }
        switch (v.getId()) {
            case R.id.mPrint:
                // Consts.UID acts as the login gate: when it is null or empty, the gated entries
                // show only a toast and stop.
                if (TextUtils.isEmpty(Consts.UID)) {
                    ToastUtil.showTextToast(getActivity(), "请先登录");
                    return;
                }
                break;
            case R.id.mAuthDetail:
                if (TextUtils.isEmpty(Consts.UID)) {
                    ToastUtil.showTextToast(getActivity(), "请先登录");
                    return;
                }
                // Verification state is read back from the label text set by parsingStuInfoResp,
                // startCheckStatus and event 8; any other label text opens FaceAuthActivity.
                if ("已认证".equals(tv_auth_already.getText().toString().trim())) {
                    ToastUtil.showTextToastById(getActivity(), R.string.tip_face_auth_already);
                    return;
                }
                FaceAuthActivity.startFaceActivity(getActivity());
                break;
            case R.id.mMockRecord:
                if (TextUtils.isEmpty(Consts.UID)) {
                    ToastUtil.showTextToast(getActivity(), "请先登录");
                    return;
                }
                MockVideoActivity.startActivity(getActivity(), null);
                break;
            case R.id.mLogin:
                LoginActivity.startActivity(getActivity());
                break;
            case R.id.mOrderManager:
                if (TextUtils.isEmpty(Consts.UID)) {
                    ToastUtil.showTextToast(getActivity(), "请先登录");
                    return;
                }
                break;
            case R.id.mDetailFill:
                if (TextUtils.isEmpty(Consts.UID)) {
                    ToastUtil.showTextToast(getActivity(), "请先登录");
                    return;
                }
                break;
            case R.id.mSetting:
                if (TextUtils.isEmpty(Consts.UID)) {
                    ToastUtil.showTextToast(getActivity(), "请先登录");
                    return;
                }
                ToastUtil.showTextToast(getActivity(), "该功能暂未开放");
                break;
            case R.id.ll_about_us:
                AboutUsActivity.startActivity(getActivity());
                break;
            case R.id.ll_user_policy:
                WebActivity.startActivity(getActivity(), Consts.URL_POLICY_USER);
                break;
            case R.id.ll_private_policy:
                WebActivity.startActivity(getActivity(), Consts.URL_POLICY_PRIVATE);
                break;
            // The blocking request runs on a new thread and its result is handled on the main
            // thread; any error becomes an empty string, which parsingUpdateResp only logs.
            case R.id.ll_update:
                // 检查更新
                disposable = Observable.create((ObservableEmitter<String> emitter) -> {
                    String updateStr = HttpManager.getInstance().startRequest(Consts.URL_BASIC_SERVER, getActivity(), null, null);
                    emitter.onNext(updateStr);
                    emitter.onComplete();
                })
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::parsingUpdateResp, throwable -> parsingUpdateResp(""));
                break;
            case R.id.mBtnLogout:
                createLogoutDialog();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Confirm flips the stored mode, relabels the switch row and notifies the host before closing;
     * cancel only closes. Like the label, the prompt names the mode that would be entered.
     */
    private void showConfirmSwitchDialog() {
        DialogView dialogView = DialogManager.getInstance().initView(getActivity(), R.layout.dialog_sure_switch_auxiliary, Gravity.CENTER);
        TextView tvContent = dialogView.findViewById(R.id.tvContent);
        View tvConfirm = dialogView.findViewById(R.id.tvConfirm);
        View tvCancel = dialogView.findViewById(R.id.tvCancel);
        tvContent.setText(AuxiliaryGlobal.getAuxiliaryMode() ? "确认切换到主机模式" : "确认切换到辅机模式");

        tvConfirm.setOnClickListener(v -> {
            // The toggle runs first so that the new label and the host callback both see the new
            // mode.
            AuxiliaryGlobal.toggleAuxiliary();
            tvSwitchAM.setText(AuxiliaryGlobal.getAuxiliaryMode() ? "切换到主机模式" : "切换到辅机模式");
            if (auxiSwitchCallback != null) {
                auxiSwitchCallback.onAuxiSwitch();
            }
            DialogManager.getInstance().hide(dialogView);
        });
        tvCancel.setOnClickListener(v ->
                DialogManager.getInstance().hide(dialogView));

        DialogManager.getInstance().show(dialogView);
    }

    /**
     * Reuses the update-dialog layout, hiding its title and rewriting its text and confirm button
     * for logout.
     */
    private void createLogoutDialog() {
        mLogoutConfirmView = DialogManager.getInstance().initView(getActivity(), R.layout.dialog_update_app, Gravity.CENTER);
        TextView mTitleTv = mLogoutConfirmView.findViewById(R.id.tv_title);
        mTitleTv.setVisibility(View.GONE);
        TextView mDescTv = mLogoutConfirmView.findViewById(R.id.tv_update_desc);
        mDescTv.setText("确定是否退出登录？");
        TextView tv_confirm = mLogoutConfirmView.findViewById(R.id.tv_confirm);
        tv_confirm.setText("确定");
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PLog.i("createTokenInvalidDialog confirm");
                DialogManager.getInstance().hide(mLogoutConfirmView);
                // The session is cleared here, and then event 2 runs onLogout, which resets the
                // views and clears the same uid and key again.
                Consts.UID = null;
                SpUtils.getInstance().deleteKey("k_user_info");
                // Hidden here directly because onLogout leaves the switch row untouched.
                tvSwitchAM.setVisibility(View.GONE);

                EventManager.post(2);
            }
        });
        TextView tv_cancel = mLogoutConfirmView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PLog.i("createTokenInvalidDialog cancel");
                DialogManager.getInstance().hide(mLogoutConfirmView);

            }
        });
        DialogManager.getInstance().show(mLogoutConfirmView);
    }

    /**
     * Requests a token for the current uid, then starts SDK verification with the callback from
     * getALRealIdentityCallbackEX; an empty token produces a toast instead.
     */
    private void startFaceAuth() {
        AliYunFaceManager.getInstance().getAliYunToken(new AliYunFaceManager.OnGetTokenListener() {
            @Override
            public void onGetToken(String token) {
                PLog.i("onGetToken token empty = " + TextUtils.isEmpty(token));
                //启动认证
                if (!TextUtils.isEmpty(token)) {
                    CloudRealIdentityTrigger.start(getActivity(), token, getALRealIdentityCallbackEX());
                } else {
                    ToastUtil.showTextToast(getActivity(), "获取阿里云token失败，请检查uid");
                }
            }
        }, Consts.UID, getActivity());
    }

    /**
     * In MAIN mode, a post made from the main thread runs this handler synchronously inside the
     * post call; a post from another thread is queued to the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

        PLog.i("onMessageEvent event = " + event);
        switch (event.getType()) {
            case 1: // login
                String userInfoStr = event.getData();
                PLog.i("onMessageEvent userInfoStr = " + userInfoStr);
                // A parse failure yields null, which onLogin ignores, but the raw string is still
                // saved below.
                LoginResponse.UserInfo userInfo = JsonUtil.parseObject(userInfoStr, LoginResponse.UserInfo.class);
                onLogin(userInfo);
                // This write also runs on the replay from checkUserInfo, where it stores back the
                // value that was just read.
                SpUtils.getInstance().putString("k_user_info", userInfoStr);
                break;
            case 2: // logout
                onLogout();
                break;
            case 8: // face auth succeeded
                tv_auth_already.setText("已认证");
                tv_auth_already.setVisibility(View.VISIBLE);
                iv_auth_already.setVisibility(View.VISIBLE);
                // When event 8 comes from another page, this fetches fresh student info. When this
                // page posted it, the flag is true, the fetch is skipped and the flag is cleared.
                if (!faceFromCurrentPage) {
                    loadingStuInfo();
                }
                faceFromCurrentPage = false;
                break;
            // parsingStuInfoResp posts this when the account loses switch support; the handler
            // reapplies entry visibility for whatever mode is now stored.
            case 10: // auxiliary mode changed
                if (AuxiliaryGlobal.getAuxiliaryMode()) {
                    hideViewForAuxiliary();
                } else {
                    showViewFromAuxiliary();
                }
                break;
        }
    }

    private void onLogin(LoginResponse.UserInfo userInfo) {
        if (userInfo != null) {
            tv_nick_name.setText(TextUtils.isEmpty(userInfo.getXm()) ? "Hello" : userInfo.getXm());
            mTvAvatar.setVisibility(View.GONE);
            mBtnLogout.setVisibility(View.VISIBLE);
            // While logged in, the header row ignores taps; onLogout makes it clickable again.
            mLogin.setClickable(false);
            GlideHelper.loadUrl(getActivity(), userInfo.getAvatar(), mIvAvatar);
            // The uid must be set before loadingStuInfo, which returns early when the uid is
            // empty.
            Consts.UID = userInfo.getUid();
            loadingStuInfo();
        }
    }

    /**
     * Undoes every view change onLogin made and clears the session; running it twice leaves the
     * same state.
     */
    private void onLogout() {
        mTvAvatar.setVisibility(View.VISIBLE);
        mBtnLogout.setVisibility(View.GONE);
        tv_nick_name.setText("未登录");
        mIvAvatar.setImageResource(R.drawable.icon_user_default);
        mLogin.setClickable(true);
        tv_auth_already.setText("未认证");
        tv_auth_already.setVisibility(View.VISIBLE);
        iv_auth_already.setVisibility(View.GONE);
        Consts.UID = null;
        SpUtils.getInstance().deleteKey("k_user_info");
    }

    /**
     * Called from onResume, from onLogin and from an event 8 that another page posted; it does
     * nothing while logged out. Errors become an empty string, which parsingStuInfoResp ignores.
     */
    private void loadingStuInfo() {
        if (Consts.UID == null || Consts.UID.isEmpty()) {
            return;
        }
        disposable = Observable.create((ObservableEmitter<String> emitter) -> {
            String resp = HttpManager.getInstance().startRequest(Consts.URL_GET_USER_INFO_DETAIL, getActivity(), null, Consts.UID);
            PLog.i("loadingStuInfo resp = " + resp);
            emitter.onNext(resp);
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::parsingStuInfoResp, throwable -> parsingStuInfoResp(""));
    }

    /**
     * Refreshes student details each time the page comes back to the foreground, for example after
     * FaceAuthActivity closes.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadingStuInfo();
    }


    /**
     * Views change only for a non-empty response that parses, reports success and carries data;
     * any other response leaves everything as it was.
     */
    private void parsingStuInfoResp(String resp) {
        if (!TextUtils.isEmpty(resp)) {
            StudentResponse response = JsonUtil.parseObject(resp, StudentResponse.class);
            if (response != null && response.isSuccess() && response.getData() != null) {
                GlideHelper.loadUrl(getActivity(), response.getData().getAvatar(), mIvAvatar);
                // For example, faceverify 1 shows the verified label and icon and posts event 8,
                // while 0 or any other value shows the unverified label and hides the icon.
                if (response.getData().getFaceverify() == 1) { //已人脸识别
                    tv_auth_already.setText("已认证");
                    tv_auth_already.setVisibility(View.VISIBLE);
                    iv_auth_already.setVisibility(View.VISIBLE);
                    // The flag is set before posting because the MAIN-mode handler runs inside
                    // this post. Without the flag, case 8 would call loadingStuInfo, whose
                    // response posts 8 again, in an endless cycle.
                    faceFromCurrentPage = true;
                    EventManager.post(8);
                } else {
                    tv_auth_already.setText("未认证");
                    tv_auth_already.setVisibility(View.VISIBLE);
                    iv_auth_already.setVisibility(View.GONE);
                }
                // seat_switch decides whether the account may switch modes. False also forces host
                // mode and posts event 10, so the four hidden entries come back even if auxiliary
                // mode was active.
                if (response.getData().isSeat_switch()) {
                    tvSwitchAM.setVisibility(View.VISIBLE);
                    AuxiliaryGlobal.saveCurrentUserSupportAuxiliary(true);
                } else {
                    AuxiliaryGlobal.saveCurrentUserSupportAuxiliary(false);
                    tvSwitchAM.setVisibility(View.GONE);
                    AuxiliaryGlobal.setIsAuxiliaryMode(false);
                    EventManager.post(10);
                }


            }
        }
    }

    /**
     * Builds the SDK callback: only an audit value of 1 leads to a server status check, and every
     * other value is just logged.
     */
    private ALRealIdentityCallbackExt getALRealIdentityCallbackEX() {
        return new ALRealIdentityCallbackExt() {

            /**
             * SDK结束后返回给的结果
             */
            @Override
            public void onAuditResult(ALRealIdentityResult alRealIdentityResult, String alRealIdentityId) {
                PLog.i("onAuditResult ALRealIdentityResult = " + alRealIdentityResult.audit + ", s = " + alRealIdentityId);
                if (alRealIdentityResult.audit == 1) {
                    //人脸验证成功
                    ToastUtil.showTextToast(getActivity(), "检测到人体,开始检查结果");
                    startCheckStatus();
                }
            }

            @Override
            public void onBiometricsStart() {
                PLog.i("onBiometricsStart 活体页面开始");
            }

            @Override
            public void onBiometricsStop(boolean isBiometricsSuc) {
                PLog.i("onBiometricsStop 活体页面结 isBiometricsSuc = " + isBiometricsSuc);
            }
        };
    }

    /**
     * Asks the server for the uid's verification status. A result of 1 sets the verified label and
     * icon without posting event 8; any other result shows a failure toast and leaves the label
     * unchanged.
     */
    private void startCheckStatus() {
        ToastUtil.showTextToast(getActivity(), "正在查询，请稍等...");
        AliYunFaceManager.getInstance().checkAuthStatus(new AliYunFaceManager.OnCheckAuthResultListener() {
            @Override
            public void onCheckResult(final int verifyStatus) {
                PLog.i("onCheckResult verifyStatus = " + verifyStatus);
                if (verifyStatus == 1) {
                    ToastUtil.showTextToast(getActivity(), "查询结果成功");
                    tv_auth_already.setText("已认证");
                    tv_auth_already.setVisibility(View.VISIBLE);
                    iv_auth_already.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.showTextToast(getActivity(), "验证失败");
                }
            }
        }, Consts.UID, getActivity());
    }

    private void openAuxiliaryUpload() {
    }

    private void openStudentInfo() {
    }

    private void openRecord() {
    }

    /**
     * Code -3 forwards the response data as event 7 to whichever subscriber handles upgrades, and
     * any other code reports the app as current. Empty input or a null parse shows nothing, and
     * parse exceptions are only logged.
     */
    private void parsingUpdateResp(String updateStr) {
        PLog.i("parsingUpdateResp updateStr = " + updateStr);
        try {
            if (!TextUtils.isEmpty(updateStr)) {
                BasicResponse response = JsonUtil.parseObject(updateStr, BasicResponse.class);
                if (response != null) {
                    if (response.getCode() == -3) { //需要升级版本
                        MessageEvent event = new MessageEvent(7);
                        event.setData(response.getData());
                        EventManager.post(event);
                    } else {
                        ToastUtil.showTextToast(getActivity(), "当前已经是最新版本");
                    }

                }
            }
        } catch (Exception e) {
            PLog.e("parsingUpdateResp error = ", e);
        }
    }

    /**
     * The host implements this to react after the user confirms a mode switch.
     */
    public interface AuxiSwitchCallback {
        void onAuxiSwitch();
    }
}
