/*
 * Butter Knife view binding for ZxtsFragment. The constructor looks up the form's text fields,
 * radio groups, image, video and audio lists and several row layouts by id, and stores them into
 * the fragment. It attaches a debouncing listener to six views that forwards clicks to
 * onViewClicked. unbind clears every fragment field, then detaches and forgets those six
 * listeners. It must be built on the main thread and unbound once.
 */
package com.app.zzqx.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.zzqx.R;

/**
 * Binds ZxtsFragment's form views and routes its six click targets to onViewClicked.
 */
public class ZxtsFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by the first unbind. The null check in unbind relies on this
   * field.
   */
  private ZxtsFragment target;

  /**
   * These six fields exist only so unbind can reach each click target and remove its listener.
   */
  private View tvTimeView;

  private View btnSubmitView;

  private View tvAreaView;

  private View tvTypeView;

  private View tvVideoView;

  private View tvVoiceView;

  /**
   * A missing id or a wrong view type in the layout throws an IllegalStateException naming the
   * described field. That happens here, before the fragment uses any view.
   */
  @UiThread
  public ZxtsFragment_ViewBinding(final ZxtsFragment target, View source) {
    this.target = target;

    // Reused for every click target. Each lookup's result is stored in its own field before the
    // next lookup replaces it.
    View view;
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rb1 = Utils.findRequiredViewAsType(source, R.id.rb_1, "field 'rb1'", RadioButton.class);
    target.rgCategory = Utils.findRequiredViewAsType(source, R.id.rg_category, "field 'rgCategory'", RadioGroup.class);
    target.editTitle = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'editTitle'", EditText.class);
    // Five click targets (time, area, type, video, voice) are also fragment fields. Each is looked
    // up once as a View, cast into the typed field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onViewClicked'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    tvTimeView = view;
    // The debouncing listener drops a second click posted before the main thread processes its
    // re-enable. Repeated taps therefore do not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through, so one fragment method serves all six targets.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_area, "field 'tvArea' and method 'onViewClicked'");
    target.tvArea = Utils.castView(view, R.id.tv_area, "field 'tvArea'", TextView.class);
    tvAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type, "field 'tvType' and method 'onViewClicked'");
    target.tvType = Utils.castView(view, R.id.tv_type, "field 'tvType'", TextView.class);
    tvTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editAddress = Utils.findRequiredViewAsType(source, R.id.edit_address, "field 'editAddress'", EditText.class);
    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);
    target.recyclerviewImg = Utils.findRequiredViewAsType(source, R.id.recyclerview_img, "field 'recyclerviewImg'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_video, "field 'tvVideo' and method 'onViewClicked'");
    target.tvVideo = Utils.castView(view, R.id.tv_video, "field 'tvVideo'", TextView.class);
    tvVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerviewVideo = Utils.findRequiredViewAsType(source, R.id.recyclerview_video, "field 'recyclerviewVideo'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_voice, "field 'tvVoice' and method 'onViewClicked'");
    target.tvVoice = Utils.castView(view, R.id.tv_voice, "field 'tvVoice'", TextView.class);
    tvVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerviewAudio = Utils.findRequiredViewAsType(source, R.id.recyclerview_audio, "field 'recyclerviewAudio'", RecyclerView.class);
    // These row layouts are bound with findRequiredView and no cast, so the fragment's fields for
    // them are typed as View.
    target.llTitle = Utils.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
    target.llTime = Utils.findRequiredView(source, R.id.ll_time, "field 'llTime'");
    target.llArea = Utils.findRequiredView(source, R.id.ll_area, "field 'llArea'");
    target.llType = Utils.findRequiredView(source, R.id.ll_type, "field 'llType'");
    target.llAddress = Utils.findRequiredView(source, R.id.ll_address, "field 'llAddress'");
    target.tvContentHint = Utils.findRequiredViewAsType(source, R.id.tv_content_hint, "field 'tvContentHint'", TextView.class);
    target.editXinjianTitle = Utils.findRequiredViewAsType(source, R.id.edit_xinjian_title, "field 'editXinjianTitle'", EditText.class);
    target.llXinjianTitle = Utils.findRequiredViewAsType(source, R.id.ll_xinjian_title, "field 'llXinjianTitle'", LinearLayout.class);
    target.rbWhetherPublic1 = Utils.findRequiredViewAsType(source, R.id.rb_whether_public_1, "field 'rbWhetherPublic1'", RadioButton.class);
    target.rbWhetherPublic2 = Utils.findRequiredViewAsType(source, R.id.rb_whether_public_2, "field 'rbWhetherPublic2'", RadioButton.class);
    target.rgWhetherPublic = Utils.findRequiredViewAsType(source, R.id.rg_whether_public, "field 'rgWhetherPublic'", RadioGroup.class);
    target.llWhetherPublic = Utils.findRequiredViewAsType(source, R.id.ll_whether_public, "field 'llWhetherPublic'", LinearLayout.class);
    // The submit button is the only click target without a fragment field. It is kept only in
    // btnSubmitView.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    btnSubmitView = view;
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
    // Taken into a local so the fragment can still be reached after this.target is cleared.
    ZxtsFragment target = this.target;
    // Guards against a double unbind. The first call leaves target null, so the second throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field keeps the fragment from holding views that belong to a destroyed
    // layout.
    target.back = null;
    target.tvTitle = null;
    target.rb1 = null;
    target.rgCategory = null;
    target.editTitle = null;
    target.tvTime = null;
    target.tvArea = null;
    target.tvType = null;
    target.editAddress = null;
    target.editContent = null;
    target.recyclerviewImg = null;
    target.tvVideo = null;
    target.recyclerviewVideo = null;
    target.tvVoice = null;
    target.recyclerviewAudio = null;
    target.llTitle = null;
    target.llTime = null;
    target.llArea = null;
    target.llType = null;
    target.llAddress = null;
    target.tvContentHint = null;
    target.editXinjianTitle = null;
    target.llXinjianTitle = null;
    target.rbWhetherPublic1 = null;
    target.rbWhetherPublic2 = null;
    target.rgWhetherPublic = null;
    target.llWhetherPublic = null;

    // The listeners are removed in a different order from how they were added. Each one is
    // independent, so the order has no effect.
    tvTimeView.setOnClickListener(null);
    tvTimeView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    tvAreaView.setOnClickListener(null);
    tvAreaView = null;
    tvTypeView.setOnClickListener(null);
    tvTypeView = null;
    tvVideoView.setOnClickListener(null);
    tvVideoView = null;
    tvVoiceView.setOnClickListener(null);
    tvVoiceView = null;
  }
}
