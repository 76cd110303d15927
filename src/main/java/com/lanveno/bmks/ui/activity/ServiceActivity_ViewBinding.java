/*
 * Connects ServiceActivity's back, title and QQ-number text views from its layout, sends clicks on
 * the back and QQ-number views to the activity's onViewClicked, and undoes all of this in unbind.
 * Construction must run on the UI thread after the layout is set, and unbind may be called only
 * once.
 */
package com.lanveno.bmks.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanveno.bmks.R;

public class ServiceActivity_ViewBinding implements Unbinder {
  private ServiceActivity target;

  private View tvBackViewBound;

  private View tvQqNumViewBound;

  @UiThread
  public ServiceActivity_ViewBinding(ServiceActivity target) {
    // With no explicit root, views are searched under the window's decor view, so setContentView
    // must already have run or findRequiredView fails on the missing id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceActivity_ViewBinding(final ServiceActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    tvBackViewBound = view;
    // Both click targets share one onViewClicked, which has to tell them apart by view id; the
    // debouncing listener filters near-simultaneous repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_qq_num, "field 'tvQqNum' and method 'onViewClicked'");
    target.tvQqNum = Utils.castView(view, R.id.tv_qq_num, "field 'tvQqNum'", TextView.class);
    tvQqNumViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.tvTitle = null;
    target.tvQqNum = null;

    tvBackViewBound.setOnClickListener(null);
    tvBackViewBound = null;
    tvQqNumViewBound.setOnClickListener(null);
    tvQqNumViewBound = null;
  }
}
