/*
 * Binds the landscape live-control fragment to its layout. The constructor resolves each required
 * view by id into the fragment's fields and attaches click handlers for back, call, message, voice
 * change, three voice choices and hang-up; unbind clears those fields and listeners. The binding
 * must be built once the layout exists and unbound exactly once.
 */
package com.bravora.modulemain.feature.binocular.mvpdisplay.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

public class X35BinocularDeviceLiveControl4LandFragment_ViewBinding implements Unbinder {
  private X35BinocularDeviceLiveControl4LandFragment target;

  /**
   * Eight views with listeners are remembered so unbind can detach them; hangup_iv is held only
   * here, since the fragment gets no field for it.
   */
  private View titleBackFlClickView;
  private View callIvClickView;
  private View messageIvClickView;
  private View changeVoiceIvClickView;
  private View uncleIvClickView;
  private View originalIvClickView;
  private View jokerIvClickView;
  private View hangUpIvClickView;

  public X35BinocularDeviceLiveControl4LandFragment_ViewBinding(
      final X35BinocularDeviceLiveControl4LandFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with the quoted description when title_back_fl
    // is missing, and castView throws if it is not a FrameLayout. Either way the constructor stops
    // at the first bad view, leaving the fields assigned before it already set.
    view = Utils.findRequiredView(source, R.id.title_back_fl, "field 'mTitleBackFl' and method 'onBackClicked'");
    target.mTitleBackFl = Utils.castView(view, R.id.title_back_fl, "field 'mTitleBackFl'", FrameLayout.class);
    titleBackFlClickView = view;
    // A click is dropped while any debounced listener's previous click still awaits its re-enable
    // on the main thread, so back and call cannot both fire from one rapid double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked(p0);
      }
    });
    // This top list is typed as JARecyclerView, so the view at display_function_control_top_rv
    // must be that class or a subclass, or the lookup throws.
    target.mDisplayFunctionControlTopRv = Utils.findRequiredViewAsType(source, R.id.display_function_control_top_rv, "field 'mDisplayFunctionControlTopRv'", JARecyclerView.class);
    view = Utils.findRequiredView(source, R.id.call_iv, "field 'mCallIv' and method 'onCallClicked'");
    target.mCallIv = Utils.castView(view, R.id.call_iv, "field 'mCallIv'", ImageView.class);
    callIvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_iv, "field 'mMessageIv' and method 'onMessage'");
    target.mMessageIv = Utils.castView(view, R.id.message_iv, "field 'mMessageIv'", ImageView.class);
    messageIvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessage(p0);
      }
    });
    target.mCallNormalLl = Utils.findRequiredViewAsType(source, R.id.call_normal_ll, "field 'mCallNormalLl'", LinearLayout.class);
    target.mCallingFl = Utils.findRequiredViewAsType(source, R.id.calling_fl, "field 'mCallingFl'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.change_voice_iv, "field 'mChangeVoiceIv' and method 'onChangeVoiceClicked'");
    target.mChangeVoiceIv = Utils.castView(view, R.id.change_voice_iv, "field 'mChangeVoiceIv'", ImageView.class);
    changeVoiceIvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeVoiceClicked(p0);
      }
    });
    target.mVoiceTypeFl = Utils.findRequiredViewAsType(source, R.id.voice_type_fl, "field 'mVoiceTypeFl'", FrameLayout.class);
    // The uncle, original and joker buttons all call onVoiceClicked, so the clicked view passed as
    // p0 is the handler's only clue to which voice was chosen; a further voice would be bound the
    // same way and told apart by its view there.
    view = Utils.findRequiredView(source, R.id.uncle_iv, "field 'mUncleIv' and method 'onVoiceClicked'");
    target.mUncleIv = Utils.castView(view, R.id.uncle_iv, "field 'mUncleIv'", ImageView.class);
    uncleIvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVoiceClicked(p0);
      }
    });
    target.mUncleWaveIv = Utils.findRequiredViewAsType(source, R.id.uncle_wave_iv, "field 'mUncleWaveIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.original_iv, "field 'mOriginalIv' and method 'onVoiceClicked'");
    target.mOriginalIv = Utils.castView(view, R.id.original_iv, "field 'mOriginalIv'", ImageView.class);
    originalIvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVoiceClicked(p0);
      }
    });
    target.mOriginalWaveIv = Utils.findRequiredViewAsType(source, R.id.original_wave_iv, "field 'mOriginalWaveIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.joker_iv, "field 'mJokerIv' and method 'onVoiceClicked'");
    target.mJokerIv = Utils.castView(view, R.id.joker_iv, "field 'mJokerIv'", ImageView.class);
    jokerIvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVoiceClicked(p0);
      }
    });
    target.mJokerWaveIv = Utils.findRequiredViewAsType(source, R.id.joker_wave_iv, "field 'mJokerWaveIv'", ImageView.class);
    // hangup_iv is bound for its click only; the fragment never receives a reference to it.
    view = Utils.findRequiredView(source, R.id.hangup_iv, "method 'onHangUpClicked'");
    hangUpIvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHangUpClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    X35BinocularDeviceLiveControl4LandFragment target = this.target;
    // A second unbind throws here because the first one set target to null before any cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBackFl = null;
    target.mDisplayFunctionControlTopRv = null;
    target.mCallIv = null;
    target.mMessageIv = null;
    target.mCallNormalLl = null;
    target.mCallingFl = null;
    target.mChangeVoiceIv = null;
    target.mVoiceTypeFl = null;
    target.mUncleIv = null;
    target.mUncleWaveIv = null;
    target.mOriginalIv = null;
    target.mOriginalWaveIv = null;
    target.mJokerIv = null;
    target.mJokerWaveIv = null;

    // Detaching each listener matters because every anonymous listener holds the fragment; leaving
    // one would keep the fragment reachable from a live view after unbind.
    titleBackFlClickView.setOnClickListener(null);
    titleBackFlClickView = null;
    callIvClickView.setOnClickListener(null);
    callIvClickView = null;
    messageIvClickView.setOnClickListener(null);
    messageIvClickView = null;
    changeVoiceIvClickView.setOnClickListener(null);
    changeVoiceIvClickView = null;
    uncleIvClickView.setOnClickListener(null);
    uncleIvClickView = null;
    originalIvClickView.setOnClickListener(null);
    originalIvClickView = null;
    jokerIvClickView.setOnClickListener(null);
    jokerIvClickView = null;
    hangUpIvClickView.setOnClickListener(null);
    hangUpIvClickView = null;
  }
}
