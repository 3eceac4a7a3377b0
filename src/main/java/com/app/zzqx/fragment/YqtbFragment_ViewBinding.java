/*
 * Butter Knife view binding for YqtbFragment. The constructor looks up each form view by id,
 * stores it into the fragment's fields, and attaches a debouncing click listener to seven views,
 * all of which call onViewClicked. unbind undoes both steps. It nulls the fragment's fields first
 * and then detaches the listeners, so after the view is destroyed nothing in the views still
 * refers to the fragment. The binding must be built on the main thread, and unbind may run only
 * once per instance.
 */
package com.app.zzqx.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.zzqx.R;

/**
 * Binds YqtbFragment's form views and routes its seven click targets to onViewClicked.
 */
public class YqtbFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which is how a second unbind is detected.
   */
  private YqtbFragment target;

  /**
   * Each of these seven View fields keeps one click target, only so unbind can remove its listener
   * later.
   */
  private View tvPicView;

  private View llChooseXiangzhenView;

  private View llChooseShenView;

  private View llChooseShiView;

  private View llChooseQuxianView;

  private View btnFinishView;

  private View tvHistoryView;

  /**
   * Each findRequired call throws an IllegalStateException whose message includes the quoted
   * description when the id is missing from source or the view has a different type. A layout
   * change therefore fails here, at bind time.
   */
  @UiThread
  public YqtbFragment_ViewBinding(final YqtbFragment target, View source) {
    this.target = target;

    // Reused for each click target in turn. Its value is copied into the matching field before the
    // next lookup overwrites it.
    View view;
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llIsneed = Utils.findRequiredViewAsType(source, R.id.ll_isneed, "field 'llIsneed'", LinearLayout.class);
    target.rlSuccess = Utils.findRequiredViewAsType(source, R.id.rl_success, "field 'rlSuccess'", RelativeLayout.class);
    target.llIsFirst = Utils.findRequiredViewAsType(source, R.id.ll_isFirst, "field 'llIsFirst'", LinearLayout.class);
    target.tvChooseXiangzhen = Utils.findRequiredViewAsType(source, R.id.tv_choose_xiangzhen, "field 'tvChooseXiangzhen'", TextView.class);
    target.etAddressinfo = Utils.findRequiredViewAsType(source, R.id.et_addressinfo, "field 'etAddressinfo'", EditText.class);
    target.rgHigh = Utils.findRequiredViewAsType(source, R.id.rg_high, "field 'rgHigh'", RadioGroup.class);
    target.rgXinguan = Utils.findRequiredViewAsType(source, R.id.rg_xinguan, "field 'rgXinguan'", RadioGroup.class);
    target.rgBody = Utils.findRequiredViewAsType(source, R.id.rg_body, "field 'rgBody'", RadioGroup.class);
    target.rbHighIs = Utils.findRequiredViewAsType(source, R.id.rb_high_is, "field 'rbHighIs'", RadioButton.class);
    target.rbHighNo = Utils.findRequiredViewAsType(source, R.id.rb_high_no, "field 'rbHighNo'", RadioButton.class);
    target.rbXinguanIs = Utils.findRequiredViewAsType(source, R.id.rb_xinguan_is, "field 'rbXinguanIs'", RadioButton.class);
    target.rbXinguanNo = Utils.findRequiredViewAsType(source, R.id.rb_xinguan_no, "field 'rbXinguanNo'", RadioButton.class);
    target.rbBodyIs = Utils.findRequiredViewAsType(source, R.id.rb_body_is, "field 'rbBodyIs'", RadioButton.class);
    target.rbBodyNo = Utils.findRequiredViewAsType(source, R.id.rb_body_no, "field 'rbBodyNo'", RadioButton.class);
    target.tvChooseShen = Utils.findRequiredViewAsType(source, R.id.tv_choose_shen, "field 'tvChooseShen'", TextView.class);
    target.tvChooseShi = Utils.findRequiredViewAsType(source, R.id.tv_choose_shi, "field 'tvChooseShi'", TextView.class);
    target.tvChooseQuxian = Utils.findRequiredViewAsType(source, R.id.tv_choose_quxian, "field 'tvChooseQuxian'", TextView.class);
    // tv_pic is both a fragment field and a click target. It is found once as a plain View, cast
    // into tvPic, and the same instance is kept in tvPicView for unbind.
    view = Utils.findRequiredView(source, R.id.tv_pic, "field 'tvPic' and method 'onViewClicked'");
    target.tvPic = Utils.castView(view, R.id.tv_pic, "field 'tvPic'", TextView.class);
    tvPicView = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable, posted after the first
    // click, has run on the main thread. A fast double tap therefore reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view. It is the only thing that tells onViewClicked which of the seven
        // targets fired.
        target.onViewClicked(p0);
      }
    });
    // recyclerviewImg is bound between the click targets. The order of these lookups does not
    // matter, because each one reads source independently.
    target.recyclerviewImg = Utils.findRequiredViewAsType(source, R.id.recyclerview_img, "field 'recyclerviewImg'", RecyclerView.class);
    // The remaining six targets have no field on the fragment. They are looked up only to get
    // their listener, so their description names just the method.
    view = Utils.findRequiredView(source, R.id.ll_choose_xiangzhen, "method 'onViewClicked'");
    llChooseXiangzhenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_choose_shen, "method 'onViewClicked'");
    llChooseShenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_choose_shi, "method 'onViewClicked'");
    llChooseShiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_choose_quxian, "method 'onViewClicked'");
    llChooseQuxianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The finish button goes through the same handler as the choosers; only its view distinguishes
    // it.
    view = Utils.findRequiredView(source, R.id.btn_finish, "method 'onViewClicked'");
    btnFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_history, "method 'onViewClicked'");
    tvHistoryView = view;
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
    // Copied to a local before the field is cleared, so the rest of unbind can still reach the
    // fragment.
    YqtbFragment target = this.target;
    // A second call finds target already null and throws rather than clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound field lets the old views be garbage-collected while the fragment object
    // lives on.
    target.back = null;
    target.tvTitle = null;
    target.llIsneed = null;
    target.rlSuccess = null;
    target.llIsFirst = null;
    target.tvChooseXiangzhen = null;
    target.etAddressinfo = null;
    target.rgHigh = null;
    target.rgXinguan = null;
    target.rgBody = null;
    target.rbHighIs = null;
    target.rbHighNo = null;
    target.rbXinguanIs = null;
    target.rbXinguanNo = null;
    target.rbBodyIs = null;
    target.rbBodyNo = null;
    target.tvChooseShen = null;
    target.tvChooseShi = null;
    target.tvChooseQuxian = null;
    target.tvPic = null;
    target.recyclerviewImg = null;

    // Every listener captured the final target parameter. Removing each one drops that reference
    // from the view, and the field is then nulled as well.
    tvPicView.setOnClickListener(null);
    tvPicView = null;
    llChooseXiangzhenView.setOnClickListener(null);
    llChooseXiangzhenView = null;
    llChooseShenView.setOnClickListener(null);
    llChooseShenView = null;
    llChooseShiView.setOnClickListener(null);
    llChooseShiView = null;
    llChooseQuxianView.setOnClickListener(null);
    llChooseQuxianView = null;
    btnFinishView.setOnClickListener(null);
    btnFinishView = null;
    tvHistoryView.setOnClickListener(null);
    tvHistoryView = null;
  }
}
