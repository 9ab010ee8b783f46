/*
 * Binds the ReplayAndPlayNextHolder of X35DisplayFloatFragment to its replay and play-next text
 * views and forwards their taps to onReplay and onPlayNext. Both views are kept twice, in the
 * holder's fields and in private fields here. This lets unbind clear the holder and still reach
 * the two views to detach their listeners.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class X35DisplayFloatFragment$ReplayAndPlayNextHolder_ViewBinding implements Unbinder {
  private X35DisplayFloatFragment.ReplayAndPlayNextHolder target;

  private View replayView;

  private View playNextView;

  public X35DisplayFloatFragment$ReplayAndPlayNextHolder_ViewBinding(
      final X35DisplayFloatFragment.ReplayAndPlayNextHolder target, View source) {
    this.target = target;

    // The local view variable is reused for both lookups, so the first result is saved in its own
    // field before the second lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.display_float_replay_tv, "field 'mReplayTv' and method 'onReplay'");
    target.mReplayTv = Utils.castView(view, R.id.display_float_replay_tv, "field 'mReplayTv'", TextView.class);
    replayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReplay(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.display_float_play_next_tv, "field 'mPlayNextTv' and method 'onPlayNext'");
    target.mPlayNextTv = Utils.castView(view, R.id.display_float_play_next_tv, "field 'mPlayNextTv'", TextView.class);
    playNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayNext(v);
      }
    });
  }

  @Override
  public void unbind() {
    X35DisplayFloatFragment.ReplayAndPlayNextHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReplayTv = null;
    target.mPlayNextTv = null;

    // Dropping the listeners ends their hold on the holder, which they capture as the final
    // constructor argument.
    replayView.setOnClickListener(null);
    replayView = null;
    playNextView.setOnClickListener(null);
    playNextView = null;
  }
}
