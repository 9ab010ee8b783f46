/*
 * Binds the main list fragment's views by id: the refresh layout, the collapsing app bar and
 * toolbar, the network and server banners, device and group tabs with their pager and indicators,
 * and the add button. Clicks on the top bar, the add button and the network-warning close icon go
 * to fragment methods, each passing the clicked view. unbind nulls every field and removes those
 * three click listeners; it must be called only once, because a second call throws.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravora.modulemain.R;

public class X35MainListFragment_ViewBinding implements Unbinder {
  /**
   * Stays non-null until unbind; its null state is what rejects a repeated unbind.
   */
  private X35MainListFragment target;

  /**
   * These three views are kept only so unbind can remove the listeners attached to them.
   */
  private View topBarView;

  private View addIbView;

  private View networkCloseView;

  public X35MainListFragment_ViewBinding(X35MainListFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if an id is missing from the layout or the view does not match
    // the declared class. A failure therefore shows up here during binding rather than later as a
    // null field in the fragment.
    target.mRootSrl = Utils.findRequiredViewAsType(source, R.id.root_srl, "field 'mRootSrl'", SmartRefreshLayout.class);
    target.mContentCl = Utils.findRequiredViewAsType(source, R.id.content_cl, "field 'mContentCl'", CoordinatorLayout.class);
    // The whole app bar is made clickable and routed to clickTopBar, through a debounced listener
    // that collapses rapid repeated taps.
    view = Utils.findRequiredView(source, R.id.top_bar_abl, "field 'mTopBarAbl' and method 'clickTopBar'");
    target.mTopBarAbl = Utils.castView(view, R.id.top_bar_abl, "field 'mTopBarAbl'", AppBarLayout.class);
    topBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTopBar(p0);
      }
    });
    target.mTopBarCtl = Utils.findRequiredViewAsType(source, R.id.top_bar_ctl, "field 'mTopBarCtl'", CollapsingToolbarLayout.class);
    target.mTitleLl = Utils.findRequiredViewAsType(source, R.id.title_ll, "field 'mTitleLl'", LinearLayout.class);
    target.mTopBarTl = Utils.findRequiredViewAsType(source, R.id.top_bar_tl, "field 'mTopBarTl'", Toolbar.class);
    target.mHeadIv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'mHeadIv'", ImageView.class);
    target.mNetworkFl = Utils.findRequiredViewAsType(source, R.id.network_fl, "field 'mNetworkFl'", FrameLayout.class);
    target.mServerStateFl = Utils.findRequiredViewAsType(source, R.id.server_state_fl, "field 'mServerStateFl'", FrameLayout.class);
    target.mTabRg = Utils.findRequiredViewAsType(source, R.id.tab_rg, "field 'mTabRg'", RadioGroup.class);
    target.mDevRb = Utils.findRequiredViewAsType(source, R.id.dev_rb, "field 'mDevRb'", RadioButton.class);
    target.mGroupRb = Utils.findRequiredViewAsType(source, R.id.group_rb, "field 'mGroupRb'", RadioButton.class);
    target.mListVp2 = Utils.findRequiredViewAsType(source, R.id.list_vp2, "field 'mListVp2'", ViewPager2.class);
    target.mTabIndicatorLl = Utils.findRequiredViewAsType(source, R.id.tab_contain_ll, "field 'mTabIndicatorLl'", LinearLayout.class);
    target.mIndicatorLl = Utils.findRequiredViewAsType(source, R.id.indicator_ll, "field 'mIndicatorLl'", LinearLayout.class);
    // The two tab marker views are bound as plain View with no cast, since only View behaviour is
    // needed.
    target.mLeftTabV = Utils.findRequiredView(source, R.id.left_tab_v, "field 'mLeftTabV'");
    target.mRightTabV = Utils.findRequiredView(source, R.id.right_tab_v, "field 'mRightTabV'");
    view = Utils.findRequiredView(source, R.id.add_ib, "field 'mAddIb' and method 'clickAdd'");
    target.mAddIb = Utils.castView(view, R.id.add_ib, "field 'mAddIb'", ImageButton.class);
    addIbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAdd(p0);
      }
    });
    target.mAdInteractContainerFl = Utils.findRequiredViewAsType(source, R.id.ad_interact_container_fl, "field 'mAdInteractContainerFl'", FrameLayout.class);
    // The close icon has no fragment field; its reference is held only in networkCloseView for
    // unbind.
    view = Utils.findRequiredView(source, R.id.network_close_iv, "method 'clickNetworkWarningClose'");
    networkCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNetworkWarningClose(p0);
      }
    });
  }

  @Override
  public void unbind() {
    X35MainListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy lets the fields be cleared after this.target is nulled, so the guard above
    // fires on any later call.
    this.target = null;

    target.mRootSrl = null;
    target.mContentCl = null;
    target.mTopBarAbl = null;
    target.mTopBarCtl = null;
    target.mTitleLl = null;
    target.mTopBarTl = null;
    target.mHeadIv = null;
    target.mNetworkFl = null;
    target.mServerStateFl = null;
    target.mTabRg = null;
    target.mDevRb = null;
    target.mGroupRb = null;
    target.mListVp2 = null;
    target.mTabIndicatorLl = null;
    target.mIndicatorLl = null;
    target.mLeftTabV = null;
    target.mRightTabV = null;
    target.mAddIb = null;
    target.mAdInteractContainerFl = null;

    // The listeners captured the constructor's target parameter, so they are removed explicitly to
    // stop these views from calling into the fragment after unbinding.
    topBarView.setOnClickListener(null);
    topBarView = null;
    addIbView.setOnClickListener(null);
    addIbView = null;
    networkCloseView.setOnClickListener(null);
    networkCloseView = null;
  }
}
