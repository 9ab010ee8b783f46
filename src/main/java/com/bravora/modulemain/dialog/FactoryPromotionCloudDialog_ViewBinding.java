/*
 * Wires a FactoryPromotionCloudDialog's view fields and click handlers to views found under a root
 * view, and undoes that wiring in unbind. The one-argument constructor uses the dialog window's
 * decor view as the root, so the window must already exist. Every lookup is required: it throws if
 * a view is missing or has the wrong type. Clicks go through debouncing listeners to the matching
 * dialog method.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class FactoryPromotionCloudDialog_ViewBinding implements Unbinder {
  private FactoryPromotionCloudDialog target;

  /**
   * The clickable views are kept only so that unbind can detach their listeners later.
   */
  private View confirmView;

  private View closeView;

  private View notTipView;

  public FactoryPromotionCloudDialog_ViewBinding(FactoryPromotionCloudDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public FactoryPromotionCloudDialog_ViewBinding(final FactoryPromotionCloudDialog target,
      View source) {
    this.target = target;

    View view;
    // Filling the target's fields here is what lets the dialog's setters and onCreate use its
    // views; before this runs they are null.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.titleIv = Utils.findRequiredViewAsType(source, R.id.title_iv, "field 'titleIv'", ImageView.class);
    target.cloudDaysTv = Utils.findRequiredViewAsType(source, R.id.cloud_days_tv, "field 'cloudDaysTv'", TextView.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.description_tv, "field 'descriptionTv'", TextView.class);
    target.notTipIv = Utils.findRequiredViewAsType(source, R.id.not_tip_iv, "field 'notTipIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.confirm_tv, "method 'onConfirmClick'");
    confirmView = view;
    // The debouncing listener forwards the click to onConfirmClick, which reads the toggle state
    // and notifies the dialog's listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_iv, "method 'onCloseClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.not_tip_ll, "method 'onNotTipClick'");
    notTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotTipClick();
      }
    });
  }

  @Override
  public void unbind() {
    FactoryPromotionCloudDialog target = this.target;
    // unbind works only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After the fields are cleared, setDeviceName and setCloudDays skip their updates because of
    // their null checks.
    target.titleTv = null;
    target.titleIv = null;
    target.cloudDaysTv = null;
    target.descriptionTv = null;
    target.notTipIv = null;

    // Clearing the listeners drops the anonymous classes that capture the dialog, so the views no
    // longer refer back to it.
    confirmView.setOnClickListener(null);
    confirmView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    notTipView.setOnClickListener(null);
    notTipView = null;
  }
}
