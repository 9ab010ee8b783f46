/*
 * Connects a CommonSelectAdapter row holder to its layout by looking up the text view and check
 * image in the row view and storing them in the holder's fields. unbind() clears those fields
 * once, and a second call throws.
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

public class CommonSelectAdapter$SelectViewHolder_ViewBinding implements Unbinder {
  private CommonSelectAdapter.SelectViewHolder target;

  @UiThread
  public CommonSelectAdapter$SelectViewHolder_ViewBinding(CommonSelectAdapter.SelectViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and puts
    // the quoted field description in the error message.
    target.mTextTv = Utils.findRequiredViewAsType(source, R.id.item_select_tv1, "field 'mTextTv'", TextView.class);
    target.mCheckIv = Utils.findRequiredViewAsType(source, R.id.item_select_iv, "field 'mCheckIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonSelectAdapter.SelectViewHolder target = this.target;
    // Clearing target below is what lets a repeated unbind() be detected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTv = null;
    target.mCheckIv = null;
  }
}
