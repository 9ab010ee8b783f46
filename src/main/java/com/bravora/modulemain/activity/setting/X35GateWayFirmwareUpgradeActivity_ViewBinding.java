/*
 * Binds four view fields and two click handlers of an X35GateWayFirmwareUpgradeActivity to a view
 * tree, and releases them in unbind. Clickable views are kept in this object so their debounced
 * listeners can be removed later, and unbind works only once.
 */
package com.bravora.modulemain.activity.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

public class X35GateWayFirmwareUpgradeActivity_ViewBinding implements Unbinder {
  private X35GateWayFirmwareUpgradeActivity target;

  private View view7f09045c;

  private View view7f09022b;

  public X35GateWayFirmwareUpgradeActivity_ViewBinding(
      X35GateWayFirmwareUpgradeActivity target) {
    // Searches from the window's decor view, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  public X35GateWayFirmwareUpgradeActivity_ViewBinding(final X35GateWayFirmwareUpgradeActivity target,
      View source) {
    this.target = target;

    View view;
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", JARecyclerView.class);
    view = Utils.findRequiredView(source, R.id.one_key_upgrade_tv, "field 'mOneKeyUpGradeTv' and method 'onClickUpgrade'");
    target.mOneKeyUpGradeTv = Utils.castView(view, R.id.one_key_upgrade_tv, "field 'mOneKeyUpGradeTv'", TextView.class);
    view7f09045c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUpgrade(p0);
      }
    });
    target.mUpgradeTv = Utils.findRequiredViewAsType(source, R.id.upgrade_tv, "field 'mUpgradeTv'", TextView.class);
    // The back button is bound only to a method with no field on the target, so this object holds
    // the only stored reference to it.
    view = Utils.findRequiredView(source, R.id.common_title_back_fl, "method 'onClickBack'");
    view7f09022b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClickBack receives the clicked view, as onClickUpgrade does.
        target.onClickBack(p0);
      }
    });
  }

  @Override
  public void unbind() {
    X35GateWayFirmwareUpgradeActivity target = this.target;
    // A second unbind call throws here because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mRecyclerView = null;
    target.mOneKeyUpGradeTv = null;
    target.mUpgradeTv = null;

    view7f09045c.setOnClickListener(null);
    view7f09045c = null;
    // The back button's listener must be removed here because the target has no field for that
    // view.
    view7f09022b.setOnClickListener(null);
    view7f09022b = null;
  }
}
