/*
 * Shows the signed-in user's recorded mock-exam videos in a two-column grid, with one tab per
 * subject and an edit mode for deleting several videos at once. loadingData queries every mock
 * video and switches between the empty state and the grid. It then hands off to fillData, which
 * builds the tabs and creates or refreshes the adapter; after that, the tab listener swaps the
 * grid to the chosen subject. mVideoInfoModels is the list on screen and mSelectedVideos holds the
 * user's picks from it. A type 6 message event reruns loadingData, which rebuilds the tabs and the
 * list.
 */
package com.valmenix.fzai.exam.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.valmenix.fzai.exam.R;
import com.valmenix.fzai.exam.fragment.TabFragment;
import com.valmenix.fzai.exam.test.FileUtils;
import com.valmenix.video.utils.PLog;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.NotchUtils;
import com.mellario.video.framework.adapter.CommonAdapter;
import com.mellario.video.framework.adapter.CommonViewHolder;
import com.mellario.video.framework.base.BaseUIActivity;
import com.mellario.video.framework.db.LitePalHelper;
import com.mellario.video.framework.db.VideoInfoModel;
import com.mellario.video.framework.event.EventManager;
import com.mellario.video.framework.event.MessageEvent;
import com.mellario.video.framework.utils.Consts;
import com.mellario.video.framework.utils.SpacesItemDecoration;
import com.mellario.video.framework.utils.TimeUtils;
import com.mellario.video.framework.view.RoundCheckBox;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MockVideoActivity extends BaseUIActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private ImageView iv_go_back;
    private TextView tv_title_head;
    private Button btn_edit;
    private Button btn_cancel;
    private RelativeLayout rl_head;
    private CommonAdapter<VideoInfoModel> mVideoAdapter;
    private TabLayout mTableLayout;
    private RecyclerView mMockVideoView;
    private ImageView iv_no_video;
    private TextView tv_no_video;
    private LinearLayout ll_edit;
    private LinearLayout ll_delete;
    private RoundCheckBox check_select_all;
    private FrameLayout mFragmetnLayout;
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Parallel to mTitles: entry i of each list holds the name part and the number part of one
     * subject. They are joined back as number##name for queries and for matching selectedTitle.
     */
    private List<String> mTitles = new ArrayList<>();
    private List<String> mTitlesIndex=new ArrayList<>();
    /**
     * Every mock video of the user across all subjects; dealDeleteItems compares the selection
     * size against it.
     */
    private List<VideoInfoModel> mAllVideoInfoModels;
    /**
     * Videos of the currently selected tab; select-all and setDataChanged act only on this list.
     */
    private List<VideoInfoModel> mVideoInfoModels;
    private List<VideoInfoModel> mSelectedVideos=new ArrayList<>();
    /**
     * Subject info from the launching intent, in number##name form, used to preselect its tab.
     */
    private String selectedTitle;

    /**
     * RecordSuccActivity passes getVideoSubjecInfo() here, so subjectName arrives as number##name
     * and can match a tab exactly.
     */
    public static void startActivity(Context context, String subjectName) {
        Intent intent = new Intent(context, MockVideoActivity.class);
        intent.putExtra("k_subjectName", subjectName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so onMessageEvent receives bus events; onDestroy unregisters so the bus stops
        // delivering to the destroyed activity.
        EventManager.register(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();

        setContentView(R.layout.activity_mock_video);
        // initView must come first because loadingData writes to the views and relies on the tab
        // listener being attached.
        initView();
        adjustNotch();
        loadingData();
    }

    private void adjustNotch() {
        // 适配刘海屏；
        if (NotchUtils.hasNotchScreen(this)) {
            View rlParent = findViewById(R.id.rlParent);
            rlParent.setPadding(0, NotchUtils.getNotchHeight(this), 0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        EventManager.unregister(this);
        super.onDestroy();
    }

    private void loadingData() {
        // On a reload the lists and tabs are cleared first, otherwise fillData would append a
        // second set of tabs.
        if (mVideoInfoModels!=null){
            mVideoInfoModels.clear();
            mAllVideoInfoModels.clear();
            mTableLayout.removeAllTabs();
            mTitles.clear();
            mTitlesIndex.clear();
        }
        selectedTitle = getIntent().getStringExtra("k_subjectName");
        mAllVideoInfoModels = LitePalHelper.getInstance().queryVideoInfoByType(Consts.UID, VideoInfoModel.TYPE_MOCK);
        PLog.i("mAllVideoInfoModels.size = " + mAllVideoInfoModels.size());
        // With no mock videos, the tabs, grid and all edit controls are hidden and only the
        // no-video image and text are shown.
        if (mAllVideoInfoModels == null || mAllVideoInfoModels.size() <= 0) {
            iv_no_video.setVisibility(View.VISIBLE);
            tv_no_video.setVisibility(View.VISIBLE);
            ll_edit.setVisibility(View.GONE);
            btn_edit.setVisibility(View.GONE);
            btn_cancel.setVisibility(View.GONE);

            mTableLayout.setVisibility(View.GONE);
            mMockVideoView.setVisibility(View.GONE);
            return;
        }
        iv_no_video.setVisibility(View.GONE);
        tv_no_video.setVisibility(View.GONE);
        btn_edit.setVisibility(View.VISIBLE);

        mTableLayout.setVisibility(View.VISIBLE);
        mMockVideoView.setVisibility(View.VISIBLE);
        fillData();
    }

    private void fillData() {
        // Collects distinct subjects in first-seen order. For example, "2##Reversing" yields tab
        // "Reversing" with number "2"; a later video with the same name is skipped by the check on
        // mTitles.
        for (VideoInfoModel video : mAllVideoInfoModels) {
            if (!mTitles.contains(video.getVideoSubjecInfo())){
                String tab=video.getVideoSubjecInfo().split("##")[1];
                String tabIndex=video.getVideoSubjecInfo().split("##")[0];
                if (!mTitles.contains(tab)){
                    mTitlesIndex.add(tabIndex);
                    mTitles.add(tab);
                }
            }
        }
        // Stays 0 (the first subject) unless selectedTitle equals some tab's number##name,
        // ignoring case.
        int selectTabIndex=0;
        if (mTitles.size()>0){
            for (int i=0;i<mTitles.size();i++){
                if (selectedTitle!=null&&selectedTitle.equalsIgnoreCase(mTitlesIndex.get(i)+"##"+mTitles.get(i))){
                    selectTabIndex=i;
                }
                // TabLayout selects the first tab added to an empty layout, so onTabSelected runs
                // before setText. It sees empty text and returns before touching the still-null
                // adapter.
                mTableLayout.addTab(mTableLayout.newTab());
                mTableLayout.getTabAt(i).setText(mTitles.get(i));
                mFragments.add(new TabFragment(mTitles.get(i)));
            }
        }
        // The grid starts with the first subject, whose tab is already selected. When
        // selectTabIndex is 0, select() is only a reselect, which the listener ignores, so this
        // query is what stays on screen.
        String subjectInfo=mTitlesIndex.get(0)+"##"+mTitles.get(0);
        mVideoInfoModels = LitePalHelper.getInstance().queryVideoInfoBySubjectInfo(Consts.UID, VideoInfoModel.TYPE_MOCK, subjectInfo);
        PLog.i("mVideoInfoModels = " + mVideoInfoModels.toString());
        // Reload path: the RecyclerView is already configured, so only the data is replaced.
        // Adding the decoration again would add another round of spacing.
        if (mVideoAdapter != null) {
            mVideoAdapter.setData(mVideoInfoModels);
            mVideoAdapter.notifyDataSetChanged();
            mTableLayout.getTabAt(selectTabIndex).select();
            return;
        }
        mVideoAdapter = new CommonAdapter<VideoInfoModel>(mVideoInfoModels, new CommonAdapter.OnBindDataListener<VideoInfoModel>() {
            @Override
            public void onBindViewHolder(VideoInfoModel model, CommonViewHolder viewHolder, int type, int position) {
                PLog.i("onBindViewHolder model = " + model.getVideoSubjecInfo());
                viewHolder.setImageUrl(MockVideoActivity.this, R.id.iv_thump, model.getThumpImg());
                viewHolder.setText(R.id.tv_duration, TimeUtils.timeParse(model.getDuration()));
                // Selected items show the check mark over a half-transparent thumbnail.
                if (model.isSelected()) {
                    viewHolder.getView(R.id.iv_select).setVisibility(View.VISIBLE);
                    viewHolder.getView(R.id.iv_thump).setAlpha(0.5f);
                } else {
                    viewHolder.getView(R.id.iv_select).setVisibility(View.GONE);
                    viewHolder.getView(R.id.iv_thump).setAlpha(1.0f);
                }
                viewHolder.getView(R.id.iv_thump).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A visible ll_edit means edit mode: a tap toggles the item and keeps
                        // mSelectedVideos in step with its flag. Outside edit mode, a tap opens
                        // the recording.
                        if (ll_edit.isShown()) {
                            model.setSelected(!model.isSelected());
                            if (model.isSelected()) {
                                mSelectedVideos.add(model);
                            } else {
                                mSelectedVideos.remove(model);
                            }
                            mVideoAdapter.notifyItemChanged(position);
                        } else {
                            AlreadyRecordedActivity.startActivity(MockVideoActivity.this, true, model.getSubjectCode(), 99999, null);
                        }
                    }
                });
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.activity_mock_video_item;
            }
        });
        ((SimpleItemAnimator) mMockVideoView.getItemAnimator()).setSupportsChangeAnimations(false);
        mMockVideoView.addItemDecoration(new SpacesItemDecoration(10));
        mMockVideoView.setLayoutManager(new GridLayoutManager(this, 2)); //设置成2列然后纵向滚动
        mMockVideoView.setAdapter(mVideoAdapter);
        // Selecting a tab other than the current one runs onTabSelected, which replaces the list
        // with that tab's videos, so it comes once the adapter exists.
        mTableLayout.getTabAt(selectTabIndex).select();
    }

    private void initView() {
        iv_go_back = findViewById(R.id.iv_go_back);
        tv_title_head = findViewById(R.id.tv_title_head);
        btn_edit = findViewById(R.id.btn_edit);
        btn_cancel = findViewById(R.id.btn_cancel);
        rl_head = findViewById(R.id.rl_head);
        mTableLayout = findViewById(R.id.mTableLayout);
        mMockVideoView = findViewById(R.id.mMockVideoView);
        iv_no_video = findViewById(R.id.iv_no_video);
        tv_no_video = findViewById(R.id.tv_no_video);
        ll_edit = findViewById(R.id.ll_edit);
        ll_delete = findViewById(R.id.ll_delete);
        check_select_all = findViewById(R.id.check_select_all);
        mFragmetnLayout = findViewById(R.id.mFragmetnLayout);

        btn_edit.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        iv_go_back.setOnClickListener(this);
        ll_delete.setOnClickListener(this);
        check_select_all.setOnCheckedChangeListener(this);

        mTableLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String tabText = (String) tab.getText();
                PLog.i("onTabSelected tabText = " + tabText);
                // Empty text only occurs while fillData is still creating the tab (see the addTab
                // call).
                if (TextUtils.isEmpty(tabText)) {
                    return;
                }
                // Switching tabs leaves edit mode and clears the selection on the list being
                // replaced.
                dealCancelEvent();
                int position=tab.getPosition();
                // The tab position indexes mTitlesIndex, which was filled in the same order as the
                // tabs.
                String subjectInfo=mTitlesIndex.get(position)+"##"+tabText;
                mVideoInfoModels = LitePalHelper.getInstance().queryVideoInfoBySubjectInfo(Consts.UID, VideoInfoModel.TYPE_MOCK, subjectInfo);
                mVideoAdapter.setData(mVideoInfoModels);
                mVideoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_go_back:
                finish();
                break;
            case R.id.btn_cancel:
                dealCancelEvent();
                break;
            case R.id.ll_delete:
                dealDeleteItems();
                break;
            // Enters edit mode; ll_edit being shown is what the grid's tap handler checks.
            case R.id.btn_edit:
                btn_edit.setVisibility(View.GONE);
                ll_edit.setVisibility(View.VISIBLE);
                btn_cancel.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Leaves edit mode, clears the flag on every shown item and empties the selection. It is
     * called by the cancel button and on every tab switch.
     */
    private void dealCancelEvent() {
        btn_cancel.setVisibility(View.GONE);
        ll_edit.setVisibility(View.GONE);
        btn_edit.setVisibility(View.VISIBLE);
        setDataChanged(false);
        mSelectedVideos.clear();
    }

    private void dealDeleteItems() {
        // Nothing is picked, so no file or row is touched.
        if (mSelectedVideos.size() == 0) {
            PLog.i("dealDeleteItems mSelectedVideos size = 0");
            return;
        }
        // Computed before removal, and against all mock videos across subjects. It is true only
        // when the current tab's picks equal the whole stored set, for example when there is a
        // single subject.
        boolean isAllSelected = (mAllVideoInfoModels.size() == mSelectedVideos.size());
        PLog.i("dealDeleteItems mSelectedVideos size = " + mSelectedVideos.size() + ", mVideoInfoModels size = " + mVideoInfoModels.size());
        // The picks are dropped from the shown list before their files and database rows are
        // deleted.
        mVideoInfoModels.removeAll(mSelectedVideos);
        PLog.i("dealDeleteItems2222 mSelectedVideos size = " + mSelectedVideos.size() + ", mVideoInfoModels size = " + mVideoInfoModels.size());
        // For each pick, the video file and its thumbnail are deleted from storage, then its
        // database row by path.
        for (VideoInfoModel videoInfoModel : mSelectedVideos) {
            //删除sd卡上文件
            FileUtils.deleteFile(videoInfoModel.getPath());
            FileUtils.deleteFile(videoInfoModel.getThumpImg());
            //删除数据库中文件
            LitePalHelper.getInstance().deleteVideoInfoByPath(videoInfoModel.getPath());
        }
        mSelectedVideos.clear();
        // When everything is deleted, the empty state is shown directly. Otherwise loadingData
        // re-queries, so a subject left with no videos loses its tab.
        if (isAllSelected) {
            iv_no_video.setVisibility(View.VISIBLE);
            tv_no_video.setVisibility(View.VISIBLE);
            btn_edit.setVisibility(View.GONE);

            mTableLayout.setVisibility(View.GONE);
            mMockVideoView.setVisibility(View.GONE);

            ll_edit.setVisibility(View.GONE);
            btn_cancel.setVisibility(View.GONE);
        } else {
            PLog.i("dealDeleteItems mVideoInfoModels. size = " + mVideoInfoModels.size());
            loadingData();
        }
        // Clears the select-all box so the next edit session starts unchecked.
        check_select_all.setChecked(false);
    }

    private void setDataChanged(boolean selectAll) {
        // Nothing to update before fillData has created the adapter.
        if (mVideoAdapter == null) {
            return;
        }
        for (VideoInfoModel videoInfoModel : mVideoInfoModels) {
            videoInfoModel.setSelected(selectAll);
        }
        mVideoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Select-all covers only the current tab: every shown item gets the box's state, and when
        // checked, the whole shown list becomes the selection.
        setDataChanged(check_select_all.isChecked());
        mSelectedVideos.clear();
        if (isChecked) {
            mSelectedVideos.addAll(mVideoInfoModels);
        }
    }

    /**
     * MAIN delivers on the UI thread, so loadingData can touch the views; every other type is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        PLog.i("onMessageEvent event = " + messageEvent);
        switch (messageEvent.getType()) {
            case 6:
                loadingData();
                break;
            default:
                break;
        }
    }
}
