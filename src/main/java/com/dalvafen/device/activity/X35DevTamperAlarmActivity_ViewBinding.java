/*
 * Connects the tamper alarm screen's four text fields to views in its layout and routes clicks on
 * both the open and ignore views to onClickOpen. Each lookup is required, so a missing view or a
 * view of the wrong type fails at bind time. unbind reverses every field assignment and clears
 * both click listeners.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class X35DevTamperAlarmActivity_ViewBinding implements Unbinder {
  private X35DevTamperAlarmActivity target;
  private View openTvView;
  private View ignoreTvView;

  /**
   * When no root is given, views are looked up from the activity window's decor view.
   */
  public X35DevTamperAlarmActivity_ViewBinding(X35DevTamperAlarmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public X35DevTamperAlarmActivity_ViewBinding(final X35DevTamperAlarmActivity target, View source) {
    this.target = target;

    target.mConsumerTv = Utils.findRequiredViewAsType(source, R.id.consumer_tv, "field 'mConsumerTv'", TextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'mContentTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.open_tv, "field 'mOpenTv' and method 'onClickOpen'");
    target.mOpenTv = Utils.castView(view, R.id.open_tv, "field 'mOpenTv'", TextView.class);
    openTvView = view;
    // A debouncing listener suppresses rapid repeat taps before it calls onClickOpen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOpen(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ignore_tv, "field 'mIgnoreTv' and method 'onClickOpen'");
    target.mIgnoreTv = Utils.castView(view, R.id.ignore_tv, "field 'mIgnoreTv'", TextView.class);
    ignoreTvView = view;
    // The ignore view deliberately calls the same handler as the open view; the handler tells the
    // two apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOpen(v);
      }
    });
  }

  @Override
  public void unbind() {
    X35DevTamperAlarmActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConsumerTv = null;
    target.mContentTv = null;
    target.mOpenTv = null;
    target.mIgnoreTv = null;

    openTvView.setOnClickListener(null);
    openTvView = null;
    ignoreTvView.setOnClickListener(null);
    ignoreTvView = null;
  }
}
