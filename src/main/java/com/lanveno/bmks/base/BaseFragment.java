/*
 * Base for fragments that inflate a layout chosen by the subclass once and then keep that view
 * when the view is re-created. ButterKnife binding and initView run only on that first inflation.
 * Progress and toast requests are forwarded to the hosting BaseActivity, and only while the
 * fragment is added and not being removed.
 */
package com.lanveno.bmks.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment implements IBaseView {

    /**
     * Cached cast of the host; it stays null until a getBaseActivity call finds an attached
     * activity.
     */
    private BaseActivity mActivity;
    /**
     * Kept for the lifetime of the fragment instance, so a returning fragment reuses its views and
     * their state instead of inflating again.
     */
    private View mLayoutView;

    public abstract int getLayoutRes();

    public abstract void initView();

    /**
     * Called from onCreate only when getArguments() is non-null, so implementations need not
     * null-check the bundle.
     */
    protected abstract void managerArguments();

    public abstract String getUmengFragmentName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            managerArguments();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused view may still sit in its previous container. A View can have only one parent,
        // and adding it again would throw IllegalStateException, so it is detached first.
        if (mLayoutView != null) {
            ViewGroup parent = (ViewGroup) mLayoutView.getParent();
            if (parent != null) {
                parent.removeView(mLayoutView);
            }
        } else {
            mLayoutView = getCreateView(inflater, container);
            // Binding and initView happen only here, so setup that must repeat each time the view
            // is shown cannot rely on initView.
            ButterKnife.bind(this, mLayoutView);
            initView();
        }
        return mLayoutView;
    }

    private View getCreateView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(getLayoutRes(), container, false);
    }

    /**
     * True while the fragment is attached and not being removed; the forwarding methods below do
     * nothing otherwise.
     */
    private boolean getStatus() {
        return isAdded() && !isRemoving();
    }

    public BaseActivity getBaseActivity() {
        if (mActivity == null) {
            // Throws ClassCastException if the host is not a BaseActivity. Before attach this
            // yields null, and because null is not cached, the lookup is retried on the next call.
            mActivity = (BaseActivity) getActivity();
        }
        return mActivity;
    }

    @Override
    public void showProgress(boolean show, String message) {
        if (getStatus()) {
            BaseActivity activity = getBaseActivity();
            if (activity != null) {
                activity.showProgress(show, message);
            }
        }
    }

    @Override
    public void showProgress(String message) {
        showProgress(true, message);
    }

    @Override
    public void showProgress() {
        showProgress(true);
    }

    @Override
    public void showProgress(boolean show) {
        showProgress(show, "");
    }

    @Override
    public void hideProgress() {
        if (getStatus()) {
            BaseActivity activity = getBaseActivity();
            if (activity != null) {
                activity.hideProgress();
            }
        }
    }

    @Override
    public void showToast(int stringId) {
        if (getStatus()) {
            BaseActivity activity = getBaseActivity();
            if (activity != null) {
                activity.showToast(stringId);
            }
        }
    }

    @Override
    public void showToast(String message) {
        if (getStatus()) {
            BaseActivity activity = getBaseActivity();
            if (activity != null) {
                activity.showToast(message);
            }
        }
    }

    @Override
    public Context getContext() {
        // Returns the host activity, so this is null whenever the fragment is not attached.
        return getActivity();
    }

    /**
     * 关闭当前
     */
    @Override
    public void close() {

    }

}
