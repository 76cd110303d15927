/*
 * Runs the account screen. It shows the user's phone and app version, checks the server's latest
 * version once when the view is set up, and refreshes the authentication status each time the
 * fragment resumes. Taps go to the auth flow, several in-app web pages, the agreement pages, or a
 * logout call. Logout and the version check are asynchronous Retrofit calls whose callbacks update
 * the screen or show toasts.
 */
package com.lanveno.bmks.fragment;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanveno.bmks.R;
import com.lanveno.bmks.app.Constants;
import com.lanveno.bmks.base.BaseDataResponse;
import com.lanveno.bmks.base.BaseFragment;
import com.lanveno.bmks.net.RetrofitCreater;
import com.lanveno.bmks.net.Url;
import com.lanveno.bmks.ui.MainActivity;
import com.lanveno.bmks.ui.model.CheckVersion;
import com.lanveno.bmks.utils.ActivityUtil;
import com.lanveno.bmks.utils.CommonUtil;
import com.lanveno.bmks.utils.UserUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineFragment extends BaseFragment {

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_auth_status)
    ImageView ivAuthStatus;
    @BindView(R.id.tv_auth_status)
    TextView tvAuthStatus;
    @BindView(R.id.ll_auth)
    LinearLayout llAuth;
    @BindView(R.id.ll_order)
    LinearLayout llOrder;
    @BindView(R.id.ll_history)
    LinearLayout llHistory;
    @BindView(R.id.ll_service)
    LinearLayout llService;
    @BindView(R.id.ll_logout)
    LinearLayout llLogout;
    @BindView(R.id.tv_versionStatus)
    TextView tvVersionStatus;
    @BindView(R.id.tv_versionName)
    TextView tvVersionName;

    @Override
    protected void managerArguments() {

    }

    @Override
    public void initView() {
        // The phone number is the initial label; cheAuth replaces it with the user name once the
        // user is authenticated.
        tvName.setText(UserUtils.getPhone());
        tvVersionName.setText("版本：" + CommonUtil.getVersionName(getContext()));
        checkVersion();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecking on every resume lets the screen pick up a finished authentication after
        // returning from the auth flow.
        cheAuth();
    }

    public void cheAuth() {
        // Only the authenticated state changes the views; otherwise the layout's defaults stay.
        // The null checks let this public method be called while the views are not bound.
        if (UserUtils.isAuth()) {
            if (tvAuthStatus != null) {
                tvAuthStatus.setText("已认证");
                tvAuthStatus.setTextColor(getResources().getColor(R.color.color_2));
                ivAuthStatus.setBackground(getResources().getDrawable(R.drawable.icon_mine_auth_success));

            }
            if (tvName != null) tvName.setText(UserUtils.getUserName());

        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.bmks_fragment_mine;
    }

    @Override
    public String getUmengFragmentName() {
        return null;
    }

    @OnClick({R.id.ll_auth, R.id.ll_order, R.id.ll_history, R.id.ll_service, R.id.ll_logout, R.id.lay_UserAgreement, R.id.lay_PrivacyPolicy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_auth:
                // Requires the host activity to be MainActivity; any other host makes this cast
                // throw a ClassCastException.
                MainActivity mainActivity = (MainActivity) getActivity();
                ActivityUtil.goAuth(mainActivity, mainActivity.getAuthRes());
                break;
            case R.id.ll_order:
                ActivityUtil.goToWeb(getActivity(), Url.orderList(), "订单列表");
                break;
            case R.id.ll_history:
                ActivityUtil.goToWeb(getActivity(), Url.recodeList(), "报名记录");
                break;
            case R.id.ll_service:
                ActivityUtil.goToWeb(getActivity(), Url.concat(), "技术支持");

                break;
            case R.id.ll_logout:
                logout();
                break;
            case R.id.lay_UserAgreement:
                ActivityUtil.goToUserAgreement(getActivity());
                break;
            case R.id.lay_PrivacyPolicy:
                ActivityUtil.goToPrivacyPolicy(getActivity());
                break;
        }
    }

    private void logout() {
        new RetrofitCreater().createRetrofit(Url.TESTUSER).logout().enqueue(new Callback<BaseDataResponse>() {
            @Override
            public void onResponse(Call<BaseDataResponse> call, Response<BaseDataResponse> response) {
                // Retrofit gives a null body for unsuccessful HTTP status codes, so such replies
                // are ignored. A body that reports failure shows its message instead, and only a
                // successful one clears the session through UserUtils.logout.
                if (response.body() != null) {
                    if (response.body().isSuccess()) {
                        UserUtils.logout(getActivity(), true);
                    } else {
                        showToast(response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseDataResponse> call, Throwable t) {
                // String.valueOf turns a null message into the text "null", so the log call always
                // gets a string.
                Log.e("mine_fragment", String.valueOf(t.getMessage()));
                showToast("退出失败，请重试");
            }
        });
    }

    private void checkVersion() {
        new RetrofitCreater().createRetrofit(Url.TESTBASE).checkVersion().enqueue(new Callback<BaseDataResponse<CheckVersion>>() {
            @Override
            public void onResponse(Call<BaseDataResponse<CheckVersion>> call, Response<BaseDataResponse<CheckVersion>> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    CheckVersion checkVersion = response.body().getData();
                    // Zero stands for an unknown version. It remains when the field is null, and a
                    // server value of "0" is treated the same way, leaving the version text
                    // unchanged.
                    long latestVersion = 0;
                    try {
                        if (checkVersion.getLatestVersion() != null)
                            latestVersion = Long.parseLong(checkVersion.getLatestVersion()); // 服务器的最新版本
                    } catch (NumberFormatException e) {
                        // A value that is not a whole number, such as "1.2", stops the check
                        // without touching the screen.
                        e.printStackTrace();
                        return;
                    }

                    if (latestVersion == 0) return;
                    // The text changes only when the parsed value exceeds the installed version,
                    // Constants.currentVersion (3). For example, "5" shows the not-latest message,
                    // while "3" leaves the layout's latest-version text.
                    if (latestVersion > Constants.currentVersion) {
                        tvVersionStatus.setText(latestVersion > Constants.currentVersion ? "当前不是最新版本！" : "当前为最新版本！");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseDataResponse<CheckVersion>> call, Throwable t) {
                // A failed version request is only logged; the version text keeps its layout
                // value.
                Log.e("mine_fragment", String.valueOf(t.getMessage()));
            }
        });
    }
}
