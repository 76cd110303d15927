/*
 * Connects the six view fields of the exam card holder to the views in its inflated card and
 * clears them on unbind. The constructor must run before the fields are used, and unbind may run
 * only once.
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

public class KaoshiIngOutAdapter$ViewHolder_ViewBinding implements Unbinder {
  private KaoshiIngOutAdapter.ViewHolder target;

  @UiThread
  public KaoshiIngOutAdapter$ViewHolder_ViewBinding(KaoshiIngOutAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw, naming the quoted field in
    // the message.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tv_year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tv_year'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_continue = Utils.findRequiredViewAsType(source, R.id.tv_continue, "field 'tv_continue'", TextView.class);
    target.rv_kemu = Utils.findRequiredViewAsType(source, R.id.rv_kemu, "field 'rv_kemu'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KaoshiIngOutAdapter.ViewHolder target = this.target;
    // Repeat calls throw here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.tvName = null;
    target.tv_year = null;
    target.tv_type = null;
    target.tv_continue = null;
    target.rv_kemu = null;
  }
}
