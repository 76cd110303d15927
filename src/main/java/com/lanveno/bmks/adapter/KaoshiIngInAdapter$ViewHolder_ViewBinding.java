/*
 * Connects the fifteen view fields of the upload-list row holder to the views in its inflated row,
 * and releases them again. The constructor looks up each view by its resource id in the given
 * source view and assigns it to the matching holder field. unbind clears the same fields and the
 * stored holder reference. The constructor must run before the holder's fields are read, and
 * unbind may be called only once per instance.
 */
package com.lanveno.bmks.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanveno.bmks.R;

public class KaoshiIngInAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields were filled. unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private KaoshiIngInAdapter.ViewHolder target;

  @UiThread
  public KaoshiIngInAdapter$ViewHolder_ViewBinding(KaoshiIngInAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the requested
    // class, and the quoted field description goes into the message, so a layout change surfaces
    // here at bind time.
    target.tvKemu = Utils.findRequiredViewAsType(source, R.id.tv_kemu, "field 'tvKemu'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.ivPreview = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'ivPreview'", ImageView.class);
    target.rlPlay = Utils.findRequiredViewAsType(source, R.id.rl_play, "field 'rlPlay'", RelativeLayout.class);
    target.tvVideoName = Utils.findRequiredViewAsType(source, R.id.tv_video_name, "field 'tvVideoName'", TextView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.tvVideoSuccess = Utils.findRequiredViewAsType(source, R.id.tv_video_success, "field 'tvVideoSuccess'", TextView.class);
    target.tvVideoFailed = Utils.findRequiredViewAsType(source, R.id.tv_video_failed, "field 'tvVideoFailed'", TextView.class);
    target.tvVideoUpload = Utils.findRequiredViewAsType(source, R.id.tv_video_upload, "field 'tvVideoUpload'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvImageName = Utils.findRequiredViewAsType(source, R.id.tv_image_name, "field 'tvImageName'", TextView.class);
    target.tvImageSuccess = Utils.findRequiredViewAsType(source, R.id.tv_image_success, "field 'tvImageSuccess'", TextView.class);
    target.tvImageFailed = Utils.findRequiredViewAsType(source, R.id.tv_image_failed, "field 'tvImageFailed'", TextView.class);
    target.tvImageUpload = Utils.findRequiredViewAsType(source, R.id.tv_image_upload, "field 'tvImageUpload'", TextView.class);
    target.ll_bishi = Utils.findRequiredViewAsType(source, R.id.ll_bishi, "field 'll_bishi'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KaoshiIngInAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvKemu = null;
    target.tvType = null;
    target.ivPreview = null;
    target.rlPlay = null;
    target.tvVideoName = null;
    target.tvProgress = null;
    target.tvVideoSuccess = null;
    target.tvVideoFailed = null;
    target.tvVideoUpload = null;
    target.ivImage = null;
    target.tvImageName = null;
    target.tvImageSuccess = null;
    target.tvImageFailed = null;
    target.tvImageUpload = null;
    target.ll_bishi = null;
  }
}
