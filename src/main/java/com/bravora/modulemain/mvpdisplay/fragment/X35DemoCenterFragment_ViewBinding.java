/*
 * Fills five view fields of an X35DemoCenterFragment from a root view in the constructor, and
 * nulls them in unbind. Every lookup is required, so a missing id or a view of another type fails
 * at bind time instead of later.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

/**
 * Binds the title bar, list and refresh views of X35DemoCenterFragment; unbind() clears them once.
 */
public class X35DemoCenterFragment_ViewBinding implements Unbinder {
  private X35DemoCenterFragment target;

  public X35DemoCenterFragment_ViewBinding(X35DemoCenterFragment target, View source) {
    this.target = target;

    // The quoted text names the field in the error that a failed lookup raises.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mTitleTv'", TextView.class);
    target.mTitleBgFl = Utils.findRequiredViewAsType(source, R.id.common_title_bg_fl, "field 'mTitleBgFl'", FrameLayout.class);
    target.mTitleBackFl = Utils.findRequiredViewAsType(source, R.id.common_title_back_fl, "field 'mTitleBackFl'", FrameLayout.class);
    target.mDemoRecycler = Utils.findRequiredViewAsType(source, R.id.demo_recycler, "field 'mDemoRecycler'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.demo_center_swipe, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    X35DemoCenterFragment target = this.target;
    // A second unbind finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so afterwards the binding holds no reference to the
    // fragment.
    this.target = null;

    target.mTitleTv = null;
    target.mTitleBgFl = null;
    target.mTitleBackFl = null;
    target.mDemoRecycler = null;
    target.mSwipeRefreshLayout = null;
  }
}
