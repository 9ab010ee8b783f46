/*
 * Binds AlertMessageFilterLandPopupWindow's RecyclerView field and routes taps on cancel,
 * check-all and confirm to its handler methods. All of these views are looked up inside the given
 * source view. The three clicked views are kept so that unbind can remove their listeners. unbind
 * clears every reference and throws if called a second time.
 */
package com.bravora.modulemain.dialog;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class AlertMessageFilterLandPopupWindow_ViewBinding implements Unbinder {
  private AlertMessageFilterLandPopupWindow target;

  private View view2015;

  private View view2025;

  private View view2037;

  @UiThread
  public AlertMessageFilterLandPopupWindow_ViewBinding(final AlertMessageFilterLandPopupWindow target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id or the view is not a RecyclerView, so binding fails
    // before initView can set up the adapter on it.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cancel_iv, "method 'onCancelClicked'");
    view2015 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_all_tv, "method 'onCheckAllClicked'");
    view2025 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckAllClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_tv, "method 'onConfirmClicked'");
    view2037 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AlertMessageFilterLandPopupWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    // Removing the listeners releases the anonymous classes' hold on the popup, so it can be freed
    // even while the views remain.
    view2015.setOnClickListener(null);
    view2015 = null;
    view2025.setOnClickListener(null);
    view2025 = null;
    view2037.setOnClickListener(null);
    view2037 = null;
  }
}
