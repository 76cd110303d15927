/*
 * Binds ExamingActivity's twenty-one view fields from the layout and wires nine of them to its one
 * onViewClicked handler: tvBack, tvYaoqiu, ivQuestion, llRecord, tvAudio, rlPlay, llTakePhoto,
 * btnSubmit and rlTake. The other twelve are bound for display only. Each clickable view is also
 * kept here, so unbind can null the activity's fields first and then detach the nine listeners. A
 * second unbind throws.
 */
package com.lanveno.bmks.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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

/**
 * Binds the answer screen. The @OnClick id 2131231189 is rl_take (fixed in res/values/public.xml).
 */
public class ExamingActivity_ViewBinding implements Unbinder {
  private ExamingActivity target;

  /**
   * Kept only to clear the listener in unbind; each ...ViewBound field below does the same for its
   * own view.
   */
  private View tvBackViewBound;

  private View tvYaoqiuViewBound;

  private View ivQuestionViewBound;

  private View llRecordViewBound;

  private View tvAudioViewBound;

  private View rlPlayViewBound;

  private View llTakePhotoViewBound;

  private View btnSubmitViewBound;

  private View rlTakeViewBound;

  @UiThread
  public ExamingActivity_ViewBinding(ExamingActivity target) {
    // Roots the lookup at the window's decor view, so every id is searched in the activity's whole
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExamingActivity_ViewBinding(final ExamingActivity target, View source) {
    this.target = target;

    View view;
    // Every required lookup throws, naming the field in the message, when the id is absent from
    // the layout or the view has another type. Renaming an id in the layout therefore breaks the
    // screen as soon as it opens.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    tvBackViewBound = view;
    // All nine listeners are debounced and forward the clicked view, so onViewClicked has to
    // branch on that view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These four are bound for display only, and none of them gets a listener.
    target.tvKemu = Utils.findRequiredViewAsType(source, R.id.tv_kemu, "field 'tvKemu'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvNeirong = Utils.findRequiredViewAsType(source, R.id.tv_neirong, "field 'tvNeirong'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_yaoqiu, "field 'tvYaoqiu' and method 'onViewClicked'");
    target.tvYaoqiu = Utils.castView(view, R.id.tv_yaoqiu, "field 'tvYaoqiu'", TextView.class);
    tvYaoqiuViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_question, "field 'ivQuestion' and method 'onViewClicked'");
    target.ivQuestion = Utils.castView(view, R.id.iv_question, "field 'ivQuestion'", ImageView.class);
    ivQuestionViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvRecordTime gets no listener.
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvRecordTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_record, "field 'llRecord' and method 'onViewClicked'");
    target.llRecord = Utils.castView(view, R.id.ll_record, "field 'llRecord'", LinearLayout.class);
    llRecordViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_audio, "field 'tvAudio' and method 'onViewClicked'");
    target.tvAudio = Utils.castView(view, R.id.tv_audio, "field 'tvAudio'", TextView.class);
    tvAudioViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvNovideo is bound for display only.
    target.tvNovideo = Utils.findRequiredViewAsType(source, R.id.tv_novideo, "field 'tvNovideo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_play, "field 'rlPlay' and method 'onViewClicked'");
    target.rlPlay = Utils.castView(view, R.id.rl_play, "field 'rlPlay'", RelativeLayout.class);
    rlPlayViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound without a listener, since a RecyclerView's rows take their own clicks.
    target.rvVideos = Utils.findRequiredViewAsType(source, R.id.rv_videos, "field 'rvVideos'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_take_photo, "field 'llTakePhoto' and method 'onViewClicked'");
    target.llTakePhoto = Utils.castView(view, R.id.ll_take_photo, "field 'llTakePhoto'", LinearLayout.class);
    llTakePhotoViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both image views are bound for display only.
    target.ivResult = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'ivResult'", ImageView.class);
    target.ivPreview = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'ivPreview'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rlTake is wired like the other clickable views and shares onViewClicked.
    view = Utils.findRequiredView(source, R.id.rl_take, "field 'rlTake' and method 'onViewClicked'");
    target.rlTake = Utils.castView(view, R.id.rl_take, "field 'rlTake'", RelativeLayout.class);
    rlTakeViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ll_take keeps its underscore name; it, tvTimeLeft and tvTitle have no listener.
    target.ll_take = Utils.findRequiredViewAsType(source, R.id.ll_take, "field 'll_take'", LinearLayout.class);
    target.tvTimeLeft = Utils.findRequiredViewAsType(source, R.id.tv_time_left, "field 'tvTimeLeft'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamingActivity target = this.target;
    // A second unbind throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled before the listeners are detached; the kept ...ViewBound references
    // still point at the views for that second step.
    target.tvBack = null;
    target.tvKemu = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvNeirong = null;
    target.tvYaoqiu = null;
    target.ivQuestion = null;
    target.tvRecordTime = null;
    target.llRecord = null;
    target.tvAudio = null;
    target.tvNovideo = null;
    target.rlPlay = null;
    target.rvVideos = null;
    target.llTakePhoto = null;
    target.ivResult = null;
    target.ivPreview = null;
    target.btnSubmit = null;
    target.rlTake = null;
    target.ll_take = null;
    target.tvTimeLeft = null;
    target.tvTitle = null;

    // Detaching the listeners drops their hold on the activity, which each anonymous listener
    // captured to call its handler.
    tvBackViewBound.setOnClickListener(null);
    tvBackViewBound = null;
    tvYaoqiuViewBound.setOnClickListener(null);
    tvYaoqiuViewBound = null;
    ivQuestionViewBound.setOnClickListener(null);
    ivQuestionViewBound = null;
    llRecordViewBound.setOnClickListener(null);
    llRecordViewBound = null;
    tvAudioViewBound.setOnClickListener(null);
    tvAudioViewBound = null;
    rlPlayViewBound.setOnClickListener(null);
    rlPlayViewBound = null;
    llTakePhotoViewBound.setOnClickListener(null);
    llTakePhotoViewBound = null;
    btnSubmitViewBound.setOnClickListener(null);
    btnSubmitViewBound = null;
    rlTakeViewBound.setOnClickListener(null);
    rlTakeViewBound = null;
  }
}
