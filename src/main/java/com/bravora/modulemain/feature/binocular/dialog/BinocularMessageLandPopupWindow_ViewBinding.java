/*
 * Connects the popup to its inflated content view: it sets recyclerView and routes clicks on
 * add_tv to the popup's onClick. unbind clears both references, and calling it a second time
 * throws.
 */
package com.bravora.modulemain.feature.binocular.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class BinocularMessageLandPopupWindow_ViewBinding implements Unbinder {
  private BinocularMessageLandPopupWindow target;

  /**
   * Kept only so unbind can remove its click listener; the popup has no field for it.
   */
  private View viewAddTv;

  public BinocularMessageLandPopupWindow_ViewBinding(BinocularMessageLandPopupWindow target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_tv, "method 'onClick'");
    viewAddTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    BinocularMessageLandPopupWindow target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    viewAddTv.setOnClickListener(null);
    viewAddTv = null;
  }
}
