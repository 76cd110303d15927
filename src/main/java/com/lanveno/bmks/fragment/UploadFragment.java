/*
 * Shows two exam pages, built from ExamingFragment with arguments 2 and 1, in a ViewPager with a
 * tab strip of titles above it. initView registers the fragment on the default EventBus and builds
 * both parts. A SubmitEvent then switches the pager to the page that matches the stored
 * recordType. Titles come from titles and pages from mFragments, so both must keep the same order
 * and length.
 */
package com.lanveno.bmks.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.lanveno.bmks.R;
import com.lanveno.bmks.base.BaseFragment;
import com.lanveno.bmks.event.SubmitEvent;
import com.lanveno.bmks.fragment.upload.ExamingFragment;
import com.lanveno.bmks.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UploadFragment extends BaseFragment {

    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Page order matters: index 0 holds ExamingFragment(2) and index 1 holds ExamingFragment(1),
     * matching titles and setCurrentItem.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    private String[] titles = {"正式考试", "模拟考试"};


    @Override
    protected void managerArguments() {

    }

    @Override
    public void initView() {
        // Registering here makes submitSuccess receive SubmitEvent posts from then on.
        EventBus.getDefault().register(this);
        initTitle();
    }

    private void initTitle() {
        // Clearing first keeps a repeated call from appending a second pair of pages.
        mFragments.clear();
        mFragments.add(new ExamingFragment(2));
        mFragments.add(new ExamingFragment(1));
        // The child fragment manager is used because the pages are nested inside this fragment.
        FragmentManager fragmentManager = getChildFragmentManager();
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

        });
        initMagic();
    }

    private void initMagic() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode spreads the two titles across the full width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setColors(Color.parseColor("#00CCD6"));
                linePagerIndicator.setLineWidth(5.0f);
                return linePagerIndicator;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int index) {


                SimplePagerTitleView simplePagerTitleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setNormalColor(Color.parseColor("#1A1A1A"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#00CCD6"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title selects its page; ViewPagerHelper.bind below keeps the
                        // strip in step when the user swipes.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    public void setCurrentItem() {
        // viewPager is null while the views are not bound, and then the call does nothing.
        if (viewPager != null) {
            // A stored recordType of 1 selects page 1, which is ExamingFragment(1); any other
            // value selects page 0, which is ExamingFragment(2).
            if (CommonUtil.getIntFromSP("recordType") == 1)
                viewPager.setCurrentItem(1);
            else
                viewPager.setCurrentItem(0);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_upload;
    }

    @Override
    public String getUmengFragmentName() {
        return null;
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the pager can be changed here
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitSuccess(SubmitEvent event) {
        setCurrentItem();

    }
}
