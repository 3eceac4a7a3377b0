/*
 * Connects PersonalSignatureActivity's views and click handlers. It looks up the title and
 * signature fields by id and routes clicks on back and modify to onViewClick. unbind reverses each
 * step.
 */
package com.app.zzqx;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PersonalSignatureActivity_ViewBinding implements Unbinder {
  private PersonalSignatureActivity target;

  /**
   * The clickable views are kept here so unbind can detach their listeners.
   */
  private View view2131231582;

  private View view2131230825;

  public PersonalSignatureActivity_ViewBinding(PersonalSignatureActivity target) {
    // Searches the activity's whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PersonalSignatureActivity_ViewBinding(final PersonalSignatureActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.etPersonalSignature = Utils.findRequiredViewAsType(source, R.id.et_personalSignature, "field 'etPersonalSignature'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClick'");
    view2131230825 = view;
    // Both buttons call the same onViewClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_modify, "method 'onViewClick'");
    view2131231582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalSignatureActivity target = this.target;
    // A second unbind fails at once instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.etPersonalSignature = null;

    view2131230825.setOnClickListener(null);
    view2131230825 = null;
    view2131231582.setOnClickListener(null);
    view2131231582 = null;
  }
}
