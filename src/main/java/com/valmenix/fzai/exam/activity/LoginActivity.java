/*
 * Hosts the login screen by stacking LoginFragment and RegisterFragment in one container, tagged
 * "login" and "register", and showing only login. Fragments that the fragment manager restored are
 * looked up by tag and reused, so recreation does not add a second overlapping copy. The back icon
 * finishes the activity.
 */
package com.valmenix.fzai.exam.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valmenix.fzai.exam.R;
import com.valmenix.fzai.exam.fragment.LoginFragment;
import com.valmenix.fzai.exam.fragment.RegisterFragment;
import com.valmenix.video.utils.PLog;
import com.mellario.video.framework.base.BaseUIActivity;

public class LoginActivity extends BaseUIActivity implements View.OnClickListener{

    private static final String TITLES[] = {"登录"};

    private TextView tv_customer;

    private FrameLayout mFragmentLayout;

    private Fragment mLoginFragment;
    private Fragment mRegisterFragment;

    private FragmentTransaction mLoginTransaction;
    private FragmentTransaction mRegisterTransaction;

    public static void startActivity(Activity activity){
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        PLog.i("LoginActivity onCreate enter");
    }

    private void initView () {
        ImageView back = findViewById(R.id.iv_go_back);
        tv_customer = findViewById(R.id.tv_customer);
        mFragmentLayout = findViewById(R.id.mFragmetnLayout);
        back.setOnClickListener(this);
        initFragment();
    }

    /**
     * Both fragments are added to the same container in two separate transactions, login first,
     * unless the fragment manager restored them with the activity. Then login is shown.
     */
    private void initFragment () {
        // The tag lookup is what keeps a recreated activity from adding fresh fragments on top of
        // the restored ones in the same container.
        mLoginFragment = getSupportFragmentManager().findFragmentByTag("login");
        mRegisterFragment = getSupportFragmentManager().findFragmentByTag("register");
        if (mLoginFragment==null){
            mLoginFragment = new LoginFragment();

            mLoginTransaction = getSupportFragmentManager().beginTransaction();
            mLoginTransaction.add(R.id.mFragmetnLayout,mLoginFragment,"login");
            mLoginTransaction.commit();
        }
        if (mRegisterFragment==null){
            mRegisterFragment = new RegisterFragment();

            mRegisterTransaction = getSupportFragmentManager().beginTransaction();
            mRegisterTransaction.add(R.id.mFragmetnLayout,mRegisterFragment,"register");
            mRegisterTransaction.commit();
        }
        // Transactions run in commit order, so this hide-all-then-show runs after both adds and
        // leaves register hidden whether the fragments were new or restored.
        showFragment(mLoginFragment);
    }





    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }


    @Override
    public void onClick(View view) {
        // Only the back icon is handled; clicks from any other view fall to the empty default.
        switch (view.getId()){
            case R.id.iv_go_back:
                finish();
                break;
            default:
        }
    }


    private void showFragment(Fragment fragment){
        // A null fragment is ignored. commitAllowingStateLoss lets the switch go through even
        // after state was saved, at the cost that this visibility change may not survive a
        // restore.
        if (fragment!=null){
            FragmentTransaction transact = getSupportFragmentManager().beginTransaction();
            hideAllFragment(transact);
            transact.show(fragment);
            transact.commitAllowingStateLoss();
        }
    }

    private void hideAllFragment(FragmentTransaction transact){
        // Each fragment is hidden only if it exists, so one transaction can hide both before the
        // caller shows one.
        if (mLoginFragment!=null){
            transact.hide(mLoginFragment);
        }
        if (mRegisterFragment!=null){
            transact.hide(mRegisterFragment);
        }
    }
}
