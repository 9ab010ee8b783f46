/*
 * Binds the PlayTipHolder of X35DisplayFloatFragment to five views under source, and sends taps on
 * the reconnect button, debounced by the library listener, to onReconnect with the tapped view.
 * The reconnect view is stored both in the holder and in reconnectBtnView. unbind nulls the
 * holder's fields, then uses reconnectBtnView to take off the listener. mTipBtn is bound here
 * without a listener.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class X35DisplayFloatFragment$PlayTipHolder_ViewBinding implements Unbinder {
  private X35DisplayFloatFragment.PlayTipHolder target;

  /**
   * Held apart from target.mReconnectBtn because unbind clears that field before it reaches the
   * listener removal.
   */
  private View reconnectBtnView;

  public X35DisplayFloatFragment$PlayTipHolder_ViewBinding(final X35DisplayFloatFragment.PlayTipHolder target,
      View source) {
    this.target = target;

    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.display_float_play_tips_ll, "field 'mRootLl'", LinearLayout.class);
    target.mTipIv = Utils.findRequiredViewAsType(source, R.id.display_float_play_tips_iv, "field 'mTipIv'", ImageView.class);
    target.mTipTv = Utils.findRequiredViewAsType(source, R.id.display_float_play_tips_tv, "field 'mTipTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.reconnect_btn, "field 'mReconnectBtn' and method 'onReconnect'");
    target.mReconnectBtn = Utils.castView(view, R.id.reconnect_btn, "field 'mReconnectBtn'", TextView.class);
    reconnectBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReconnect(v);
      }
    });
    target.mTipBtn = Utils.findRequiredViewAsType(source, R.id.play_tips_btn, "field 'mTipBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    X35DisplayFloatFragment.PlayTipHolder target = this.target;
    // Only the first unbind passes; target is null afterwards and later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mTipIv = null;
    target.mTipTv = null;
    target.mReconnectBtn = null;
    target.mTipBtn = null;

    reconnectBtnView.setOnClickListener(null);
    reconnectBtnView = null;
  }
}
