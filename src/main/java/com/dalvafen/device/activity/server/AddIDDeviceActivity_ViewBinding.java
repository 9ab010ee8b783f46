/*
 * Extends the address-form binding for AddIDDeviceActivity. The parent constructor binds the
 * inherited views first, then this one adds the "other" link with a debounced click handler and
 * four display views. unbind clears this level's fields and listener before handing over to the
 * parent's unbind, and it throws if called twice.
 */
package com.dalvafen.device.activity.server;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

/**
 * Binds the ID form's own views on top of the address form's bindings.
 */
public class AddIDDeviceActivity_ViewBinding extends AddIPDeviceActivity_ViewBinding {
  /**
   * Held apart from the parent's target so each level can detect its own second unbind.
   */
  private AddIDDeviceActivity target;
  private View viewTvOther;

  public AddIDDeviceActivity_ViewBinding(AddIDDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddIDDeviceActivity_ViewBinding(final AddIDDeviceActivity target, View source) {
    // Must run first, because the parent binds the shared form views from the same source root.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_other, "field 'mOtherTv' and method 'onOtherClicked'");
    target.mOtherTv = Utils.castView(view, R.id.tv_other, "field 'mOtherTv'", TextView.class);
    viewTvOther = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on, since onOtherClicked takes no argument.
        target.onOtherClicked();
      }
    });
    target.mIdDescriptionLl = Utils.findRequiredViewAsType(source, R.id.ll_id_description, "field 'mIdDescriptionLl'", LinearLayout.class);
    target.mQrTv = Utils.findRequiredViewAsType(source, R.id.tv_qr_code, "field 'mQrTv'", TextView.class);
    target.mServiceTv = Utils.findRequiredViewAsType(source, R.id.tv_online_service, "field 'mServiceTv'", TextView.class);
    target.mTabIv = Utils.findRequiredViewAsType(source, R.id.iv_tab, "field 'mTabIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddIDDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOtherTv = null;
    target.mIdDescriptionLl = null;
    target.mQrTv = null;
    target.mServiceTv = null;
    target.mTabIv = null;

    viewTvOther.setOnClickListener(null);
    viewTvOther = null;

    // The parent runs last, so its own target check and cleanup still happen after this level's
    // fields are nulled.
    super.unbind();
  }
}
