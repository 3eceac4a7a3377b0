/*
 * Wires a Zzqx3Fragment to its inflated layout. The constructor finds each required view by
 * resource id inside the source view and stores it in a matching fragment field. unbind later sets
 * every one of those fields back to null. The binding holds the fragment until unbind, and unbind
 * may run only once, so a second call fails. No click listeners are installed here, so unbinding
 * only drops view references.
 */
package com.app.zzqx.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.zzqx.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

public class Zzqx3Fragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats a null value here as proof that the
   * bindings were already cleared.
   */
  private Zzqx3Fragment target;

  /**
   * Each lookup throws IllegalStateException if the id is absent from source, and the quoted field
   * description goes into that message. The typed lookups also fail when the found view is not of
   * the requested class, so a layout change surfaces here rather than later as a null field.
   */
  @UiThread
  public Zzqx3Fragment_ViewBinding(Zzqx3Fragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    // The section containers and the tv_ views below are stored as plain View with no cast, so the
    // layout may use any view type for them.
    target.llBanner = Utils.findRequiredView(source, R.id.ll_banner, "field 'llBanner'");
    target.llLotuIp = Utils.findRequiredView(source, R.id.ll_lotus_ip, "field 'llLotuIp'");
    target.ll_video = Utils.findRequiredView(source, R.id.ll_video, "field 'll_video'");
    target.ll_project_tackling = Utils.findRequiredView(source, R.id.ll_project_tackling, "field 'll_project_tackling'");
    target.ll_healthy_pension = Utils.findRequiredView(source, R.id.ll_healthy_pension, "field 'll_healthy_pension'");
    target.ll_countryside_ecommerce = Utils.findRequiredView(source, R.id.ll_countryside_ecommerce, "field 'll_countryside_ecommerce'");
    target.unawaresRecyclerView = Utils.findRequiredViewAsType(source, R.id.unawares_recycler_view, "field 'unawaresRecyclerView'", RecyclerView.class);
    target.videoRecyclerView = Utils.findRequiredViewAsType(source, R.id.video_recycler_view, "field 'videoRecyclerView'", RecyclerView.class);
    target.projectTacklingRecyclerView = Utils.findRequiredViewAsType(source, R.id.project_tackling_recycler_view, "field 'projectTacklingRecyclerView'", RecyclerView.class);
    target.healthyPensionRecyclerView = Utils.findRequiredViewAsType(source, R.id.healthy_pension_recycler_view, "field 'healthyPensionRecyclerView'", RecyclerView.class);
    target.countrysideEcommerceRecyclerView = Utils.findRequiredViewAsType(source, R.id.countryside_ecommerce_recycler_view, "field 'countrysideEcommerceRecyclerView'", RecyclerView.class);
    target.tv_unawares = Utils.findRequiredView(source, R.id.tv_unawares, "field 'tv_unawares'");
    target.tv_video = Utils.findRequiredView(source, R.id.tv_video, "field 'tv_video'");
    target.tv_project_tackling = Utils.findRequiredView(source, R.id.tv_project_tackling, "field 'tv_project_tackling'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and nulling the field before clearing makes a second call throw
    // instead of clearing the fragment twice.
    Zzqx3Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments every field set by the constructor is null, so the fragment must not
    // touch these views again once unbind has run.
    target.refreshLayout = null;
    target.banner = null;
    target.nestedScrollView = null;
    target.llBanner = null;
    target.llLotuIp = null;
    target.ll_video = null;
    target.ll_project_tackling = null;
    target.ll_healthy_pension = null;
    target.ll_countryside_ecommerce = null;
    target.unawaresRecyclerView = null;
    target.videoRecyclerView = null;
    target.projectTacklingRecyclerView = null;
    target.healthyPensionRecyclerView = null;
    target.countrysideEcommerceRecyclerView = null;
    target.tv_unawares = null;
    target.tv_video = null;
    target.tv_project_tackling = null;
  }
}
