/*
 * Connects AlertMessageFilterDialog to its layout for ButterKnife. The constructor finds the list,
 * title and check-all views, stores them in the dialog's fields, and routes taps on check-all,
 * confirm and cancel to the dialog's handler methods. The clicked views are kept so that unbind
 * can remove their listeners and drop every reference. unbind may run only once.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

public class AlertMessageFilterDialog_ViewBinding implements Unbinder {
  private AlertMessageFilterDialog target;

  private View view2722;

  private View view2725;

  private View view2730;

  @UiThread
  public AlertMessageFilterDialog_ViewBinding(AlertMessageFilterDialog target) {
    // Uses the dialog window's decor view as the search root, so the window must already hold the
    // inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlertMessageFilterDialog_ViewBinding(final AlertMessageFilterDialog target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing or the view has another type; the quoted text names the field
    // in the error message.
    target.mDataListRv = Utils.findRequiredViewAsType(source, R.id.rv_filter_list, "field 'mDataListRv'", JARecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_check_all, "field 'mCheckAll' and method 'onClickCheckAll'");
    target.mCheckAll = Utils.castView(view, R.id.tv_check_all, "field 'mCheckAll'", TextView.class);
    view2722 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCheckAll(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClickConfirm'");
    view2725 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClickCancel'");
    view2730 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AlertMessageFilterDialog target = this.target;
    // A second call throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDataListRv = null;
    target.mTitle = null;
    target.mCheckAll = null;

    view2722.setOnClickListener(null);
    view2722 = null;
    view2725.setOnClickListener(null);
    view2725 = null;
    view2730.setOnClickListener(null);
    view2730 = null;
  }
}
