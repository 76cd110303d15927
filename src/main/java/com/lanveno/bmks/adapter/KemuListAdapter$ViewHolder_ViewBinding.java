/*
 * Finds the ten child views of one subject row by resource id and assigns them to the fields of a
 * KemuListAdapter.ViewHolder. unbind later sets all ten back to null. The held target is the only
 * shared state. The constructor sets it, and unbind reads and clears it, so a second unbind throws
 * IllegalStateException.
 */
package com.lanveno.bmks.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanveno.bmks.R;

public class KemuListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private KemuListAdapter.ViewHolder target;

  @UiThread
  public KemuListAdapter$ViewHolder_ViewBinding(KemuListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is absent from the inflated row or
    // the view is not a TextView.
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvNeirong = Utils.findRequiredViewAsType(source, R.id.tv_neirong, "field 'tvNeirong'", TextView.class);
    target.tvYaoqiu = Utils.findRequiredViewAsType(source, R.id.tv_yaoqiu, "field 'tvYaoqiu'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tvRecord'", TextView.class);
    target.tvNoupload = Utils.findRequiredViewAsType(source, R.id.tv_noupload, "field 'tvNoupload'", TextView.class);
    target.tvUploading = Utils.findRequiredViewAsType(source, R.id.tv_uploading, "field 'tvUploading'", TextView.class);
    target.tvFailed = Utils.findRequiredViewAsType(source, R.id.tv_failed, "field 'tvFailed'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KemuListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row's views once the binding is
    // released.
    target.tvNum = null;
    target.tvTitle = null;
    target.tvNeirong = null;
    target.tvYaoqiu = null;
    target.tvTime = null;
    target.tvFinish = null;
    target.tvRecord = null;
    target.tvNoupload = null;
    target.tvUploading = null;
    target.tvFailed = null;
  }
}
