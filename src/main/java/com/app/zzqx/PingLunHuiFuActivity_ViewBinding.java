/*
 * Connects PingLunHuiFuActivity's title, list and refresh layout by id and routes back clicks to
 * onViewClicked. unbind clears those fields and detaches the listener.
 */
package com.app.zzqx;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PingLunHuiFuActivity_ViewBinding implements Unbinder {
  private PingLunHuiFuActivity target;

  /**
   * The back view is kept so unbind can remove its listener.
   */
  private View view2131230825;

  public PingLunHuiFuActivity_ViewBinding(PingLunHuiFuActivity target) {
    // Searches the activity's whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PingLunHuiFuActivity_ViewBinding(final PingLunHuiFuActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerPlhf = Utils.findRequiredViewAsType(source, R.id.recycler_plhf, "field 'recyclerPlhf'", RecyclerView.class);
    target.refreshPlhf = Utils.findRequiredViewAsType(source, R.id.refresh_plhf, "field 'refreshPlhf'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131230825 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onViewClicked takes no arguments, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PingLunHuiFuActivity target = this.target;
    // A second unbind fails at once instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.recyclerPlhf = null;
    target.refreshPlhf = null;

    view2131230825.setOnClickListener(null);
    view2131230825 = null;
  }
}
