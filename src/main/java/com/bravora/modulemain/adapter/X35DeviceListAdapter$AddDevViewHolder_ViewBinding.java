/*
 * Connects X35DeviceListAdapter.AddDevViewHolder to its layout with ButterKnife. The constructor
 * finds the card and the add layout inside source, stores them on the holder and sends debounced
 * taps on the add layout to clickAdd. unbind undoes all of this, and it works only once for each
 * binding.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class X35DeviceListAdapter$AddDevViewHolder_ViewBinding implements Unbinder {
  private X35DeviceListAdapter.AddDevViewHolder target;

  /**
   * Kept so unbind can remove the click listener. That listener reaches the holder through the
   * captured constructor parameter, so clearing the target field alone would not release it.
   */
  private View addLlView;

  public X35DeviceListAdapter$AddDevViewHolder_ViewBinding(
      final X35DeviceListAdapter.AddDevViewHolder target, View source) {
    this.target = target;

    target.mContentCv = Utils.findRequiredViewAsType(source, R.id.content_cv, "field 'mContentCv'", CardView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.add_ll, "field 'mAddLl' and method 'clickAdd'");
    target.mAddLl = Utils.castView(view, R.id.add_ll, "field 'mAddLl'", LinearLayout.class);
    addLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAdd(p0);
      }
    });
  }

  @Override
  public void unbind() {
    X35DeviceListAdapter.AddDevViewHolder target = this.target;
    // this.target is set to null before anything is cleared, so a second unbind finds null here
    // and throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentCv = null;
    target.mAddLl = null;

    addLlView.setOnClickListener(null);
    addLlView = null;
  }
}
