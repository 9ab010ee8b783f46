/*
 * Connects a CommonSelectCheckAdapter row holder to the row layout by finding the label text view
 * and check image and storing them in the holder. unbind() clears both fields and throws if it is
 * called again.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class CommonSelectCheckAdapter$SelectViewHolder_ViewBinding implements Unbinder {
  private CommonSelectCheckAdapter.SelectViewHolder target;

  @UiThread
  public CommonSelectCheckAdapter$SelectViewHolder_ViewBinding(
      CommonSelectCheckAdapter.SelectViewHolder target, View source) {
    this.target = target;

    // Throws if either view is missing or has another type, and names the field in the error
    // message.
    target.mTextTv = Utils.findRequiredViewAsType(source, R.id.item_select_tv1, "field 'mTextTv'", TextView.class);
    target.mCheckIv = Utils.findRequiredViewAsType(source, R.id.item_select_iv, "field 'mCheckIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonSelectCheckAdapter.SelectViewHolder target = this.target;
    // Because target is set to null on the first call, a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTv = null;
    target.mCheckIv = null;
  }
}
