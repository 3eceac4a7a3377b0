/*
 * Connects NewsInfoActivity's view fields to the views in its layout and routes taps on the
 * collect text and the back view to target.onViewClicked. The two-argument constructor looks the
 * views up under the given root; the one-argument constructor uses the activity window's decor
 * view, so the content view must already be set. Each lookup is required, so a missing id or wrong
 * view type fails at binding time, with the quoted field name in the message. unbind nulls the
 * fields and removes both listeners, and it may be called only once.
 */
package com.app.zzqx;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.zzqx.view.CommentView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

/**
 * Binds NewsInfoActivity's fields and its back / collect clicks.
 */
public class NewsInfoActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which uses that as its already-cleared check.
   */
  private NewsInfoActivity target;

  /**
   * Kept so unbind can remove the listener from this view after the target's field has been
   * nulled.
   */
  private View tvInfocollectView;

  /**
   * The back view has no field on the target, so this reference is the only way unbind can reach
   * it.
   */
  private View backView;

  public NewsInfoActivity_ViewBinding(NewsInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewsInfoActivity_ViewBinding(final NewsInfoActivity target, View source) {
    this.target = target;

    // Reused for the two views that also get a click listener.
    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvInfotitle = Utils.findRequiredViewAsType(source, R.id.tv_infotitle, "field 'tvInfotitle'", TextView.class);
    target.tvInfolook = Utils.findRequiredViewAsType(source, R.id.tv_infolook, "field 'tvInfolook'", TextView.class);
    target.tvInfocomments = Utils.findRequiredViewAsType(source, R.id.tv_infocomments, "field 'tvInfocomments'", TextView.class);
    target.imgInfohead = Utils.findRequiredViewAsType(source, R.id.img_infohead, "field 'imgInfohead'", ImageView.class);
    target.tvInfoname = Utils.findRequiredViewAsType(source, R.id.tv_infoname, "field 'tvInfoname'", TextView.class);
    // Looked up first as a plain View so the same instance can be cast into the field and also
    // receive the listener.
    view = Utils.findRequiredView(source, R.id.tv_infocollect, "field 'tvInfocollect' and method 'onViewClicked'");
    target.tvInfocollect = Utils.castView(view, R.id.tv_infocollect, "field 'tvInfocollect'", TextView.class);
    tvInfocollectView = view;
    // DebouncingOnClickListener debounces repeated clicks before forwarding one to onViewClicked,
    // which receives the clicked view to tell the two sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvInfotime = Utils.findRequiredViewAsType(source, R.id.tv_infotime, "field 'tvInfotime'", TextView.class);
    target.recyclerInfo = Utils.findRequiredViewAsType(source, R.id.recycler_info, "field 'recyclerInfo'", RecyclerView.class);
    target.refreshInfo = Utils.findRequiredViewAsType(source, R.id.refresh_info, "field 'refreshInfo'", SmartRefreshLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.comment_view = Utils.findRequiredViewAsType(source, R.id.comment_view, "field 'comment_view'", CommentView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    // tv_pinglun and nodata_item_layout are bound as plain Views, with no cast.
    target.tv_pinglun = Utils.findRequiredView(source, R.id.tv_pinglun, "field 'tv_pinglun'");
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.nodata_item_layout = Utils.findRequiredView(source, R.id.nodata_item_layout, "field 'nodata_item_layout'");
    target.nodata_item_image = Utils.findRequiredViewAsType(source, R.id.nodata_item_image, "field 'nodata_item_image'", ImageView.class);
    target.nodata_item_text = Utils.findRequiredViewAsType(source, R.id.nodata_item_text, "field 'nodata_item_text'", TextView.class);
    // Only the click listener is bound for back; no field is set.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewsInfoActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvInfotitle = null;
    target.tvInfolook = null;
    target.tvInfocomments = null;
    target.imgInfohead = null;
    target.tvInfoname = null;
    target.tvInfocollect = null;
    target.tvInfotime = null;
    target.recyclerInfo = null;
    target.refreshInfo = null;
    target.banner = null;
    target.comment_view = null;
    target.nestedScrollView = null;
    target.tv_pinglun = null;
    target.tvContent = null;
    target.nodata_item_layout = null;
    target.nodata_item_image = null;
    target.nodata_item_text = null;

    // The listeners capture target, so removing them stops the views from holding on to the
    // activity.
    tvInfocollectView.setOnClickListener(null);
    tvInfocollectView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
