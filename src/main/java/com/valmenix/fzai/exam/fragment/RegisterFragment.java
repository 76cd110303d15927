/*
 * Creates its view only by delegating to BaseFragment's onCreateView, adding no layout, fields or
 * behavior of its own.
 */
package com.valmenix.fzai.exam.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellario.video.framework.base.BaseFragment;

public class RegisterFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
