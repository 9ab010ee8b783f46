/*
 * Connects the info row holder to its inflated item view by filling its name text and root layout
 * fields and sending debounced taps on the root layout to the holder's clickInfo. The constructor
 * fails if either id is missing or has the wrong type. unbind can run once: it clears both fields
 * and removes the listener, and a second call throws.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class X35PersonCentreAdapter$PersonInfoViewHolder_ViewBinding implements Unbinder {
  private X35PersonCentreAdapter.PersonInfoViewHolder target;

  private View rootRlView;

  public X35PersonCentreAdapter$PersonInfoViewHolder_ViewBinding(X35PersonCentreAdapter.PersonInfoViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'mNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_root_rl, "field 'mRootRl' and method 'clickInfo'");
    target.mRootRl = Utils.castView(view, R.id.user_root_rl, "field 'mRootRl'", ConstraintLayout.class);
    // Keeps the clicked view so that unbind can remove its listener after the holder's field has
    // been set to null.
    rootRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickInfo(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    X35PersonCentreAdapter.PersonInfoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is set to null before the fields are cleared, so a repeated unbind hits the check
    // above and throws.
    this.target = null;

    target.mNameTv = null;
    target.mRootRl = null;

    rootRlView.setOnClickListener(null);
    rootRlView = null;
  }
}
