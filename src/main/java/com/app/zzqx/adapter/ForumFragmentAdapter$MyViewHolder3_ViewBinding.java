/*
 * Fills the seven view fields of ForumFragmentAdapter.MyViewHolder3 from its row view, and clears
 * them again later. The constructor looks up three rounded images and four text views by id inside
 * source and assigns them into the holder. unbind nulls the same fields, and it works only once,
 * because it clears target first.
 */
package com.app.zzqx.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.zzqx.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ForumFragmentAdapter$MyViewHolder3_ViewBinding implements Unbinder {
  /**
   * The holder being filled. A null value marks a binding that has already been unbound.
   */
  private ForumFragmentAdapter.MyViewHolder3 target;

  /**
   * Every lookup throws if its id is absent from source or the view has a different type, so a
   * layout without any of the three image ids cannot back this holder.
   */
  public ForumFragmentAdapter$MyViewHolder3_ViewBinding(ForumFragmentAdapter.MyViewHolder3 target, View source) {
    this.target = target;

    target.iv_zf_icon = Utils.findRequiredViewAsType(source, R.id.iv_zf_icon, "field 'iv_zf_icon'", RoundedImageView.class);
    target.iv_zf_icon2 = Utils.findRequiredViewAsType(source, R.id.iv_zf_icon2, "field 'iv_zf_icon2'", RoundedImageView.class);
    target.iv_zf_icon3 = Utils.findRequiredViewAsType(source, R.id.iv_zf_icon3, "field 'iv_zf_icon3'", RoundedImageView.class);
    target.tv_zf_title = Utils.findRequiredViewAsType(source, R.id.tv_zf_title, "field 'tv_zf_title'", TextView.class);
    target.tv_zf_from = Utils.findRequiredViewAsType(source, R.id.tv_zf_from, "field 'tv_zf_from'", TextView.class);
    target.tv_zf_time = Utils.findRequiredViewAsType(source, R.id.tv_zf_time, "field 'tv_zf_time'", TextView.class);
    target.tv_look = Utils.findRequiredViewAsType(source, R.id.tv_look, "field 'tv_look'", TextView.class);
  }

  @Override
  public void unbind() {
    ForumFragmentAdapter.MyViewHolder3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated call throws instead of running twice.
    this.target = null;

    target.iv_zf_icon = null;
    target.iv_zf_icon2 = null;
    target.iv_zf_icon3 = null;
    target.tv_zf_title = null;
    target.tv_zf_from = null;
    target.tv_zf_time = null;
    target.tv_look = null;
  }
}
