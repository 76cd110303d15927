/*
 * A contact screen with no presenter, which is why initPresenter is empty. Its fields are filled
 * by ButterKnife binding, which must be done before initView reads tvTitle. A single click handler
 * either closes the screen or copies the number shown in tvQqNum.
 */
package com.lanveno.bmks.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanveno.bmks.R;
import com.lanveno.bmks.base.BaseActivity;
import com.lanveno.bmks.utils.ToastUtil;

/**
 * Customer service: shows the service QQ number; a tap copies it.
 */
public class ServiceActivity extends BaseActivity {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_qq_num)
    TextView tvQqNum;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_service);
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        tvTitle.setText("联系客服");
    }

    @OnClick({R.id.tv_back, R.id.tv_qq_num})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_qq_num:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever text the view currently shows, labelled QQ, replacing the
                // clipboard's current primary clip.
                clipboard.setPrimaryClip(ClipData.newPlainText("QQ", tvQqNum.getText()));
                ToastUtil.showToast("已复制");
                break;
        }
    }
}
