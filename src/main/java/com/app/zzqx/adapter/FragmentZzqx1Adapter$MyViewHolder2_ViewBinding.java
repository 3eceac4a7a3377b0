/*
 * Butterknife binding for the row holder: three text views, one image view and ll_line are looked
 * up in source and assigned. Each lookup throws with the quoted field name when its id is absent.
 * unbind nulls all five fields, and a second unbind throws IllegalStateException.
 */
package com.app.zzqx.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.zzqx.R;

/**
 * Binds the file row holder of FragmentZzqx1Adapter.
 */
public class FragmentZzqx1Adapter$MyViewHolder2_ViewBinding implements Unbinder {
  private FragmentZzqx1Adapter.MyViewHolder2 target;

  public FragmentZzqx1Adapter$MyViewHolder2_ViewBinding(FragmentZzqx1Adapter.MyViewHolder2 target, View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    // ll_line is bound as a plain View, with no cast.
    target.ll_line = Utils.findRequiredView(source, R.id.ll_line, "field 'll_line'");
  }

  @Override
  public void unbind() {
    FragmentZzqx1Adapter.MyViewHolder2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_title = null;
    target.tv_time = null;
    target.iv_image = null;
    target.ll_line = null;
  }
}
