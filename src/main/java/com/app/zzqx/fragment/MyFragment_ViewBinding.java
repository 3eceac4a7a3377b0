/*
 * Wires MyFragment's views for ButterKnife. The constructor looks up each view by id in the
 * inflated layout and assigns the ones backing fragment fields, casting where a typed field needs
 * it. For the eleven clickable ids it attaches a debouncing listener that forwards to onViewClick.
 * It keeps those clickable views in its own fields so unbind can detach their listeners. unbind
 * clears the fragment's fields and the listeners, and a second call throws.
 */
package com.app.zzqx.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.zzqx.R;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment. It is set to null in unbind, which marks the bindings as cleared.
   */
  private MyFragment target;

  /**
   * Held only so unbind can remove click listeners. Several of these ids, such as ll_name or
   * tv_order, have no matching field in the fragment.
   */
  private View imgHeadView;
  private View tvLoginView;
  private View llSignView;
  private View tvSettingView;
  private View llNameView;
  private View tvTshfView;
  private View tvPlhfView;
  private View tvWdscView;
  private View tvIntegralMallView;
  private View tvBbsReplyView;
  private View tvOrderView;

  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout; the description string names
    // the field and method in that error message.
    view = Utils.findRequiredView(source, R.id.img_head, "field 'imgHead' and method 'onViewClick'");
    // castView checks that the found view is an ImageView and fails with the field description if
    // it is not.
    target.imgHead = Utils.castView(view, R.id.img_head, "field 'imgHead'", ImageView.class);
    imgHeadView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding, which stacks
    // with the fragment's own Utils.isFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClick'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    // llUsername and llSign are declared as plain View, so they are assigned without a cast.
    target.llUsername = Utils.findRequiredView(source, R.id.ll_username, "field 'llUsername'");
    target.tvPersonalSignature = Utils.findRequiredViewAsType(source, R.id.tv_personalSignature, "field 'tvPersonalSignature'", TextView.class);
    target.tvJifen = Utils.findRequiredViewAsType(source, R.id.tv_jifen, "field 'tvJifen'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_sign, "field 'llSign' and method 'onViewClick'");
    target.llSign = view;
    llSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.iv_sign = Utils.findRequiredViewAsType(source, R.id.iv_sign, "field 'iv_sign'", ImageView.class);
    target.tv_sign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tv_sign'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_setting, "field 'tv_setting' and method 'onViewClick'");
    target.tv_setting = Utils.castView(view, R.id.tv_setting, "field 'tv_setting'", TextView.class);
    tvSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // From here on, the ids are bound only for clicks: the view is kept here for unbinding but not
    // stored on the fragment.
    view = Utils.findRequiredView(source, R.id.ll_name, "method 'onViewClick'");
    llNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tshf, "method 'onViewClick'");
    tvTshfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_plhf, "method 'onViewClick'");
    tvPlhfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wdsc, "method 'onViewClick'");
    tvWdscView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_integral_mall, "method 'onViewClick'");
    tvIntegralMallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bbs_reply, "method 'onViewClick'");
    tvBbsReplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order, "method 'onViewClick'");
    tvOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyFragment target = this.target;
    // Guards against unbinding twice; target is nulled right after, so only the first call
    // proceeds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment fields releases its references to the view hierarchy once the views are
    // torn down.
    target.imgHead = null;
    target.tvLogin = null;
    target.tvUsername = null;
    target.llUsername = null;
    target.tvPersonalSignature = null;
    target.tvJifen = null;
    target.llSign = null;
    target.iv_sign = null;
    target.tv_sign = null;
    target.tv_setting = null;

    // Each listener's anonymous class captures the target, so removing it drops the views'
    // reference back to the fragment.
    imgHeadView.setOnClickListener(null);
    imgHeadView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    llSignView.setOnClickListener(null);
    llSignView = null;
    tvSettingView.setOnClickListener(null);
    tvSettingView = null;
    llNameView.setOnClickListener(null);
    llNameView = null;
    tvTshfView.setOnClickListener(null);
    tvTshfView = null;
    tvPlhfView.setOnClickListener(null);
    tvPlhfView = null;
    tvWdscView.setOnClickListener(null);
    tvWdscView = null;
    tvIntegralMallView.setOnClickListener(null);
    tvIntegralMallView = null;
    tvBbsReplyView.setOnClickListener(null);
    tvBbsReplyView = null;
    tvOrderView.setOnClickListener(null);
    tvOrderView = null;
  }
}
