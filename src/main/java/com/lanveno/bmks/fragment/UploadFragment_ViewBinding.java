/*
 * Assigns UploadFragment's magicIndicator and viewPager from the given root view and clears them
 * again on unbind. findRequiredViewAsType throws when an id is missing or the view has another
 * type.
 */
package com.lanveno.bmks.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanveno.bmks.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binds the tab indicator and the pager of UploadFragment.
 */
public class UploadFragment_ViewBinding implements Unbinder {
  private UploadFragment target;

  @UiThread
  public UploadFragment_ViewBinding(UploadFragment target, View source) {
    this.target = target;

    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadFragment target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.viewPager = null;
  }
}
