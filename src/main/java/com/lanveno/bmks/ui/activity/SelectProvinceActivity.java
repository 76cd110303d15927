/*
 * Loads the province list through the ProvincePresenter and shows it. Tapping a row returns that
 * Province as the result and closes the screen. initView asks for the data straight away, so
 * initPresenter must have run before it.
 */
package com.lanveno.bmks.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanveno.bmks.R;
import com.lanveno.bmks.adapter.ProvinceListAdapter;
import com.lanveno.bmks.base.BaseActivity;
import com.lanveno.bmks.ui.model.Province;
import com.lanveno.bmks.ui.presenter.ProvincePresenter;
import com.lanveno.bmks.ui.presenter.impl.ProvincePresenterImpl;
import com.lanveno.bmks.ui.view.ProvinceView;
import com.lanveno.bmks.utils.ToastUtil;

import java.util.ArrayList;

/**
 * Picks the exam province; the result (RESULT_OK) carries it as the extra "name".
 */
public class SelectProvinceActivity extends BaseActivity implements ProvinceView {
    private ProvincePresenter provincePresenter;
    private RecyclerView rvProvince;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_select_province);
    }

    @Override
    public void initPresenter() {
        provincePresenter = new ProvincePresenterImpl(this);
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("选择高考省份");
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        // No adapter is set here: the list stays empty until data arrives, and stays empty after a
        // failure.
        rvProvince = findViewById(R.id.rv_province);
        rvProvince.setLayoutManager(new LinearLayoutManager(this));
        provincePresenter.getProvinces();
    }

    @Override
    public void onDateSuccess(ArrayList<Province> provinces) {
        // Each successful load builds a new adapter over the list the presenter delivered,
        // replacing any earlier one.
        rvProvince.setAdapter(new ProvinceListAdapter(this, provinces, position -> {
            // The extra under the key name holds the whole Province object taken from the tapped
            // position, not a name string.
            setResult(RESULT_OK, new Intent().putExtra("name", provinces.get(position)));
            finish();
        }));
    }

    @Override
    public void onDateFailed(String msg) {
        ToastUtil.showToast(msg);
    }
}
