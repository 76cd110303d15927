/*
 * Finds the four child views of one exam row by resource id and stores them in the fields of a
 * KaoshiListOutAdapter.ViewHolder. unbind clears those fields again. The constructor must run
 * first, and unbind may run only once for each instance.
 */
package com.lanveno.bmks.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanveno.bmks.R;

public class KaoshiListOutAdapter$ViewHolder_ViewBinding implements Unbinder {
  private KaoshiListOutAdapter.ViewHolder target;

  @UiThread
  public KaoshiListOutAdapter$ViewHolder_ViewBinding(KaoshiListOutAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is missing from the row or the view
    // has another type, so a layout mismatch shows up as soon as the row is bound.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.rvProject = Utils.findRequiredViewAsType(source, R.id.rv_project, "field 'rvProject'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KaoshiListOutAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields means a second unbind call hits the guard above
    // instead of running again.
    this.target = null;

    target.ivLogo = null;
    target.tvName = null;
    target.tvSign = null;
    target.rvProject = null;
  }
}
