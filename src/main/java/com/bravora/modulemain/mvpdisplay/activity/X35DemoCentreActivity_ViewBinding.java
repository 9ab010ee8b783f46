/*
 * Wires the demo-centre activity to its layout. The constructor fills four view fields from
 * required lookups and attaches a debounced click listener to the back frame that calls clickBack.
 * unbind clears those fields and the listener again.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class X35DemoCentreActivity_ViewBinding implements Unbinder {
  private X35DemoCentreActivity target;

  private View commonTitleBackFl;

  public X35DemoCentreActivity_ViewBinding(X35DemoCentreActivity target) {
    // This overload uses the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  public X35DemoCentreActivity_ViewBinding(final X35DemoCentreActivity target, View source) {
    this.target = target;

    target.mTitleBgFl = Utils.findRequiredViewAsType(source, R.id.common_title_bg_fl, "field 'mTitleBgFl'", FrameLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mTitleTv'", TextView.class);
    target.mDemoRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mDemoRecycler'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    View view;
    // The back frame gets no target field; it is kept in commonTitleBackFl only so unbind can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.common_title_back_fl, "method 'clickBack'");
    commonTitleBackFl = view;
    // The debouncing listener ignores repeat clicks until its re-enable runs on the main thread,
    // so a fast double tap finishes only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack(p0);
      }
    });
  }

  @Override
  public void unbind() {
    X35DemoCentreActivity target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind throws here instead
    // of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBgFl = null;
    target.mTitleTv = null;
    target.mDemoRecycler = null;
    target.mSwipeRefreshLayout = null;

    commonTitleBackFl.setOnClickListener(null);
    commonTitleBackFl = null;
  }
}
