/*
 * Declares a deprecated subject list page whose click handler has an empty body.
 */
package com.valmenix.fzai.exam.auxiliary;

import android.view.View;

import com.mellario.video.framework.base.BaseUIActivity;

/**
 * 辅机录制科目列表页
 * 当前未启用.
 */
@Deprecated
public class AuxiliaryListActivity extends BaseUIActivity implements View.OnClickListener {


    @Override
    public void onClick(View v) {

    }



}
