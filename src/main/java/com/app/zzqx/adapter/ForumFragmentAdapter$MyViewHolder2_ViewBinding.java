/*
 * Fills the five view fields of ForumFragmentAdapter.MyViewHolder2 from its row view, and clears
 * them again later. The constructor looks each view up by id inside source and assigns it straight
 * into the holder. unbind sets the fields back to null, and it may run only once for each binding
 * object.
 */
package com.app.zzqx.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.zzqx.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ForumFragmentAdapter$MyViewHolder2_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets this to null, which is how a second unbind call is
   * detected.
   */
  private ForumFragmentAdapter.MyViewHolder2 target;

  /**
   * Each lookup throws if the id is missing from source or the view is not the named type, so the
   * holder never gets a null or mis-typed field.
   */
  public ForumFragmentAdapter$MyViewHolder2_ViewBinding(ForumFragmentAdapter.MyViewHolder2 target, View source) {
    this.target = target;

    target.iv_zf_icon = Utils.findRequiredViewAsType(source, R.id.iv_zf_icon, "field 'iv_zf_icon'", RoundedImageView.class);
    target.tv_zf_title = Utils.findRequiredViewAsType(source, R.id.tv_zf_title, "field 'tv_zf_title'", TextView.class);
    target.tv_zf_from = Utils.findRequiredViewAsType(source, R.id.tv_zf_from, "field 'tv_zf_from'", TextView.class);
    target.tv_zf_time = Utils.findRequiredViewAsType(source, R.id.tv_zf_time, "field 'tv_zf_time'", TextView.class);
    target.tv_look = Utils.findRequiredViewAsType(source, R.id.tv_look, "field 'tv_look'", TextView.class);
  }

  @Override
  public void unbind() {
    ForumFragmentAdapter.MyViewHolder2 target = this.target;
    // A second call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_zf_icon = null;
    target.tv_zf_title = null;
    target.tv_zf_from = null;
    target.tv_zf_time = null;
    target.tv_look = null;
  }
}
