/*
 * Assigns ModifyInfoActivity's ten view fields from a source view and sends clicks on nine views
 * to its onViewClick. The constructor also stores each clickable view in a field of its own.
 * unbind uses those fields to detach every listener, then nulls both the activity's fields and its
 * own. Because one method receives all nine clicks, onViewClick has to tell them apart by the
 * clicked view.
 */
package com.app.zzqx;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds ModifyInfoActivity's profile views and routes its nine click targets to onViewClick.
 */
public class ModifyInfoActivity_ViewBinding implements Unbinder {
  private ModifyInfoActivity target;

  /**
   * The nine view fields exist only so unbind can remove the listeners set in the constructor.
   */
  private View backView;

  private View llHeadView;

  private View llNameView;

  private View llBirthView;

  private View llSexView;

  private View tvShdzView;

  private View tvXgmmView;

  private View tvModifyView;

  private View llPersonalView;

  @UiThread
  public ModifyInfoActivity_ViewBinding(ModifyInfoActivity target) {
    // Without an explicit source, views are looked up in the window's decor view, so the layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyInfoActivity_ViewBinding(final ModifyInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is missing or, for the typed form, if the view has
    // another class, so a layout change shows up at bind time.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'mImgHead'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvBirth = Utils.findRequiredViewAsType(source, R.id.tv_birth, "field 'mTvBirth'", TextView.class);
    target.mEtIdcard = Utils.findRequiredViewAsType(source, R.id.et_idcard, "field 'mEtIdcard'", EditText.class);
    target.ll_phone = Utils.findRequiredView(source, R.id.ll_phone, "field 'll_phone'");
    target.ll_wx = Utils.findRequiredView(source, R.id.ll_wx, "field 'll_wx'");
    target.mTvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mTvSex'", TextView.class);
    target.tv_wx_hint = Utils.findRequiredViewAsType(source, R.id.tv_wx_hint, "field 'tv_wx_hint'", TextView.class);
    target.tv_phone_hint = Utils.findRequiredViewAsType(source, R.id.tv_phone_hint, "field 'tv_phone_hint'", TextView.class);
    // Every listener is a DebouncingOnClickListener, so a click arriving right after another is
    // being handled is dropped before it reaches onViewClick.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_head, "method 'onViewClick'");
    llHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_name, "method 'onViewClick'");
    llNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_birth, "method 'onViewClick'");
    llBirthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sex, "method 'onViewClick'");
    llSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shdz, "method 'onViewClick'");
    tvShdzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xgmm, "method 'onViewClick'");
    tvXgmmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // tv_modify is bound like the other eight, so whatever it does also lives in onViewClick.
    view = Utils.findRequiredView(source, R.id.tv_modify, "method 'onViewClick'");
    tvModifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_personal, "method 'onViewClick'");
    llPersonalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyInfoActivity target = this.target;
    // Clearing target first makes any later unbind fail instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mImgHead = null;
    target.mTvName = null;
    target.mTvBirth = null;
    target.mEtIdcard = null;
    target.ll_phone = null;
    target.ll_wx = null;
    target.mTvSex = null;
    target.tv_wx_hint = null;
    target.tv_phone_hint = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity once it is unbound.
    backView.setOnClickListener(null);
    backView = null;
    llHeadView.setOnClickListener(null);
    llHeadView = null;
    llNameView.setOnClickListener(null);
    llNameView = null;
    llBirthView.setOnClickListener(null);
    llBirthView = null;
    llSexView.setOnClickListener(null);
    llSexView = null;
    tvShdzView.setOnClickListener(null);
    tvShdzView = null;
    tvXgmmView.setOnClickListener(null);
    tvXgmmView = null;
    tvModifyView.setOnClickListener(null);
    tvModifyView = null;
    llPersonalView.setOnClickListener(null);
    llPersonalView = null;
  }
}
