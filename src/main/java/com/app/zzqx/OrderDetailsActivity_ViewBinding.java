/*
 * Connects OrderDetailsActivity's eleven view fields to their views in its layout; nothing here
 * handles clicks. The one-argument constructor binds against the activity's decor view, so it must
 * run after the content view is set. unbind clears every field and throws if it is called a second
 * time.
 */
package com.app.zzqx;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds OrderDetailsActivity's fields; no clicks.
 */
public class OrderDetailsActivity_ViewBinding implements Unbinder {
  private OrderDetailsActivity target;

  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not the stated type, and the message
    // names the field.
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", RoundedImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_integral_num = Utils.findRequiredViewAsType(source, R.id.tv_integral_num, "field 'tv_integral_num'", TextView.class);
    target.tv_create_time = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tv_create_time'", TextView.class);
    // ll_waybill_num is bound as a plain View, with no cast.
    target.ll_waybill_num = Utils.findRequiredView(source, R.id.ll_waybill_num, "field 'll_waybill_num'");
    target.tv_waybill_num = Utils.findRequiredViewAsType(source, R.id.tv_waybill_num, "field 'tv_waybill_num'", TextView.class);
    // The field refreshLayout is bound to the smart_refresh_layout id; the two names differ.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    OrderDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated call hits the check above.
    this.target = null;

    target.tv_state = null;
    target.tv_user_name = null;
    target.tv_phone = null;
    target.tv_address = null;
    target.iv_img = null;
    target.tv_name = null;
    target.tv_integral_num = null;
    target.tv_create_time = null;
    target.ll_waybill_num = null;
    target.tv_waybill_num = null;
    target.refreshLayout = null;
  }
}
