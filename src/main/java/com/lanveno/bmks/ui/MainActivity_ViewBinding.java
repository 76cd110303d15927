/*
 * Fills MainActivity's view fields from the layout and wires the six clickable ones, tvAuth,
 * tvUpload and the four tabs, to its single onViewClicked handler, which gets the clicked view.
 * llAuth, framelayoutMains and activityMains are bound without a listener. Each clickable view is
 * also kept in a field here, so unbind can remove its listener after nulling the activity's
 * fields.
 */
package com.lanveno.bmks.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanveno.bmks.R;
import com.lanveno.bmks.widget.TabBar_Mains;

/**
 * Binds the main screen's banners, fragment container and four tabs; tab and banner clicks go to
 * onViewClicked.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Held only so unbind can remove the listener; the five fields below serve the same purpose for
   * their views.
   */
  private View tvAuthViewBound;

  private View tvUploadViewBound;

  private View tabIndexViewBound;

  private View tabKaochangViewBound;

  private View tabMineViewBound;

  private View tabUploadViewBound;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so views are found anywhere in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and castView then throws if the view has
    // another type; both name the field in the message.
    view = Utils.findRequiredView(source, R.id.tv_auth, "field 'tvAuth' and method 'onViewClicked'");
    target.tvAuth = Utils.castView(view, R.id.tv_auth, "field 'tvAuth'", TextView.class);
    tvAuthViewBound = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it after
    // the previous one, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llAuth = Utils.findRequiredViewAsType(source, R.id.ll_auth, "field 'llAuth'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_upload, "field 'tvUpload' and method 'onViewClicked'");
    target.tvUpload = Utils.castView(view, R.id.tv_upload, "field 'tvUpload'", TextView.class);
    tvUploadViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.framelayoutMains = Utils.findRequiredViewAsType(source, R.id.framelayout_mains, "field 'framelayoutMains'", FrameLayout.class);
    // The four tabs are TabBar_Mains views, and all of them share the same handler.
    view = Utils.findRequiredView(source, R.id.tab_index, "field 'tabIndex' and method 'onViewClicked'");
    target.tabIndex = Utils.castView(view, R.id.tab_index, "field 'tabIndex'", TabBar_Mains.class);
    tabIndexViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_kaochang, "field 'tabKaochang' and method 'onViewClicked'");
    target.tabKaochang = Utils.castView(view, R.id.tab_kaochang, "field 'tabKaochang'", TabBar_Mains.class);
    tabKaochangViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_mine, "field 'tabMine' and method 'onViewClicked'");
    target.tabMine = Utils.castView(view, R.id.tab_mine, "field 'tabMine'", TabBar_Mains.class);
    tabMineViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_upload, "field 'tabUpload' and method 'onViewClicked'");
    target.tabUpload = Utils.castView(view, R.id.tab_upload, "field 'tabUpload'", TabBar_Mains.class);
    tabUploadViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.activityMains = Utils.findRequiredViewAsType(source, R.id.activity_mains, "field 'activityMains'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAuth = null;
    target.llAuth = null;
    target.tvUpload = null;
    target.framelayoutMains = null;
    target.tabIndex = null;
    target.tabKaochang = null;
    target.tabMine = null;
    target.tabUpload = null;
    target.activityMains = null;

    // The listeners are removed as well, so the views no longer hold the activity through the
    // anonymous listeners.
    tvAuthViewBound.setOnClickListener(null);
    tvAuthViewBound = null;
    tvUploadViewBound.setOnClickListener(null);
    tvUploadViewBound = null;
    tabIndexViewBound.setOnClickListener(null);
    tabIndexViewBound = null;
    tabKaochangViewBound.setOnClickListener(null);
    tabKaochangViewBound = null;
    tabMineViewBound.setOnClickListener(null);
    tabMineViewBound = null;
    tabUploadViewBound.setOnClickListener(null);
    tabUploadViewBound = null;
  }
}
