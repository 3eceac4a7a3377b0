/*
 * Connects a ZzqxFragment to its layout. The constructor finds the banner, refresh layout, notice
 * text, both lists and the scroll view by id and stores them in the fragment. It also routes
 * clicks on the notice and on the two more links to the fragment's onViewClicked. unbind clears
 * those fields, removes the three listeners, and may be called only once.
 */
package com.app.zzqx.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.zzqx.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

public class ZzqxFragment_ViewBinding implements Unbinder {
  private ZzqxFragment target;

  /**
   * References to the three clicked views are kept here so unbind can remove their listeners; of
   * these, the fragment itself holds only tvGonggao.
   */
  private View tvGonggaoClickView;

  private View tvZfMoreView;

  private View tvZfMoreInteractView;

  @UiThread
  public ZzqxFragment_ViewBinding(ZzqxFragment target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    View view;
    // Found once and used both as the tvGonggao field, after a checked cast to TextView, and as a
    // click source. The description names both uses for the error message if the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_gonggao, "field 'tvGonggao' and method 'onViewClicked'");
    target.tvGonggao = Utils.castView(view, R.id.tv_gonggao, "field 'tvGonggao'", TextView.class);
    tvGonggaoClickView = view;
    // DebouncingOnClickListener ignores further clicks until a posted reset runs on the main
    // thread. This applies on top of the fragment's own isFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.zfRecyclerview = Utils.findRequiredViewAsType(source, R.id.zf_recyclerview, "field 'zfRecyclerview'", RecyclerView.class);
    target.zxhdRecyclerview = Utils.findRequiredViewAsType(source, R.id.zxhd_recyclerview, "field 'zxhdRecyclerview'", RecyclerView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    // These two views get no fragment field; they are bound only for their click handling.
    view = Utils.findRequiredView(source, R.id.tv_zf_more, "method 'onViewClicked'");
    tvZfMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zf_more_interact, "method 'onViewClicked'");
    tvZfMoreInteractView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target first makes a repeat call throw. The listeners are cleared so these views no
    // longer call into the fragment after unbinding.
    ZzqxFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.refreshLayout = null;
    target.tvGonggao = null;
    target.zfRecyclerview = null;
    target.zxhdRecyclerview = null;
    target.nestedScrollView = null;

    tvGonggaoClickView.setOnClickListener(null);
    tvGonggaoClickView = null;
    tvZfMoreView.setOnClickListener(null);
    tvZfMoreView = null;
    tvZfMoreInteractView.setOnClickListener(null);
    tvZfMoreInteractView = null;
  }
}
