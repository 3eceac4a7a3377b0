/*
 * Looks up MainActivity's bottom bar, NoScrollViewPager and the bra_view spacer in a source view
 * and assigns them to its fields. The one-argument constructor uses the activity's window decor
 * view as that source. unbind nulls the three fields and may run only once.
 */
package com.app.zzqx;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.zzqx.view.NoScrollViewPager;
import com.chaychan.library.BottomBarLayout;

/**
 * Binds MainActivity's bottom bar, page container and status-bar spacer.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view holds the whole window's layout, so the ids are found wherever they sit in
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    target.mBottomBarLayout = Utils.findRequiredViewAsType(source, R.id.bbl, "field 'mBottomBarLayout'", BottomBarLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'viewPager'", NoScrollViewPager.class);
    target.braView = Utils.findRequiredView(source, R.id.bra_view, "field 'braView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws IllegalStateException because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomBarLayout = null;
    target.viewPager = null;
    target.braView = null;
  }
}
