/*
 * Wires the cloud service screen to its activity. Each view the activity needs is looked up by ID
 * under a root view, checked for type and written into an activity field, and nine views also get
 * click listeners that forward to the activity's handler methods. All lookups happen in the
 * constructor, so the layout must already contain every ID or construction throws. The clickable
 * views are also kept in this object's own fields, so unbind can detach their listeners after the
 * activity's fields are cleared. unbind may run once; it nulls every field set here and removes
 * every listener set here.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.R;

public class CloudServiceActivityV2_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; it is null once unbind has run, which is how a repeated
   * unbind is detected.
   */
  private CloudServiceActivityV2 target;

  /**
   * Each of these keeps a clickable view apart from the activity's field, so unbind can still
   * reach it to remove its listener; for the reload button it is the only reference, since the
   * activity has no field for it.
   */
  private View mHelpFlView;

  private View mCloudChannelTvView;

  private View mCloudChannelIvView;

  private View mCloudOrderLlView;

  private View mCloudServiceMOreDesView;

  private View mCancelAutoRenewLlView;

  private View mRenewBtnView;

  private View mPastExpiredRechargeTvView;

  private View mReloadBtnView;

  /**
   * Uses the window's decor view as the search root, so every ID is looked up across the whole
   * window; call it only after the content view is set, or the required lookups throw.
   */
  public CloudServiceActivityV2_ViewBinding(CloudServiceActivityV2 target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous click listeners capture it, and each listener keeps the
   * activity reachable from its view until unbind removes it.
   */
  public CloudServiceActivityV2_ViewBinding(final CloudServiceActivityV2 target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the ID is absent under source or
    // the view is not of the given class; the quoted text names the field in that error message.
    target.mTitleFl = Utils.findRequiredViewAsType(source, R.id.common_title_bg_fl, "field 'mTitleFl'", FrameLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mTitleTv'", TextView.class);
    // A clickable view is first fetched untyped and then cast, so the same View object can be
    // stored in the typed field, saved for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.common_title_right2_fl, "field 'mHelpFl' and method 'onHelpClicked'");
    target.mHelpFl = Utils.castView(view, R.id.common_title_right2_fl, "field 'mHelpFl'", FrameLayout.class);
    mHelpFlView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier debounced click is
    // still being handled, so a quick double tap reaches onHelpClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onHelpClicked(clickedView);
      }
    });
    target.mHelpIv = Utils.findRequiredViewAsType(source, R.id.common_title_right_iv, "field 'mHelpIv'", ImageView.class);
    target.mCloudServiceDesTv = Utils.findRequiredViewAsType(source, R.id.cloud_service_des_tv, "field 'mCloudServiceDesTv'", TextView.class);
    // The channel text here and the channel icon below both call onChannelClicked, so tapping
    // either does the same thing; the handler can tell them apart only by the view it is passed.
    view = Utils.findRequiredView(source, R.id.cloud_channel_tv, "field 'mCloudChannelTv' and method 'onChannelClicked'");
    target.mCloudChannelTv = Utils.castView(view, R.id.cloud_channel_tv, "field 'mCloudChannelTv'", TextView.class);
    mCloudChannelTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onChannelClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cloud_channel_iv, "field 'mCloudChannelIv' and method 'onChannelClicked'");
    target.mCloudChannelIv = Utils.castView(view, R.id.cloud_channel_iv, "field 'mCloudChannelIv'", ImageView.class);
    mCloudChannelIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onChannelClicked(clickedView);
      }
    });
    target.mTotalDay = Utils.findRequiredViewAsType(source, R.id.cloud_service_total_day, "field 'mTotalDay'", TextView.class);
    target.mTotalHasDay = Utils.findRequiredViewAsType(source, R.id.cloud_service_total_has_day_tv, "field 'mTotalHasDay'", TextView.class);
    target.mHasNoCLoudTv = Utils.findRequiredViewAsType(source, R.id.cloud_service_dont_has, "field 'mHasNoCLoudTv'", TextView.class);
    target.mCloudServiceDay = Utils.findRequiredViewAsType(source, R.id.cloud_service_day, "field 'mCloudServiceDay'", TextView.class);
    target.mCloudServiceHasdayDay = Utils.findRequiredViewAsType(source, R.id.cloud_service_hasday_day, "field 'mCloudServiceHasdayDay'", TextView.class);
    target.mEventCardTv = Utils.findRequiredViewAsType(source, R.id.cloud_service_event_card_tv, "field 'mEventCardTv'", TextView.class);
    target.mCloudTimeDetailTv = Utils.findRequiredViewAsType(source, R.id.cloud_time_detail_tv, "field 'mCloudTimeDetailTv'", TextView.class);
    target.mExpireTipTv = Utils.findRequiredViewAsType(source, R.id.expire_tip_tv, "field 'mExpireTipTv'", TextView.class);
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.cloud_service_layout_video, "field 'mVideoLayout'", LinearLayout.class);
    target.mCloudSwitchTv = Utils.findRequiredViewAsType(source, R.id.cloud_switch_tv, "field 'mCloudSwitchTv'", TextView.class);
    target.mCloudSwitchSbtn = Utils.findRequiredViewAsType(source, R.id.cloud_switch_sbtn, "field 'mCloudSwitchSbtn'", SwitchButton.class);
    target.mCloudSwitchTipsTv = Utils.findRequiredViewAsType(source, R.id.cloud_switch_tips_tv, "field 'mCloudSwitchTipsTv'", TextView.class);
    target.mCloudOrderTv = Utils.findRequiredViewAsType(source, R.id.cloud_order_tv, "field 'mCloudOrderTv'", TextView.class);
    target.mCloudOrderTipTv = Utils.findRequiredViewAsType(source, R.id.cloud_order_tip_tv, "field 'mCloudOrderTipTv'", TextView.class);
    target.mCloudOrderIv = Utils.findRequiredViewAsType(source, R.id.cloud_order_iv, "field 'mCloudOrderIv'", ImageView.class);
    target.mCloudMoredesIv = Utils.findRequiredViewAsType(source, R.id.cloud_service_moredes_iv, "field 'mCloudMoredesIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cloud_order_ll, "field 'mCloudOrderLl' and method 'onOrderClicked'");
    target.mCloudOrderLl = Utils.castView(view, R.id.cloud_order_ll, "field 'mCloudOrderLl'", LinearLayout.class);
    mCloudOrderLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onOrderClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cloud_service_moredes_ll, "field 'mCloudServiceMOreDes' and method 'onExplanationClicked'");
    target.mCloudServiceMOreDes = Utils.castView(view, R.id.cloud_service_moredes_ll, "field 'mCloudServiceMOreDes'", ConstraintLayout.class);
    mCloudServiceMOreDesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onExplanationClicked(clickedView);
      }
    });
    target.mCloudServiceMoredesTv = Utils.findRequiredViewAsType(source, R.id.cloud_service_moredes_tv, "field 'mCloudServiceMoredesTv'", TextView.class);
    // Stored as a plain View with no cast, so any widget type with this ID is accepted.
    target.mCancelAutoRenewLine = Utils.findRequiredView(source, R.id.line_cancel_auto_renew, "field 'mCancelAutoRenewLine'");
    view = Utils.findRequiredView(source, R.id.cloud_service_cancel_auto_renew_ll, "field 'mCancelAutoRenewLl' and method 'onCancelRenewClicked'");
    target.mCancelAutoRenewLl = Utils.castView(view, R.id.cloud_service_cancel_auto_renew_ll, "field 'mCancelAutoRenewLl'", ConstraintLayout.class);
    mCancelAutoRenewLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCancelRenewClicked(clickedView);
      }
    });
    target.mCancelAutoRenewTv = Utils.findRequiredViewAsType(source, R.id.cloud_service_cancel_auto_renew_tv, "field 'mCancelAutoRenewTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.renew_btn, "field 'mRenewBtn' and method 'onRenewClicked'");
    target.mRenewBtn = Utils.castView(view, R.id.renew_btn, "field 'mRenewBtn'", Button.class);
    mRenewBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRenewClicked(clickedView);
      }
    });
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", ConstraintLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.data_scroll, "field 'mScrollView'", ScrollView.class);
    target.mInfoLayout = Utils.findRequiredViewAsType(source, R.id.cloud_service_info_layout, "field 'mInfoLayout'", ConstraintLayout.class);
    target.mDayLayout = Utils.findRequiredViewAsType(source, R.id.cloud_service_day_layout, "field 'mDayLayout'", ConstraintLayout.class);
    target.mPastExpiredLayout = Utils.findRequiredViewAsType(source, R.id.cloud_service_past_expire_layout, "field 'mPastExpiredLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.cloud_service_past_expire_recharge_tv, "field 'mPastExpiredRechargeTv' and method 'onPastExpiredRechargeClick'");
    target.mPastExpiredRechargeTv = Utils.castView(view, R.id.cloud_service_past_expire_recharge_tv, "field 'mPastExpiredRechargeTv'", TextView.class);
    mPastExpiredRechargeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPastExpiredRechargeClick(clickedView);
      }
    });
    target.mPastExpiredRechargeIv = Utils.findRequiredViewAsType(source, R.id.cloud_service_past_expire_recharge_iv, "field 'mPastExpiredRechargeIv'", ImageView.class);
    target.mPastExpiredTipsTv = Utils.findRequiredViewAsType(source, R.id.cloud_service_past_expire_tip_tv, "field 'mPastExpiredTipsTv'", TextView.class);
    target.mPastExpiredAnimationFL = Utils.findRequiredViewAsType(source, R.id.cloud_service_past_expire_recharge_animation_layout, "field 'mPastExpiredAnimationFL'", CardView.class);
    // The reload button is bound only for its click; the activity gets no field for it, so
    // mReloadBtnView is the sole handle used to detach the listener.
    view = Utils.findRequiredView(source, R.id.reload_btn, "method 'onReloadClicked'");
    mReloadBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onReloadClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    CloudServiceActivityV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second call fails the check above instead of nulling fields and calling
    // setOnClickListener on views that were already released.
    this.target = null;

    // Activity fields are nulled in the same order they were filled, covering each field the
    // constructor set, so the activity no longer points at any of these views.
    target.mTitleFl = null;
    target.mTitleTv = null;
    target.mHelpFl = null;
    target.mHelpIv = null;
    target.mCloudServiceDesTv = null;
    target.mCloudChannelTv = null;
    target.mCloudChannelIv = null;
    target.mTotalDay = null;
    target.mTotalHasDay = null;
    target.mHasNoCLoudTv = null;
    target.mCloudServiceDay = null;
    target.mCloudServiceHasdayDay = null;
    target.mEventCardTv = null;
    target.mCloudTimeDetailTv = null;
    target.mExpireTipTv = null;
    target.mVideoLayout = null;
    target.mCloudSwitchTv = null;
    target.mCloudSwitchSbtn = null;
    target.mCloudSwitchTipsTv = null;
    target.mCloudOrderTv = null;
    target.mCloudOrderTipTv = null;
    target.mCloudOrderIv = null;
    target.mCloudMoredesIv = null;
    target.mCloudOrderLl = null;
    target.mCloudServiceMOreDes = null;
    target.mCloudServiceMoredesTv = null;
    target.mCancelAutoRenewLine = null;
    target.mCancelAutoRenewLl = null;
    target.mCancelAutoRenewTv = null;
    target.mRenewBtn = null;
    target.mErrorLayout = null;
    target.mScrollView = null;
    target.mInfoLayout = null;
    target.mDayLayout = null;
    target.mPastExpiredLayout = null;
    target.mPastExpiredRechargeTv = null;
    target.mPastExpiredRechargeIv = null;
    target.mPastExpiredTipsTv = null;
    target.mPastExpiredAnimationFL = null;

    // Listeners are removed through this object's own references, because the activity's fields
    // are already null and the reload button never had one; without this the views would keep the
    // anonymous listeners and, through them, the activity.
    mHelpFlView.setOnClickListener(null);
    mHelpFlView = null;
    mCloudChannelTvView.setOnClickListener(null);
    mCloudChannelTvView = null;
    mCloudChannelIvView.setOnClickListener(null);
    mCloudChannelIvView = null;
    mCloudOrderLlView.setOnClickListener(null);
    mCloudOrderLlView = null;
    mCloudServiceMOreDesView.setOnClickListener(null);
    mCloudServiceMOreDesView = null;
    mCancelAutoRenewLlView.setOnClickListener(null);
    mCancelAutoRenewLlView = null;
    mRenewBtnView.setOnClickListener(null);
    mRenewBtnView = null;
    mPastExpiredRechargeTvView.setOnClickListener(null);
    mPastExpiredRechargeTvView = null;
    mReloadBtnView.setOnClickListener(null);
    mReloadBtnView = null;
  }
}
