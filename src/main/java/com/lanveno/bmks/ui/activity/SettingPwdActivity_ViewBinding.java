/*
 * Fills SettingPwdActivity's two password fields, two error labels, two eye icons and submit
 * button from the layout, and sends clicks on the icons and the button to onViewClicked. unbind
 * reverses this by clearing every injected field and all three click listeners, and it may be
 * called no more than once.
 */
package com.lanveno.bmks.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanveno.bmks.R;

public class SettingPwdActivity_ViewBinding implements Unbinder {
  private SettingPwdActivity target;

  private View imvShowPwdViewBound;

  private View imvConformShowPwdViewBound;

  private View btnSubmitViewBound;

  @UiThread
  public SettingPwdActivity_ViewBinding(SettingPwdActivity target) {
    // Views are looked up under the window's decor view, so the activity's content view must be
    // set first. A missing id or wrong widget type fails at once in findRequiredView or castView,
    // and the message quotes the field name.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingPwdActivity_ViewBinding(final SettingPwdActivity target, View source) {
    this.target = target;

    View view;
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.etConformPwd = Utils.findRequiredViewAsType(source, R.id.et_conform_pwd, "field 'etConformPwd'", EditText.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    target.tvConformError = Utils.findRequiredViewAsType(source, R.id.tv_conform_error, "field 'tvConformError'", TextView.class);
    // Each view that also gets a click listener is kept in a ViewBound field, so unbind can later
    // detach exactly that listener.
    view = Utils.findRequiredView(source, R.id.imv_show_pwd, "field 'imvShowPwd' and method 'onViewClicked'");
    target.imvShowPwd = Utils.castView(view, R.id.imv_show_pwd, "field 'imvShowPwd'", ImageView.class);
    imvShowPwdViewBound = view;
    // The debouncing listener filters near-simultaneous repeat clicks before they reach
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imv_conform_show_pwd, "field 'imvConformShowPwd' and method 'onViewClicked'");
    target.imvConformShowPwd = Utils.castView(view, R.id.imv_conform_show_pwd, "field 'imvConformShowPwd'", ImageView.class);
    imvConformShowPwdViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitViewBound = view;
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
    SettingPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so a second unbind hits the check above and
    // throws.
    this.target = null;

    target.etPwd = null;
    target.etConformPwd = null;
    target.tvError = null;
    target.tvConformError = null;
    target.imvShowPwd = null;
    target.imvConformShowPwd = null;
    target.btnSubmit = null;

    // Listeners are removed through the stored views, not through the target's fields, because
    // those fields were just nulled.
    imvShowPwdViewBound.setOnClickListener(null);
    imvShowPwdViewBound = null;
    imvConformShowPwdViewBound.setOnClickListener(null);
    imvConformShowPwdViewBound = null;
    btnSubmitViewBound.setOnClickListener(null);
    btnSubmitViewBound = null;
  }
}
