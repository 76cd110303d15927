/*
 * Wires the student form's views into StudentMsgActivity's fields and sends the clicks of twelve
 * views to its single onViewClicked handler. The constructor looks up each view under source and
 * casts it to the field's type. For each clickable view it also keeps the view in a ViewBound
 * field, so unbind can later detach the listener. unbind reverses both steps exactly once: it
 * nulls every activity field and clears every listener, then leaves target null so that a further
 * call throws.
 */
package com.lanveno.bmks.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanveno.bmks.R;

/**
 * Binds the student information form; its buttons and both question marks go to onViewClicked.
 */
public class StudentMsgActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; its null state is what makes a second unbind
   * throw.
   */
  private StudentMsgActivity target;

  /**
   * Each ViewBound field keeps a view that got a click listener here, even a view the activity has
   * no field for, so unbind can still remove that listener.
   */
  private View tvBackViewBound;

  private View ivUpload1ViewBound;

  private View ivUpload2ViewBound;

  private View btnFinishViewBound;

  private View tvIgnoreViewBound;

  private View llSelectShengViewBound;

  private View tvParentType1ViewBound;

  private View tvParentType2ViewBound;

  private View tvParentType3ViewBound;

  private View laySubjectViewBound;

  private View tvQuestionMark0ViewBound;

  private View tvQuestionMarkViewBound;

  /**
   * Searches the whole window's decor view, so the activity's layout must already be set when this
   * runs.
   */
  @UiThread
  public StudentMsgActivity_ViewBinding(StudentMsgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudentMsgActivity_ViewBinding(final StudentMsgActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView, rather than findRequiredViewAsType, keeps the untyped
    // view for the listener and the ViewBound field. The description string is what a failure
    // reports if the id is missing or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    tvBackViewBound = view;
    // DebouncingOnClickListener drops rapid repeat clicks and calls doClick. doClick passes the
    // clicked view on, so onViewClicked can tell the twelve sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only and input views are bound by type alone, with no listener and no ViewBound
    // field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.tvShengfen = Utils.findRequiredViewAsType(source, R.id.tv_shengfen, "field 'tvShengfen'", TextView.class);
    target.etNum = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'etNum'", EditText.class);
    // The upload images take clicks, while their preview images, bound further down, do not.
    view = Utils.findRequiredView(source, R.id.iv_upload_1, "field 'ivUpload1' and method 'onViewClicked'");
    target.ivUpload1 = Utils.castView(view, R.id.iv_upload_1, "field 'ivUpload1'", ImageView.class);
    ivUpload1ViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etSchool = Utils.findRequiredViewAsType(source, R.id.et_school, "field 'etSchool'", EditText.class);
    target.etTall = Utils.findRequiredViewAsType(source, R.id.et_tall, "field 'etTall'", EditText.class);
    target.etWeight = Utils.findRequiredViewAsType(source, R.id.et_weight, "field 'etWeight'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_upload_2, "field 'ivUpload2' and method 'onViewClicked'");
    target.ivUpload2 = Utils.castView(view, R.id.iv_upload_2, "field 'ivUpload2'", ImageView.class);
    ivUpload2ViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etUserPhone = Utils.findRequiredViewAsType(source, R.id.et_user_phone, "field 'etUserPhone'", EditText.class);
    target.etParentName = Utils.findRequiredViewAsType(source, R.id.et_parent_name, "field 'etParentName'", EditText.class);
    target.etParentPhone = Utils.findRequiredViewAsType(source, R.id.et_parent_phone, "field 'etParentPhone'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_finish, "field 'btnFinish' and method 'onViewClicked'");
    target.btnFinish = Utils.castView(view, R.id.btn_finish, "field 'btnFinish'", Button.class);
    btnFinishViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ignore, "field 'tvIgnore' and method 'onViewClicked'");
    target.tvIgnore = Utils.castView(view, R.id.tv_ignore, "field 'tvIgnore'", TextView.class);
    tvIgnoreViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both the province row and the subject row are bound as LinearLayout, so changing either
    // one's type in the layout breaks the cast.
    view = Utils.findRequiredView(source, R.id.ll_select_sheng, "field 'llSelectSheng' and method 'onViewClicked'");
    target.llSelectSheng = Utils.castView(view, R.id.ll_select_sheng, "field 'llSelectSheng'", LinearLayout.class);
    llSelectShengViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tvSubject'", TextView.class);
    // The three parent-type labels each get their own listener; the free-text field etParentType3
    // is bound without one.
    view = Utils.findRequiredView(source, R.id.tv_parent_type1, "field 'tvParentType1' and method 'onViewClicked'");
    target.tvParentType1 = Utils.castView(view, R.id.tv_parent_type1, "field 'tvParentType1'", TextView.class);
    tvParentType1ViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_parent_type2, "field 'tvParentType2' and method 'onViewClicked'");
    target.tvParentType2 = Utils.castView(view, R.id.tv_parent_type2, "field 'tvParentType2'", TextView.class);
    tvParentType2ViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_parent_type3, "field 'tvParentType3' and method 'onViewClicked'");
    target.tvParentType3 = Utils.castView(view, R.id.tv_parent_type3, "field 'tvParentType3'", TextView.class);
    tvParentType3ViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etParentType3 = Utils.findRequiredViewAsType(source, R.id.et_parent_type3, "field 'etParentType3'", EditText.class);
    // The previews get no listener; taps reach onViewClicked only through ivUpload1 and ivUpload2.
    target.ivUpload1Preview = Utils.findRequiredViewAsType(source, R.id.iv_upload_1_preview, "field 'ivUpload1Preview'", ImageView.class);
    target.ivUpload2Preview = Utils.findRequiredViewAsType(source, R.id.iv_upload_2_preview, "field 'ivUpload2Preview'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lay_subject, "field 'laySubject' and method 'onViewClicked'");
    target.laySubject = Utils.castView(view, R.id.lay_subject, "field 'laySubject'", LinearLayout.class);
    laySubjectViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only a listener is set for the two question marks, since the activity declares no field for
    // them; they are kept solely in their ViewBound fields.
    view = Utils.findRequiredView(source, R.id.tv_question_mark0, "method 'onViewClicked'");
    tvQuestionMark0ViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_question_mark, "method 'onViewClicked'");
    tvQuestionMarkViewBound = view;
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
    StudentMsgActivity target = this.target;
    // target is cleared before anything else, so a repeated call fails at once instead of running
    // the clean-up twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every activity field the constructor set, so the activity stops holding references to
    // these views.
    target.tvBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.ivRight = null;
    target.tvShengfen = null;
    target.etNum = null;
    target.ivUpload1 = null;
    target.etSchool = null;
    target.etTall = null;
    target.etWeight = null;
    target.ivUpload2 = null;
    target.etUserPhone = null;
    target.etParentName = null;
    target.etParentPhone = null;
    target.etAddress = null;
    target.btnFinish = null;
    target.tvIgnore = null;
    target.llSelectSheng = null;
    target.tvSubject = null;
    target.tvParentType1 = null;
    target.tvParentType2 = null;
    target.tvParentType3 = null;
    target.etParentType3 = null;
    target.ivUpload1Preview = null;
    target.ivUpload2Preview = null;
    target.laySubject = null;

    // Each listener is removed first, which drops the listener's hold on the activity, and then
    // the stored view itself is released.
    tvBackViewBound.setOnClickListener(null);
    tvBackViewBound = null;
    ivUpload1ViewBound.setOnClickListener(null);
    ivUpload1ViewBound = null;
    ivUpload2ViewBound.setOnClickListener(null);
    ivUpload2ViewBound = null;
    btnFinishViewBound.setOnClickListener(null);
    btnFinishViewBound = null;
    tvIgnoreViewBound.setOnClickListener(null);
    tvIgnoreViewBound = null;
    llSelectShengViewBound.setOnClickListener(null);
    llSelectShengViewBound = null;
    tvParentType1ViewBound.setOnClickListener(null);
    tvParentType1ViewBound = null;
    tvParentType2ViewBound.setOnClickListener(null);
    tvParentType2ViewBound = null;
    tvParentType3ViewBound.setOnClickListener(null);
    tvParentType3ViewBound = null;
    laySubjectViewBound.setOnClickListener(null);
    laySubjectViewBound = null;
    tvQuestionMark0ViewBound.setOnClickListener(null);
    tvQuestionMark0ViewBound = null;
    tvQuestionMarkViewBound.setOnClickListener(null);
    tvQuestionMarkViewBound = null;
  }
}
