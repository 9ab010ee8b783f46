/*
 * Binds the portrait live-control fragment to its layout. Required views are resolved by id into
 * the fragment's fields, and seven container views get click handlers for call, message, voice
 * change, hang-up and three voice choices; unbind nulls those fields, detaches the listeners and
 * forbids a second call. Unlike the landscape binding, the clickable controls here are the _ll
 * containers, while the icons inside them are plain fields.
 */
package com.bravora.modulemain.feature.binocular.mvpdisplay.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class X35BinocularDeviceLiveControlFragment_ViewBinding implements Unbinder {
  private X35BinocularDeviceLiveControlFragment target;

  /**
   * hangup_ll, uncle_ll, original_ll and joker_ll appear only in these fields, so they are the
   * sole references unbind can use to remove their listeners.
   */
  private View callLlClickView;
  private View messageLlClickView;
  private View changeVoiceLlClickView;
  private View hangUpLlClickView;
  private View uncleLlClickView;
  private View originalLlClickView;
  private View jokerLlClickView;

  public X35BinocularDeviceLiveControlFragment_ViewBinding(
      final X35BinocularDeviceLiveControlFragment target, View source) {
    this.target = target;

    View view;
    target.mDisplayLiveControlFl = Utils.findRequiredViewAsType(source, R.id.display_live_control_fl, "field 'mDisplayLiveControlFl'", FrameLayout.class);
    // Here the top list only needs to be a RecyclerView, a wider type than the landscape binding
    // requires.
    target.mDisplayFunctionControlTopRv = Utils.findRequiredViewAsType(source, R.id.display_function_control_top_rv, "field 'mDisplayFunctionControlTopRv'", RecyclerView.class);
    // The call container is fetched once for both the mCallLl field and its listener; a missing id
    // or a non-LinearLayout view ends construction with an IllegalStateException naming the quoted
    // description.
    view = Utils.findRequiredView(source, R.id.call_ll, "field 'mCallLl' and method 'onCallClicked'");
    target.mCallLl = Utils.castView(view, R.id.call_ll, "field 'mCallLl'", LinearLayout.class);
    callLlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallClicked(p0);
      }
    });
    // The call icon is a separate field from its container, so code changing the icon uses mCallIv
    // while taps arrive only through call_ll.
    target.mCallIv = Utils.findRequiredViewAsType(source, R.id.call_iv, "field 'mCallIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.message_ll, "field 'mMessageLl' and method 'onMessageClicked'");
    target.mMessageLl = Utils.castView(view, R.id.message_ll, "field 'mMessageLl'", LinearLayout.class);
    messageLlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessageClicked(p0);
      }
    });
    target.mCallNormalLl = Utils.findRequiredViewAsType(source, R.id.call_normal_ll, "field 'mCallNormalLl'", LinearLayout.class);
    target.mCallingLl = Utils.findRequiredViewAsType(source, R.id.calling_ll, "field 'mCallingLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.change_voice_ll, "field 'mChangeVoiceLl' and method 'onChangeVoiceClicked'");
    target.mChangeVoiceLl = Utils.castView(view, R.id.change_voice_ll, "field 'mChangeVoiceLl'", LinearLayout.class);
    changeVoiceLlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeVoiceClicked(p0);
      }
    });
    target.mVoiceTypeLl = Utils.findRequiredViewAsType(source, R.id.voice_type_ll, "field 'mVoiceTypeLl'", LinearLayout.class);
    // The voice icons and their wave images are bound as fields only; taps on a voice are handled
    // by the uncle_ll, original_ll and joker_ll listeners below.
    target.mUncleIv = Utils.findRequiredViewAsType(source, R.id.uncle_iv, "field 'mUncleIv'", ImageView.class);
    target.mUncleWaveIv = Utils.findRequiredViewAsType(source, R.id.uncle_wave_iv, "field 'mUncleWaveIv'", ImageView.class);
    target.mOriginalIv = Utils.findRequiredViewAsType(source, R.id.original_iv, "field 'mOriginalIv'", ImageView.class);
    target.mOriginalWaveIv = Utils.findRequiredViewAsType(source, R.id.original_wave_iv, "field 'mOriginalWaveIv'", ImageView.class);
    target.mJokerIv = Utils.findRequiredViewAsType(source, R.id.joker_iv, "field 'mJokerIv'", ImageView.class);
    target.mJokerWaveIv = Utils.findRequiredViewAsType(source, R.id.joker_wave_iv, "field 'mJokerWaveIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.hangup_ll, "method 'onHangUpClicked'");
    hangUpLlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHangUpClicked(p0);
      }
    });
    // All three voice containers share onVoiceClicked, so the passed view is what tells the
    // handler which voice was tapped. DebouncingOnClickListener also drops a second tap that lands
    // before its main-thread re-enable runs.
    view = Utils.findRequiredView(source, R.id.uncle_ll, "method 'onVoiceClicked'");
    uncleLlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVoiceClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.original_ll, "method 'onVoiceClicked'");
    originalLlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVoiceClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.joker_ll, "method 'onVoiceClicked'");
    jokerLlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVoiceClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    X35BinocularDeviceLiveControlFragment target = this.target;
    // Nulling this.target first turns any repeated unbind into an IllegalStateException rather
    // than a second cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDisplayLiveControlFl = null;
    target.mDisplayFunctionControlTopRv = null;
    target.mCallLl = null;
    target.mCallIv = null;
    target.mMessageLl = null;
    target.mCallNormalLl = null;
    target.mCallingLl = null;
    target.mChangeVoiceLl = null;
    target.mVoiceTypeLl = null;
    target.mUncleIv = null;
    target.mUncleWaveIv = null;
    target.mOriginalIv = null;
    target.mOriginalWaveIv = null;
    target.mJokerIv = null;
    target.mJokerWaveIv = null;

    // Listeners are cleared as well as fields because each one captures the fragment and would
    // otherwise keep it reachable from its view.
    callLlClickView.setOnClickListener(null);
    callLlClickView = null;
    messageLlClickView.setOnClickListener(null);
    messageLlClickView = null;
    changeVoiceLlClickView.setOnClickListener(null);
    changeVoiceLlClickView = null;
    hangUpLlClickView.setOnClickListener(null);
    hangUpLlClickView = null;
    uncleLlClickView.setOnClickListener(null);
    uncleLlClickView = null;
    originalLlClickView.setOnClickListener(null);
    originalLlClickView = null;
    jokerLlClickView.setOnClickListener(null);
    jokerLlClickView = null;
  }
}
