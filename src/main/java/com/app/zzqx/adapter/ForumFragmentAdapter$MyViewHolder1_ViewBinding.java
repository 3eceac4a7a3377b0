/*
 * Butterknife binding for the forum header holder. The constructor looks up six views in source
 * and assigns them to the holder's fields, and unbind sets them all back to null. Each
 * findRequired lookup throws with the quoted field name when the id is absent. unbind may run only
 * once.
 */
package com.app.zzqx.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.zzqx.R;
import com.youth.banner.Banner;

/**
 * Binds the forum header holder: plate banner, search bar, "hot" label and empty-state views.
 */
public class ForumFragmentAdapter$MyViewHolder1_ViewBinding implements Unbinder {
  private ForumFragmentAdapter.MyViewHolder1 target;

  public ForumFragmentAdapter$MyViewHolder1_ViewBinding(ForumFragmentAdapter.MyViewHolder1 target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    // nodata_layout, ll_search and tv_remen are bound as plain View without a cast.
    target.nodata_layout = Utils.findRequiredView(source, R.id.nodata_item_layout, "field 'nodata_layout'");
    target.nodata_image = Utils.findRequiredViewAsType(source, R.id.nodata_item_image, "field 'nodata_image'", ImageView.class);
    target.nodata_text = Utils.findRequiredViewAsType(source, R.id.nodata_item_text, "field 'nodata_text'", TextView.class);
    target.ll_search = Utils.findRequiredView(source, R.id.ll_search, "field 'll_search'");
    target.tv_remen = Utils.findRequiredView(source, R.id.tv_remen, "field 'tv_remen'");
  }

  @Override
  public void unbind() {
    ForumFragmentAdapter.MyViewHolder1 target = this.target;
    // A null target means unbind has already run, so a second call fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.nodata_layout = null;
    target.nodata_image = null;
    target.nodata_text = null;
    target.ll_search = null;
    target.tv_remen = null;
  }
}
