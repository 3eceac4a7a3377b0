/*
 * Finds HomeFragment's pager and tab strip by id, and sends clicks on the search bar to
 * onViewClicked through a debouncing listener. The search view is kept in a field so that unbind
 * can remove that listener. unbind also nulls the two fields, and throws if it is called a second
 * time.
 */
package com.app.zzqx.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.zzqx.R;
import com.app.zzqx.view.NoScrollViewPager;
import com.flyco.tablayout.SlidingTabLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Kept only so that unbind can detach the click listener from this view.
   */
  private View llSearchView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mViewPager'", NoScrollViewPager.class);
    target.mSlideTab = Utils.findRequiredViewAsType(source, R.id.slideTab, "field 'mSlideTab'", SlidingTabLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_search, "method 'onViewClicked'");
    llSearchView = view;
    // The debouncing listener ignores clicks that arrive before the previous click has been
    // handled, so a quick double tap opens search only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mSlideTab = null;

    // Removing the listener drops the view's reference to the fragment after unbind.
    llSearchView.setOnClickListener(null);
    llSearchView = null;
  }
}
