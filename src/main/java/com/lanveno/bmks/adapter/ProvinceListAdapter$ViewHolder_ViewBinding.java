/*
 * Finds the single province TextView of a row by id and stores it in a
 * ProvinceListAdapter.ViewHolder. unbind clears that field and the held target, so calling unbind
 * twice throws IllegalStateException.
 */
package com.lanveno.bmks.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanveno.bmks.R;

public class ProvinceListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProvinceListAdapter.ViewHolder target;

  @UiThread
  public ProvinceListAdapter$ViewHolder_ViewBinding(ProvinceListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws, naming tv_province, if the row layout lacks that id or the view is not a TextView.
    target.tv_province = Utils.findRequiredViewAsType(source, R.id.tv_province, "field 'tv_province'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProvinceListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_province = null;
  }
}
