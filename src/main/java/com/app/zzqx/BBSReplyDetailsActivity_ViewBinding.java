/*
 * Binds BBSReplyDetailsActivity's views into its fields from a root view, and clears those fields
 * again on unbind.
 */
package com.app.zzqx;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.zzqx.view.CommentView;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds BBSReplyDetailsActivity's fields; the activity has no bound clicks.
 */
public class BBSReplyDetailsActivity_ViewBinding implements Unbinder {
  private BBSReplyDetailsActivity target;

  /**
   * Without an explicit root, views are looked up under the activity window's decor view, so the
   * activity's content must already be set.
   */
  public BBSReplyDetailsActivity_ViewBinding(BBSReplyDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BBSReplyDetailsActivity_ViewBinding(BBSReplyDetailsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the field's name when the id is missing or the view has
    // another type, so each of these ids must exist in the activity's layout with the stated type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.comment_view = Utils.findRequiredViewAsType(source, R.id.comment_view, "field 'comment_view'", CommentView.class);
    target.iv_user_img = Utils.findRequiredViewAsType(source, R.id.iv_user_img, "field 'iv_user_img'", RoundedImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_content_ex2 = Utils.findRequiredViewAsType(source, R.id.tv_content_ex2, "field 'tv_content_ex2'", ExpandableTextView.class);
    // These five are bound as plain View, so no type check applies to them.
    target.ll_top_huifu = Utils.findRequiredView(source, R.id.ll_top_huifu, "field 'll_top_huifu'");
    target.ll_top = Utils.findRequiredView(source, R.id.ll_top, "field 'll_top'");
    target.ll_boew = Utils.findRequiredView(source, R.id.ll_boew, "field 'll_boew'");
    target.view_boew = Utils.findRequiredView(source, R.id.view_boew, "field 'view_boew'");
    target.ll_content = Utils.findRequiredView(source, R.id.ll_content, "field 'll_content'");
  }

  @Override
  public void unbind() {
    BBSReplyDetailsActivity target = this.target;
    // A second unbind throws instead of running through the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is nulled so the activity stops referring to the views after unbinding.
    target.recyclerView = null;
    target.refresh = null;
    target.comment_view = null;
    target.iv_user_img = null;
    target.tv_user_name = null;
    target.tv_time = null;
    target.tv_content_ex2 = null;
    target.ll_top_huifu = null;
    target.ll_top = null;
    target.ll_boew = null;
    target.view_boew = null;
    target.ll_content = null;
  }
}
