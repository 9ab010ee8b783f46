/*
 * Connects a ConfigWifiListAdapter ViewHolder to its row layout. A single lookup of the row
 * container fills the holder's mItemRl field and attaches a click listener that calls the holder's
 * onItemClicked. The SSID text and the check, signal and encryption icons are also looked up and
 * stored. unbind() nulls every field, detaches the click listener from the saved container view,
 * and throws if it is called a second time.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class ConfigWifiListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ConfigWifiListAdapter.ViewHolder target;

  /**
   * Keeps the container view, because unbind() must remove its click listener after the holder's
   * field has been cleared.
   */
  private View itemRlView;

  @UiThread
  public ConfigWifiListAdapter$ViewHolder_ViewBinding(final ConfigWifiListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    view = Utils.findRequiredView(source, R.id.item_rl, "field 'mItemRl' and method 'onItemClicked'");
    // castView checks that the view is a RelativeLayout and throws, naming the field, if it is
    // not.
    target.mItemRl = Utils.castView(view, R.id.item_rl, "field 'mItemRl'", RelativeLayout.class);
    itemRlView = view;
    // ButterKnife's debouncing listener drops rapid repeat taps before forwarding the tap to the
    // holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClicked(v);
      }
    });
    target.mSsidTv = Utils.findRequiredViewAsType(source, R.id.ssid_tv, "field 'mSsidTv'", TextView.class);
    target.mCheckIv = Utils.findRequiredViewAsType(source, R.id.check_iv, "field 'mCheckIv'", ImageView.class);
    target.mRssiiv = Utils.findRequiredViewAsType(source, R.id.rssi_iv, "field 'mRssiiv'", ImageView.class);
    target.mRncryptiv = Utils.findRequiredViewAsType(source, R.id.encrypt_iv, "field 'mRncryptiv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfigWifiListAdapter.ViewHolder target = this.target;
    // Clearing target on the first call is what makes a second unbind() fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemRl = null;
    target.mSsidTv = null;
    target.mCheckIv = null;
    target.mRssiiv = null;
    target.mRncryptiv = null;

    // Removes the listener so the detached view no longer calls the holder.
    itemRlView.setOnClickListener(null);
    itemRlView = null;
  }
}
