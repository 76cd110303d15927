/*
 * Shows one picture in a ViewPager by wrapping the "images" extra in a one-element list for
 * MyImageAdapter, so the pager has a single page.
 */
package com.lanveno.bmks.ui;

import androidx.viewpager.widget.ViewPager;

import com.lanveno.bmks.R;
import com.lanveno.bmks.adapter.MyImageAdapter;
import com.lanveno.bmks.base.BaseActivity;

import java.util.Collections;

/**
 * Shows the picture named by the extra "images" (one URL) full screen, zoomable.
 */
public class ViewPhotosActivity extends BaseActivity {
    @Override
    public void initContentView() {
        setContentView(R.layout.activity_view_photos);
    }

    /**
     * Left empty because this screen has no presenter.
     */
    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new MyImageAdapter(Collections.singletonList(getIntent().getStringExtra("images")), this));
    }
}
