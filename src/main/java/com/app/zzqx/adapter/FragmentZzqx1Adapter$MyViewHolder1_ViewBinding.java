/*
 * Butterknife binding that assigns the holder's banner from source, failing with the field name if
 * the id is absent. unbind nulls the banner and fails if it is called a second time.
 */
package com.app.zzqx.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.zzqx.R;
import com.youth.banner.Banner;

/**
 * Binds the category banner of FragmentZzqx1Adapter's header holder.
 */
public class FragmentZzqx1Adapter$MyViewHolder1_ViewBinding implements Unbinder {
  private FragmentZzqx1Adapter.MyViewHolder1 target;

  public FragmentZzqx1Adapter$MyViewHolder1_ViewBinding(FragmentZzqx1Adapter.MyViewHolder1 target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
  }

  @Override
  public void unbind() {
    FragmentZzqx1Adapter.MyViewHolder1 target = this.target;
    // target is cleared on the first unbind, so this check rejects a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
  }
}
