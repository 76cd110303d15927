/*
 * Binds ExamFragment's views. The constructor looks up five views by id in source, stores them in
 * the fragment's fields and routes tv_upload clicks to onViewClicked. unbind nulls those fields
 * and removes the click listener, and a second unbind throws because the first one clears target.
 */
package com.lanveno.bmks.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanveno.bmks.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ExamFragment_ViewBinding implements Unbinder {
  private ExamFragment target;

  private View tvUploadView;

  @UiThread
  public ExamFragment_ViewBinding(final ExamFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvExam = Utils.findRequiredViewAsType(source, R.id.rv_exam, "field 'rvExam'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_upload, "field 'tvUpload' and method 'onViewClicked'");
    target.tvUpload = Utils.castView(view, R.id.tv_upload, "field 'tvUpload'", TextView.class);
    // Kept so that unbind can remove the click listener from this view.
    tvUploadView = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable it posts to the main
    // thread has run, so a rapid double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.llNodate = Utils.findRequiredViewAsType(source, R.id.ll_nodate, "field 'llNodate'", LinearLayout.class);
    target.rlAuth = Utils.findRequiredViewAsType(source, R.id.rl_auth, "field 'rlAuth'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else is what makes a repeated unbind call throw.
    this.target = null;

    target.refreshLayout = null;
    target.rvExam = null;
    target.tvUpload = null;
    target.llNodate = null;
    target.rlAuth = null;

    tvUploadView.setOnClickListener(null);
    tvUploadView = null;
  }
}
