/*
 * Fills the fragment's three view fields from the inflated layout and clears them again on unbind.
 * Utils.findRequiredViewAsType looks each view up by id and casts it to the field's type.
 */
package com.lanveno.bmks.fragment.upload;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanveno.bmks.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ExamingFragment_ViewBinding implements Unbinder {
  private ExamingFragment target;

  @UiThread
  public ExamingFragment_ViewBinding(ExamingFragment target, View source) {
    this.target = target;

    target.rvExam = Utils.findRequiredViewAsType(source, R.id.rv_exam, "field 'rvExam'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ll_no_exam = Utils.findRequiredViewAsType(source, R.id.ll_no_exam, "field 'll_no_exam'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamingFragment target = this.target;
    // Since target is nulled just below, a second unbind call throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvExam = null;
    target.refreshLayout = null;
    target.ll_no_exam = null;
  }
}
