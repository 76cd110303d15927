/*
 * Shows a home screen with an image banner and a school list, both filled from one presenter
 * response. initView creates the presenter and asks for the exam list at once, and again on every
 * pull-to-refresh. The answer arrives in onDateSuccess, which refills the two shared lists,
 * rebuilds the banner, and either creates or notifies the list adapter. Every view callback,
 * whether success or failure, ends the refresh spinner, and banner autoplay follows the fragment's
 * onResume and onStop.
 */
package com.lanveno.bmks.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanveno.bmks.R;
import com.lanveno.bmks.adapter.IndexSchoolListAdapter;
import com.lanveno.bmks.base.BaseFragment;
import com.lanveno.bmks.interfaces.OnItemClickListener;
import com.lanveno.bmks.net.Url;
import com.lanveno.bmks.ui.model.BannerBeen;
import com.lanveno.bmks.ui.model.IndexRes;
import com.lanveno.bmks.ui.model.School;
import com.lanveno.bmks.ui.presenter.IndexPresenter;
import com.lanveno.bmks.ui.presenter.impl.IndexPresenterImpl;
import com.lanveno.bmks.ui.view.IndexFragmentView;
import com.lanveno.bmks.utils.ActivityUtil;
import com.lanveno.bmks.utils.GlideRoundTransform;
import com.lanveno.bmks.utils.UserUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class IndexFragment extends BaseFragment implements IndexFragmentView {

    /**
     * Created on the first successful response and kept afterwards, so later refreshes only notify
     * it.
     */
    IndexSchoolListAdapter indexSchoolListAdapter;

    @BindView(R.id.tv_left_day)
    TextView tvLeftDay;
    @BindView(R.id.rv_schools)
    RecyclerView rvSchools;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.banner)
    Banner banner;

    /**
     * Both lists are cleared and refilled on each response rather than reassigned, so the banner
     * click handler and the school adapter, which read or were given these instances, see the
     * latest data.
     */
    private List<BannerBeen> bannerArrayList = new ArrayList<>();

    private ArrayList<School> schoolArrayList = new ArrayList<>();
    private IndexPresenter indexPresenter;


    @Override
    protected void managerArguments() {

    }

    @Override
    public void initView() {
        // The presenter reports back through this fragment's IndexFragmentView methods, so the
        // first load starts as soon as the view is set up.
        indexPresenter = new IndexPresenterImpl(this);
        indexPresenter.getExamList();
        rvSchools.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                indexPresenter.getExamList();
            }
        });
    }

    private void initBanner() {
        List<String> data = new ArrayList<>();

        // An empty banner list falls back to a single fixed image, so the banner never gets empty
        // data. With that fallback the click handler below does nothing, because bannerArrayList
        // stays empty.
        if (bannerArrayList.size() == 0) {
            data.add("http://static.example/ew/2011/22/9d4a98f5ab2447fdb4165affbcaf70d2.png");
        } else {
            for (BannerBeen been : bannerArrayList) {
                data.add(been.getPicUrl());
            }
        }
        banner.setIndicator(new CircleIndicator(getActivity()));
        banner.setIndicatorNormalColor(getResources().getColor(R.color.white));
        banner.setIndicatorSelectedColor(getResources().getColor(R.color.color_1));
        banner.setIndicatorWidth(10, 20);

        BannerImageAdapter bannerImageAdapter = new BannerImageAdapter<String>(data) {
            @Override
            public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                // Each image is loaded with Glide and given rounded corners through
                // GlideRoundTransform with the argument 10.
                Glide.with(holder.itemView)
                        .load(data)
                        .apply(new RequestOptions().transform(new GlideRoundTransform(10)))
                        .into(holder.imageView);
            }
        };
        banner.setAdapter(bannerImageAdapter).setIndicator(new RectangleIndicator(getActivity())).addBannerLifecycleObserver(this);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // The guard keeps the position inside bannerArrayList. For example, with three
                // banners a position of 3 or more opens nothing, and neither does any position
                // while the fallback image is shown. Otherwise the banner's link URL opens in the
                // in-app web page.
                if (bannerArrayList.size() != 0 && position < bannerArrayList.size())
                    ActivityUtil.goToWeb(getActivity(), bannerArrayList.get(position).getLinkUrl(), "资讯");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Autoplay runs only while the fragment is visible: it starts here and stops in onStop.
        banner.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stop();
    }


    @OnClick(R.id.tv_left_day)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left_day:

                break;
        }
    }

    @Override
    public void showLoading() {
        // Loading and status callbacks only end the pull-to-refresh animation.
        refreshLayout.finishRefresh();
    }

    @Override
    public void dismissLoading() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void showAuth() {
        refreshLayout.finishRefresh();

    }

    @Override
    public void showStudentMessage() {
        refreshLayout.finishRefresh();

    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_index;
    }

    @Override
    public String getUmengFragmentName() {
        return null;
    }

    @Override
    public void onDateSuccess(IndexRes data) {
        refreshLayout.finishRefresh();
        // The lists are cleared before the null checks, so a response without banners or schools
        // empties the old data. No banners means the fallback image is shown, and no schools means
        // an empty list.
        bannerArrayList.clear();
        schoolArrayList.clear();
        if (data.getBanner() != null && data.getBanner().size() > 0)
            bannerArrayList.addAll(data.getBanner());
        // The banner is rebuilt on every response, once bannerArrayList holds this round's data.
        initBanner();
        if (data.getSchool() != null)
            schoolArrayList.addAll(data.getSchool());
        if (indexSchoolListAdapter == null) {
            indexSchoolListAdapter = new IndexSchoolListAdapter(getActivity(), schoolArrayList, new OnItemClickListener() {
                @Override
                public void OnItemClicked(int position) {
                    // The school is looked up at click time, so it reflects the list after the
                    // latest refresh. For example, schoolId 7 gives Url.baoming + "?schoolId=7&t="
                    // followed by the user token.
                    ActivityUtil.goToWeb(getActivity(),
                            Url.baoming + "?schoolId=" + schoolArrayList.get(position).getSchoolId() + "&t=" + UserUtils.getUserToken(), "报名");
                }
            });
            rvSchools.setAdapter(indexSchoolListAdapter);
        } else {
            // Refreshes reuse the adapter and only report that schoolArrayList changed.
            indexSchoolListAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onDateFailed(String msg) {
        // On failure, the lists and the screen keep their previous contents.
        refreshLayout.finishRefresh();

    }
}
