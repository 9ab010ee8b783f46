/*
 * Wires an X35ConfigFailedActivity to its layout by looking up each view by id under a root view,
 * storing it in the activity's fields, and attaching click listeners that forward to the
 * activity's handler methods. The constructor does all lookups and listener setup in one pass, and
 * unbind() reverses it by nulling the activity's fields and detaching every listener. The binding
 * and the activity share state: the activity's view fields are written here, and this object keeps
 * its own references to each clickable view so it can later remove the listeners. unbind() may run
 * only once, after construction.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class X35ConfigFailedActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); a null value marks the bindings as already cleared.
   */
  private X35ConfigFailedActivity target;

  /**
   * This and the following View fields keep each view that has a click listener, so unbind() can
   * detach the listeners even though some of these views, such as cancel_fl and re_add_tv, are
   * never stored on the activity.
   */
  private View viewReason1;

  private View viewReason2;

  private View viewReason3;

  private View viewCancel;

  private View viewReAdd;

  private View viewFirstFailedReAdd;

  private View viewOtherWay;

  private View viewHelp;

  private View viewContact;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or every required lookup fails.
   */
  public X35ConfigFailedActivity_ViewBinding(X35ConfigFailedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredView call throws if the id is absent under source, and each cast throws if
   * the view has a different type; the quoted description goes into that error message.
   */
  public X35ConfigFailedActivity_ViewBinding(final X35ConfigFailedActivity target, View source) {
    this.target = target;

    View view;
    target.mFirstReasonNsv = Utils.findRequiredViewAsType(source, R.id.first_reason_nsv, "field 'mFirstReasonNsv'", NestedScrollView.class);
    target.mHearTv = Utils.findRequiredViewAsType(source, R.id.hear_tv, "field 'mHearTv'", TextView.class);
    // One lookup serves both the field and the click handler, so the same view instance is stored
    // on the activity and in viewReason1.
    view = Utils.findRequiredView(source, R.id.failed_reason_1_tv, "field 'mReason1Tv' and method 'onReasonOneClick'");
    target.mReason1Tv = Utils.castView(view, R.id.failed_reason_1_tv, "field 'mReason1Tv'", TextView.class);
    viewReason1 = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive before it re-enables
    // itself, so a quick double tap calls onReasonOneClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReasonOneClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.failed_reason_2_tv, "field 'mReason2Tv' and method 'onReasonTwoClick'");
    target.mReason2Tv = Utils.castView(view, R.id.failed_reason_2_tv, "field 'mReason2Tv'", TextView.class);
    viewReason2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReasonTwoClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.failed_reason_3_tv, "field 'mReason3Tv' and method 'onReasonOThreeClick'");
    target.mReason3Tv = Utils.castView(view, R.id.failed_reason_3_tv, "field 'mReason3Tv'", TextView.class);
    viewReason3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReasonOThreeClick(v);
      }
    });
    // The re-failure views below are only stored, with no listeners, so unbind() needs no local
    // reference for them.
    target.mReFailedLl = Utils.findRequiredViewAsType(source, R.id.re_failed_ll, "field 'mReFailedLl'", LinearLayout.class);
    target.mReFailedReasonTv = Utils.findRequiredViewAsType(source, R.id.re_failed_reason_tv, "field 'mReFailedReasonTv'", TextView.class);
    target.mReFailedReason1Tv = Utils.findRequiredViewAsType(source, R.id.re_failed_reason_1_tv, "field 'mReFailedReason1Tv'", TextView.class);
    target.mReFailedReason2Tv = Utils.findRequiredViewAsType(source, R.id.re_failed_reason_2_tv, "field 'mReFailedReason2Tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.other_way_tv, "field 'mOtherWayTv' and method 'onClickOtherWay'");
    target.mOtherWayTv = Utils.castView(view, R.id.other_way_tv, "field 'mOtherWayTv'", TextView.class);
    viewOtherWay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOtherWay(v);
      }
    });
    // Both first_failed_re_add_tv here and re_add_tv further down call onClickReAdd, so that
    // handler cannot tell which button was pressed except through the View argument.
    view = Utils.findRequiredView(source, R.id.first_failed_re_add_tv, "field 'mFirstFailedReAddTv' and method 'onClickReAdd'");
    target.mFirstFailedReAddTv = Utils.castView(view, R.id.first_failed_re_add_tv, "field 'mFirstFailedReAddTv'", TextView.class);
    viewFirstFailedReAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickReAdd(v);
      }
    });
    // The divider is stored as a plain View, so no cast check applies to it.
    target.mDividerView = Utils.findRequiredView(source, R.id.divider_v, "field 'mDividerView'");
    view = Utils.findRequiredView(source, R.id.config_help_tv, "field 'mHelpTv' and method 'onClickHelp'");
    target.mHelpTv = Utils.castView(view, R.id.config_help_tv, "field 'mHelpTv'", TextView.class);
    viewHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHelp(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_us_tv, "field 'mContactTv' and method 'onClickContact'");
    target.mContactTv = Utils.castView(view, R.id.contact_us_tv, "field 'mContactTv'", TextView.class);
    viewContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickContact(v);
      }
    });
    // Bound for its click only; the activity receives no field for cancel_fl.
    view = Utils.findRequiredView(source, R.id.cancel_fl, "method 'onClickCancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_add_tv, "method 'onClickReAdd'");
    viewReAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickReAdd(v);
      }
    });
  }

  @Override
  public void unbind() {
    X35ConfigFailedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy keeps the activity reachable for the nulling below while the field is cleared
    // first, so a failure partway through still leaves the binding marked as cleared.
    this.target = null;

    target.mFirstReasonNsv = null;
    target.mHearTv = null;
    target.mReason1Tv = null;
    target.mReason2Tv = null;
    target.mReason3Tv = null;
    target.mReFailedLl = null;
    target.mReFailedReasonTv = null;
    target.mReFailedReason1Tv = null;
    target.mReFailedReason2Tv = null;
    target.mOtherWayTv = null;
    target.mFirstFailedReAddTv = null;
    target.mDividerView = null;
    target.mHelpTv = null;
    target.mContactTv = null;

    // Removing each listener drops the anonymous listener's reference to the activity, so the
    // views no longer keep it reachable.
    viewReason1.setOnClickListener(null);
    viewReason1 = null;
    viewReason2.setOnClickListener(null);
    viewReason2 = null;
    viewReason3.setOnClickListener(null);
    viewReason3 = null;
    viewOtherWay.setOnClickListener(null);
    viewOtherWay = null;
    viewFirstFailedReAdd.setOnClickListener(null);
    viewFirstFailedReAdd = null;
    viewHelp.setOnClickListener(null);
    viewHelp = null;
    viewContact.setOnClickListener(null);
    viewContact = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewReAdd.setOnClickListener(null);
    viewReAdd = null;
  }
}
