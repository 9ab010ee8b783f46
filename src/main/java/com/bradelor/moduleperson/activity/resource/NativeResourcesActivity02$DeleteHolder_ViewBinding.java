/*
 * Connects a NativeResourcesActivity02.DeleteHolder to its inflated popup. The constructor finds
 * the row, icon and text views in source, stores them on the holder, and sends row clicks to
 * onClickDelete through a debouncing listener. unbind undoes all of this and may run only once.
 */
package com.bradelor.moduleperson.activity.resource;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class NativeResourcesActivity02$DeleteHolder_ViewBinding implements Unbinder {
  private NativeResourcesActivity02.DeleteHolder target;

  private View deleteLlView;

  public NativeResourcesActivity02$DeleteHolder_ViewBinding(final NativeResourcesActivity02.DeleteHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if delete_ll is absent from source, and the message names the field
    // and the method bound to it.
    view = Utils.findRequiredView(source, R.id.delete_ll, "field 'mDeleteLl' and method 'onClickDelete'");
    target.mDeleteLl = Utils.castView(view, R.id.delete_ll, "field 'mDeleteLl'", LinearLayout.class);
    // Kept so that unbind can remove the click listener after the holder's fields are cleared.
    deleteLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelete(p0);
      }
    });
    target.mDeleteIv = Utils.findRequiredViewAsType(source, R.id.delete_iv, "field 'mDeleteIv'", ImageView.class);
    target.mDeleteTv = Utils.findRequiredViewAsType(source, R.id.delete_tv, "field 'mDeleteTv'", TextView.class);
  }

  @Override
  public void unbind() {
    NativeResourcesActivity02.DeleteHolder target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeleteLl = null;
    target.mDeleteIv = null;
    target.mDeleteTv = null;

    deleteLlView.setOnClickListener(null);
    deleteLlView = null;
  }
}
