/*
 * Connects IndexFragment's annotated fields to the views in its layout and forwards taps on the
 * days text view to onViewClicked through a debouncing listener. The constructor runs on the UI
 * thread once the layout exists. unbind undoes the binding, and a second unbind throws.
 */
package com.lanveno.bmks.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanveno.bmks.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

public class IndexFragment_ViewBinding implements Unbinder {
  private IndexFragment target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View viewSource;

  @UiThread
  public IndexFragment_ViewBinding(final IndexFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_left_day, "field 'tvLeftDay' and method 'onViewClicked'");
    target.tvLeftDay = Utils.castView(view, R.id.tv_left_day, "field 'tvLeftDay'", TextView.class);
    viewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvSchools = Utils.findRequiredViewAsType(source, R.id.rv_schools, "field 'rvSchools'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexFragment target = this.target;
    // A null target marks bindings that are already released, so unbind may run only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLeftDay = null;
    target.rvSchools = null;
    target.refreshLayout = null;
    target.banner = null;

    // Removing the listener stops taps from reaching the fragment after its fields are cleared.
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
