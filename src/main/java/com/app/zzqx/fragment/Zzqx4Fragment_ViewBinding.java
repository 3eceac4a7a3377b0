/*
 * Butter Knife binding that stores Zzqx4Fragment's recycler view, refresh layout and nested scroll
 * view from the layout into its fields. It sets no click listeners, so unbind only nulls those
 * three fields.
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

/**
 * Binds Zzqx4Fragment's grid, refresh layout and scroll view.
 */
public class Zzqx4Fragment_ViewBinding implements Unbinder {
  private Zzqx4Fragment target;

  @UiThread
  public Zzqx4Fragment_ViewBinding(final Zzqx4Fragment target, View source) {
    this.target = target;

    // Throws an IllegalStateException naming the field if the id is missing or the view is not of
    // the stated type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target cleared by the first and throws.
    Zzqx4Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.nestedScrollView = null;
  }
}
