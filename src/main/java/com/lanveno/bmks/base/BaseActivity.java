/*
 * Fixes the order every screen is set up in. The subclass sets its layout, ButterKnife binds the
 * annotated fields to it, then the presenter is made, and then the views are filled. onDestroy
 * undoes this, and the class also supplies one reusable progress dialog and toasts.
 */
package com.lanveno.bmks.base;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanveno.bmks.utils.ToastUtil;

/**
 * onCreate runs initContentView (sets the layout), binds the views, then initPresenter and initView.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Unbinder unbinder;
    private ProgressDialog progressDialog;

    public abstract void initContentView();

    public abstract void initPresenter();

    public abstract void initView();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
        // Binding must follow the layout, since it looks the views up in the content view.
        // initView runs after initPresenter so it can call the presenter, as CheckAuthActivity
        // does.
        unbinder = ButterKnife.bind(this);
        initPresenter();
        initView();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes, so it does not outlive its activity.
        hideProgress();
        unbinder.unbind();
        super.onDestroy();
    }

    public void showProgress(boolean cancelable, String message) {
        // One dialog per activity: it is made on first use and then reused with new settings.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(cancelable);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showToast(int stringId) {
        showToast(getString(stringId));
    }

    public void showToast(String message) {
        ToastUtil.showToast(message);
    }
}
