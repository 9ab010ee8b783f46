/*
 * Wires an X35DeviceNameActivity to its layout. The constructors find the name edit field, clear
 * icon, flow layout, usual-name label and next button under the given root and store them in the
 * activity's fields. They also attach debouncing click listeners that forward taps on the clear,
 * next and cancel views to onClickClear, onClickNext and onClickCancel. unbind reverses all of
 * this exactly once, nulling the activity's fields and detaching every listener.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;
import com.dalvafen.device.widget.FlowLayout;

public class X35DeviceNameActivity_ViewBinding implements Unbinder {
  private X35DeviceNameActivity target;

  private View mClearIvView;

  private View mNextTvView;

  private View cancelTvView;

  public X35DeviceNameActivity_ViewBinding(X35DeviceNameActivity target) {
    // Uses the window's decor view as the lookup root, so the activity must already have set its
    // content view, or the required lookups below will throw.
    this(target, target.getWindow().getDecorView());
  }

  public X35DeviceNameActivity_ViewBinding(final X35DeviceNameActivity target, View source) {
    this.target = target;

    View view;
    target.mNameEdt = Utils.findRequiredViewAsType(source, R.id.name_edt, "field 'mNameEdt'", EditText.class);
    // findRequiredView throws if the id is absent from the root; the description string is used
    // only in that error message.
    view = Utils.findRequiredView(source, R.id.clear_iv, "field 'mClearIv' and method 'onClickClear'");
    target.mClearIv = Utils.castView(view, R.id.clear_iv, "field 'mClearIv'", ImageView.class);
    // Holds the raw view so unbind can detach its listener after the activity's own field has been
    // cleared.
    mClearIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickClear(clickedView);
      }
    });
    target.mUsualFl = Utils.findRequiredViewAsType(source, R.id.usual_fl, "field 'mUsualFl'", FlowLayout.class);
    target.mUsualNameTv = Utils.findRequiredViewAsType(source, R.id.usual_name_tv, "field 'mUsualNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next_tv, "field 'mNextTv' and method 'onClickNext'");
    target.mNextTv = Utils.castView(view, R.id.next_tv, "field 'mNextTv'", TextView.class);
    mNextTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickNext(clickedView);
      }
    });
    // Cancel has a handler but no activity field, so only the view holding the listener is kept.
    view = Utils.findRequiredView(source, R.id.cancel_tv, "method 'onClickCancel'");
    cancelTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickCancel(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    X35DeviceNameActivity target = this.target;
    // Because target is nulled right after this check, a second unbind fails here instead of
    // calling setOnClickListener on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameEdt = null;
    target.mClearIv = null;
    target.mUsualFl = null;
    target.mUsualNameTv = null;
    target.mNextTv = null;

    mClearIvView.setOnClickListener(null);
    mClearIvView = null;
    mNextTvView.setOnClickListener(null);
    mNextTvView = null;
    cancelTvView.setOnClickListener(null);
    cancelTvView = null;
  }
}
