/*
 * Connects ActivePanelDialog's view fields to views found by id in a source view and attaches
 * click handlers to six of them. Each handler is a DebouncingOnClickListener that calls the
 * matching dialog method. unbind reverses both steps. Each lookup is required, so a layout missing
 * any of these ids fails at bind time. Every view given a listener is kept in a field so that
 * unbind can detach it later.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class ActivePanelDialog_ViewBinding implements Unbinder {
  private ActivePanelDialog target;

  /**
   * These hold the views that received listeners, so unbind can clear them without another lookup.
   */
  private View view7299;

  private View view7271;

  private View view7937;

  private View view6041;

  private View view10190;

  private View view8950;

  public ActivePanelDialog_ViewBinding(ActivePanelDialog target) {
    // Uses the dialog window's decor view as the source. ActivePanelDialog itself binds against
    // its inflated view instead.
    this(target, target.getWindow().getDecorView());
  }

  public ActivePanelDialog_ViewBinding(final ActivePanelDialog target, View source) {
    this.target = target;

    View view;
    target.rootFl = Utils.findRequiredViewAsType(source, R.id.root_fl, "field 'rootFl'", FrameLayout.class);
    target.cloudPanelLl = Utils.findRequiredViewAsType(source, R.id.cloud_panel_ll, "field 'cloudPanelLl'", LinearLayout.class);
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.icon_iv, "field 'iconIv'", ImageView.class);
    // A view that is both a field and a click target is found once, cast to its type and kept for
    // unbind. The description string names both the field and the method for the error message.
    view = Utils.findRequiredView(source, R.id.cloud_storage_benefits_details_tv, "field 'cloudStorageBenefitsDetailsTv' and method 'onCloudStorageBenefitsDetailsClick'");
    target.cloudStorageBenefitsDetailsTv = Utils.castView(view, R.id.cloud_storage_benefits_details_tv, "field 'cloudStorageBenefitsDetailsTv'", TextView.class);
    view7299 = view;
    // A debouncing listener ignores a tap that arrives before the previous one has been released,
    // so rapid double taps trigger the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloudStorageBenefitsDetailsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.device_name_tv, "field 'deviceNameTv' and method 'onDeviceNameClick'");
    target.deviceNameTv = Utils.castView(view, R.id.device_name_tv, "field 'deviceNameTv'", TextView.class);
    view7271 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceNameClick();
      }
    });
    target.cloudDaysTv = Utils.findRequiredViewAsType(source, R.id.cloud_days_tv, "field 'cloudDaysTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.receive_cloud_btn, "field 'receiveCloudBtn' and method 'onReceiveCloudClick'");
    target.receiveCloudBtn = Utils.castView(view, R.id.receive_cloud_btn, "field 'receiveCloudBtn'", Button.class);
    view7937 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReceiveCloudClick();
      }
    });
    target.cloudDaysPb = Utils.findRequiredViewAsType(source, R.id.cloud_days_pb, "field 'cloudDaysPb'", ProgressBar.class);
    target.guideRl = Utils.findRequiredViewAsType(source, R.id.guide_rl, "field 'guideRl'", RelativeLayout.class);
    target.guideDeviceNameTv = Utils.findRequiredViewAsType(source, R.id.guide_device_name_tv, "field 'guideDeviceNameTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.activeInfoLl = Utils.findRequiredViewAsType(source, R.id.active_info_ll, "field 'activeInfoLl'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    // The close, guide-confirm and upgrade views have click handlers only, so no dialog field is
    // assigned for them.
    view = Utils.findRequiredView(source, R.id.close_iv, "method 'onCloseClick'");
    view10190 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.guide_confirm_tv, "method 'onGuideConfirmClick'");
    view6041 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGuideConfirmClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.upgrade_cloud_btn, "method 'onUpgradeCloudClick'");
    view8950 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpgradeCloudClick();
      }
    });
  }

  @Override
  public void unbind() {
    ActivePanelDialog target = this.target;
    // A second unbind throws, because the target is cleared first to mark these bindings as gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the dialog's view fields are null, which setDeviceWrapper tolerates through its
    // null checks.
    target.rootFl = null;
    target.cloudPanelLl = null;
    target.iconIv = null;
    target.cloudStorageBenefitsDetailsTv = null;
    target.deviceNameTv = null;
    target.cloudDaysTv = null;
    target.receiveCloudBtn = null;
    target.cloudDaysPb = null;
    target.guideRl = null;
    target.guideDeviceNameTv = null;
    target.titleTv = null;
    target.activeInfoLl = null;
    target.scrollView = null;

    // Detaching the listeners stops the views from keeping the dialog reachable through their
    // click handlers.
    view7299.setOnClickListener(null);
    view7299 = null;
    view7271.setOnClickListener(null);
    view7271 = null;
    view7937.setOnClickListener(null);
    view7937 = null;
    view10190.setOnClickListener(null);
    view10190 = null;
    view6041.setOnClickListener(null);
    view6041 = null;
    view8950.setOnClickListener(null);
    view8950 = null;
  }
}
