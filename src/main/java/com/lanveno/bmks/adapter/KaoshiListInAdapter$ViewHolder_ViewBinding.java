/*
 * Connects the eight view fields of the subject exam row holder to the views in its inflated row
 * and clears them on unbind. The constructor must run before the fields are read, and unbind works
 * only once per instance.
 */
package com.lanveno.bmks.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanveno.bmks.R;

public class KaoshiListInAdapter$ViewHolder_ViewBinding implements Unbinder {
  private KaoshiListInAdapter.ViewHolder target;

  @UiThread
  public KaoshiListInAdapter$ViewHolder_ViewBinding(KaoshiListInAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is absent from source or the view has
    // another class. A layout that drops or retypes one of these views therefore fails as soon as
    // a holder is created.
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_success = Utils.findRequiredViewAsType(source, R.id.tv_success, "field 'tv_success'", TextView.class);
    target.tv_failed = Utils.findRequiredViewAsType(source, R.id.tv_failed, "field 'tv_failed'", TextView.class);
    target.tv_go_exam = Utils.findRequiredViewAsType(source, R.id.tv_go_exam, "field 'tv_go_exam'", TextView.class);
    target.tv_test = Utils.findRequiredViewAsType(source, R.id.tv_test, "field 'tv_test'", TextView.class);
    target.tv_worn = Utils.findRequiredViewAsType(source, R.id.tv_worn, "field 'tv_worn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KaoshiListInAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_type = null;
    target.tv_title = null;
    target.tv_time = null;
    target.tv_success = null;
    target.tv_failed = null;
    target.tv_go_exam = null;
    target.tv_test = null;
    target.tv_worn = null;
  }
}
