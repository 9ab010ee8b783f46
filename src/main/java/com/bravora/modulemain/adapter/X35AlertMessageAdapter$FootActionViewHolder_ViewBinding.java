/*
 * Connects the four footer buttons of an X35AlertMessageAdapter.FootActionViewHolder to the views
 * inside an item layout. The constructor looks up each button by id, casts it to Button and stores
 * it in the holder's field, then attaches a click listener that calls the matching holder method.
 * Each view is also kept in this object so that unbind can later remove its listener. Calling
 * unbind a second time throws IllegalStateException, so it may run only once.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class X35AlertMessageAdapter$FootActionViewHolder_ViewBinding implements Unbinder {
  private X35AlertMessageAdapter.FootActionViewHolder target;

  /**
   * Keeps the bound view so that unbind can remove its listener even after the holder's button
   * field has been set to null.
   */
  private View mOnlyLastView;

  private View mOnlyNextView;

  private View mLastView;

  private View mNextView;

  public X35AlertMessageAdapter$FootActionViewHolder_ViewBinding(
      final X35AlertMessageAdapter.FootActionViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id. The description string names
    // both the field and the click method, so the error message shows which binding failed.
    view = Utils.findRequiredView(source, R.id.foot_action_only_last, "field 'mOnlyLastBtn' and method 'clickOnlyLastAction'");
    target.mOnlyLastBtn = Utils.castView(view, R.id.foot_action_only_last, "field 'mOnlyLastBtn'", Button.class);
    mOnlyLastView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so the holder method is not run twice
    // by a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener holds the constructor's final target parameter, not this.target, so only
        // removing the listener in unbind releases the holder.
        target.clickOnlyLastAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.foot_action_only_next, "field 'mOnlyNextBtn' and method 'clickOnlyNextAction'");
    target.mOnlyNextBtn = Utils.castView(view, R.id.foot_action_only_next, "field 'mOnlyNextBtn'", Button.class);
    mOnlyNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOnlyNextAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.foot_action_last, "field 'mLastBtn' and method 'clickLastAction'");
    target.mLastBtn = Utils.castView(view, R.id.foot_action_last, "field 'mLastBtn'", Button.class);
    mLastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLastAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.foot_action_next, "field 'mNextBtn' and method 'clickNextAction'");
    target.mNextBtn = Utils.castView(view, R.id.foot_action_next, "field 'mNextBtn'", Button.class);
    mNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNextAction(p0);
      }
    });
  }

  @Override
  public void unbind() {
    X35AlertMessageAdapter.FootActionViewHolder target = this.target;
    // A null target means unbind has already run. Failing here stops the holder fields from being
    // cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOnlyLastBtn = null;
    target.mOnlyNextBtn = null;
    target.mLastBtn = null;
    target.mNextBtn = null;

    // Removing each listener is what drops the last reference from the views to the holder.
    mOnlyLastView.setOnClickListener(null);
    mOnlyLastView = null;
    mOnlyNextView.setOnClickListener(null);
    mOnlyNextView = null;
    mLastView.setOnClickListener(null);
    mLastView = null;
    mNextView.setOnClickListener(null);
    mNextView = null;
  }
}
