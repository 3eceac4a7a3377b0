/*
 * Binds the publishing screen's views into fields of a BBSPublishingActivity and later releases
 * them. Each constructed binding looks up every view id under one root view and stores it on the
 * activity; ButterKnife's findRequired helpers throw when an id is missing, so a layout without
 * any of these views fails at bind time. unbind drops the references and clears the target, so it
 * works once per binding.
 */
package com.app.zzqx;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sendtion.xrichtext.RichTextEditor;

public class BBSPublishingActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it becomes null after unbind, which marks the binding as spent.
   */
  private BBSPublishingActivity target;

  public BBSPublishingActivity_ViewBinding(BBSPublishingActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The activity's fields must already be assignable from this package, because each lookup writes
   * straight into them.
   */
  public BBSPublishingActivity_ViewBinding(BBSPublishingActivity target, View source) {
    this.target = target;

    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    // Views stored as plain View skip the type check, so any view with that id is accepted.
    target.llChoose = Utils.findRequiredView(source, R.id.ll_choose, "field 'llChoose'");
    target.llRelease = Utils.findRequiredViewAsType(source, R.id.ll_release, "field 'llRelease'", LinearLayout.class);
    target.etTilie = Utils.findRequiredViewAsType(source, R.id.et_tilie, "field 'etTilie'", EditText.class);
    target.ivEmo = Utils.findRequiredViewAsType(source, R.id.iv_emo, "field 'ivEmo'", ImageView.class);
    target.ivInputMethod = Utils.findRequiredViewAsType(source, R.id.iv_input_method, "field 'ivInputMethod'", ImageView.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", ImageView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvPlate = Utils.findRequiredViewAsType(source, R.id.tv_plate, "field 'tvPlate'", TextView.class);
    target.pupBg = Utils.findRequiredView(source, R.id.pup_bg, "field 'pupBg'");
    target.tv_release = Utils.findRequiredViewAsType(source, R.id.tv_release, "field 'tv_release'", TextView.class);
    target.et_new_content = Utils.findRequiredViewAsType(source, R.id.et_new_content, "field 'et_new_content'", RichTextEditor.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.root_view = Utils.findRequiredView(source, R.id.root_view, "field 'root_view'");
    target.rl_switch = Utils.findRequiredView(source, R.id.rl_switch, "field 'rl_switch'");
    target.ll_boew = Utils.findRequiredView(source, R.id.ll_boew, "field 'll_boew'");
  }

  @Override
  public void unbind() {
    BBSPublishingActivity target = this.target;
    // A second unbind call fails here instead of silently nulling fields on an activity already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding is cleared before the fields, so this object keeps no reference to the activity
    // afterwards.
    this.target = null;

    target.tvCancel = null;
    target.llChoose = null;
    target.llRelease = null;
    target.etTilie = null;
    target.ivEmo = null;
    target.ivInputMethod = null;
    target.ivImg = null;
    target.ivVideo = null;
    target.ivCover = null;
    target.tvPlate = null;
    target.pupBg = null;
    target.tv_release = null;
    target.et_new_content = null;
    target.et_content = null;
    target.root_view = null;
    target.rl_switch = null;
    target.ll_boew = null;
  }
}
