/*
 * Connects X35GroupListFragment to its inflated layout: the constructor finds six views in source
 * by ID and stores each in the matching fragment field, and unbind clears those fields again.
 * findRequiredViewAsType throws IllegalStateException when a view is missing or has the wrong
 * type, naming the field in the message.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.view.NoDeviceEmptyView;

public class X35GroupListFragment_ViewBinding implements Unbinder {
  private X35GroupListFragment target;

  public X35GroupListFragment_ViewBinding(X35GroupListFragment target, View source) {
    this.target = target;

    target.mListRv = Utils.findRequiredViewAsType(source, R.id.list_rv, "field 'mListRv'", RecyclerView.class);
    target.mTopBarTitle = Utils.findRequiredViewAsType(source, R.id.top_bar_title, "field 'mTopBarTitle'", TextView.class);
    target.mTopBarRightIcon = Utils.findRequiredViewAsType(source, R.id.top_bar_right_icon, "field 'mTopBarRightIcon'", ImageView.class);
    target.mTopBarContainer = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBarContainer'", ViewGroup.class);
    target.mRootSrl = Utils.findRequiredViewAsType(source, R.id.root_srl, "field 'mRootSrl'", SmartRefreshLayout.class);
    target.mNoDeviceView = Utils.findRequiredViewAsType(source, R.id.no_device_view, "field 'mNoDeviceView'", NoDeviceEmptyView.class);
  }

  @Override
  public void unbind() {
    X35GroupListFragment target = this.target;
    // A second unbind fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before the fields makes any later unbind hit the check above.
    this.target = null;

    target.mListRv = null;
    target.mTopBarTitle = null;
    target.mTopBarRightIcon = null;
    target.mTopBarContainer = null;
    target.mRootSrl = null;
    target.mNoDeviceView = null;
  }
}
