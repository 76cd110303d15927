/*
 * Passes the saved state to initView(Bundle) and wraps the support fragment manager. Each fragment
 * helper opens and commits its own transaction.
 */
package com.lanveno.bmks.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * A BaseActivity whose initView gets the saved state, with helpers for fragments shown in one
 * container.
 */
public abstract class BaseCustomActivity extends BaseActivity {

    private Bundle savedInstanceState;

    public abstract void initView(Bundle savedInstanceState);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Stored before super.onCreate, because that call runs initView(), which reads this field;
        // assigned any later, the field would still be null at that point.
        this.savedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        initView(savedInstanceState);
    }

    public FragmentManager getBaseFragmentManager() {
        return getSupportFragmentManager();
    }

    public FragmentTransaction getFragmentTransaction() {
        return getSupportFragmentManager().beginTransaction();
    }

    public void addFragment(int containerId, Fragment fragment, String tag) {
        // commit() is carried out later on the main thread, so the fragment is not yet added when
        // this returns.
        getFragmentTransaction().add(containerId, fragment, tag).commit();
    }

    public void hideFragment(Fragment fragment) {
        getFragmentTransaction().hide(fragment).commit();
    }
}
