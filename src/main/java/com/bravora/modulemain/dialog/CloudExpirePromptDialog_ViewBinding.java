/*
 * Wires the dialog's views and click handlers from its view tree and undoes that wiring on unbind.
 * The one-argument constructor binds against the dialog window's decor view. The two-argument
 * constructor looks up each required view by id, casts it into the matching field, and routes
 * confirm, no-more-remind and close clicks to the dialog's handlers. unbind nulls the fields,
 * removes the three listeners, and may run only once.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class CloudExpirePromptDialog_ViewBinding implements Unbinder {
  private CloudExpirePromptDialog target;

  /**
   * Views kept only so unbind can remove their click listeners; close_iv has no field in the
   * dialog, so this is its only reference.
   */
  private View confirmBtnView;

  private View showNoMoreBtnView;

  private View closeIvView;

  public CloudExpirePromptDialog_ViewBinding(CloudExpirePromptDialog target) {
    // Uses the decor view, so the window must already hold its content for the required lookups to
    // succeed.
    this(target, target.getWindow().getDecorView());
  }

  public CloudExpirePromptDialog_ViewBinding(final CloudExpirePromptDialog target, View source) {
    this.target = target;

    View view;
    target.deviceNameTv = Utils.findRequiredViewAsType(source, R.id.device_name_tv, "field 'deviceNameTv'", TextView.class);
    target.expireIv = Utils.findRequiredViewAsType(source, R.id.expire_iv, "field 'expireIv'", ImageView.class);
    target.remainTimesIv = Utils.findRequiredViewAsType(source, R.id.remain_times_iv, "field 'remainTimesIv'", ImageView.class);
    target.remainTimesTv = Utils.findRequiredViewAsType(source, R.id.remain_times_tv, "field 'remainTimesTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.promptTv = Utils.findRequiredViewAsType(source, R.id.prompt_tv, "field 'promptTv'", TextView.class);
    target.cloudBenefitsRv = Utils.findRequiredViewAsType(source, R.id.cloud_benefits_rv, "field 'cloudBenefitsRv'", RecyclerView.class);
    // A missing id makes findRequiredView throw, with the field and method named in the message.
    view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'onConfirmClick'");
    target.confirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'confirmBtn'", Button.class);
    confirmBtnView = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a fast
    // double tap calls onConfirmClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.show_no_more_btn, "field 'showNoMoreBtn' and method 'onShowNoMoreClick'");
    target.showNoMoreBtn = Utils.castView(view, R.id.show_no_more_btn, "field 'showNoMoreBtn'", TextView.class);
    showNoMoreBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowNoMoreClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_iv, "method 'onCloseClick'");
    closeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    CloudExpirePromptDialog target = this.target;
    // Throws on a second call, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceNameTv = null;
    target.expireIv = null;
    target.remainTimesIv = null;
    target.remainTimesTv = null;
    target.titleTv = null;
    target.promptTv = null;
    target.cloudBenefitsRv = null;
    target.confirmBtn = null;
    target.showNoMoreBtn = null;

    // Removing the listeners stops late clicks from reaching the dialog after its fields are gone.
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
    showNoMoreBtnView.setOnClickListener(null);
    showNoMoreBtnView = null;
    closeIvView.setOnClickListener(null);
    closeIvView = null;
  }
}
