/*
 * Binds the device row's select_cb checkbox to its holder and forwards checked-state changes to
 * checkChange. The listener is attached to the row's root view itself, so the cast requires that
 * root to be a CompoundButton. unbind clears the field and the listener; a second call throws
 * IllegalStateException because target is already null.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class X35MessageFilterDialog$DeviceListAdapter$DeviceViewHolder_ViewBinding implements Unbinder {
  private X35MessageFilterDialog.DeviceListAdapter.DeviceViewHolder target;

  private View viewSource;

  @UiThread
  public X35MessageFilterDialog$DeviceListAdapter$DeviceViewHolder_ViewBinding(final X35MessageFilterDialog.DeviceListAdapter.DeviceViewHolder target, View source) {
    this.target = target;

    View view;
    target.mSelectCb = Utils.findRequiredViewAsType(source, R.id.select_cb, "field 'mSelectCb'", CheckBox.class);
    view = source;
    viewSource = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(
          CompoundButton button,
          boolean isChecked) {
        target.checkChange(button, isChecked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    X35MessageFilterDialog.DeviceListAdapter.DeviceViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectCb = null;

    ((CompoundButton) viewSource).setOnCheckedChangeListener(null);
    viewSource = null;
  }
}
