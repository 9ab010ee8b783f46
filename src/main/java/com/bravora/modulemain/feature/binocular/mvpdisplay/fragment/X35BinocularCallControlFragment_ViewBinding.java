/*
 * Connects a call-control fragment to its inflated layout. The constructor looks up each required
 * view by id, stores it in the fragment's fields, and wires five views to the fragment's click
 * handlers; unbind reverses both steps. The binding must be built before the fragment touches
 * those fields, and unbind may run only once per binding.
 */
package com.bravora.modulemain.feature.binocular.mvpdisplay.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class X35BinocularCallControlFragment_ViewBinding implements Unbinder {
  private X35BinocularCallControlFragment target;

  /**
   * Each view with a listener is kept here because two of them, talk_ing_iv and message_ll, have
   * no field on the fragment, so unbind could not otherwise reach them to detach their listeners.
   */
  private View handUpIvClickView;
  private View answerIvClickView;
  private View goPreviewClickView;
  private View talkHandUpClickView;
  private View messageLlClickView;

  public X35BinocularCallControlFragment_ViewBinding(final X35BinocularCallControlFragment target,
      View source) {
    this.target = target;

    View view;
    // Every lookup fails with an IllegalStateException naming the quoted field or method when the
    // id is absent from source, so a layout missing any of these views fails at bind time rather
    // than later with a null.
    target.mCallingTv = Utils.findRequiredViewAsType(source, R.id.calling_tv, "field 'mCallingTv'", TextView.class);
    target.mCallingIv = Utils.findRequiredViewAsType(source, R.id.calling_iv, "field 'mCallingIv'", ImageView.class);
    target.mHandUpLl = Utils.findRequiredViewAsType(source, R.id.hangup_ll, "field 'mHandUpLl'", LinearLayout.class);
    // One lookup serves both the field and the click handler; castView then checks the type and
    // throws if the view at hangup_iv is not an ImageView.
    view = Utils.findRequiredView(source, R.id.hangup_iv, "field 'mHandUpIv' and method 'onHandUpClicked'");
    target.mHandUpIv = Utils.castView(view, R.id.hangup_iv, "field 'mHandUpIv'", ImageView.class);
    handUpIvClickView = view;
    // DebouncingOnClickListener drops a click that arrives before the re-enable it posted to the
    // main thread on the previous click has run. That gate is shared by all such listeners, so a
    // quick tap on answer right after hang-up is ignored too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHandUpClicked(p0);
      }
    });
    target.mHandUpTv = Utils.findRequiredViewAsType(source, R.id.hangup_tv, "field 'mHandUpTv'", TextView.class);
    target.mAnswerLl = Utils.findRequiredViewAsType(source, R.id.answer_ll, "field 'mAnswerLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.answer_iv, "field 'mAnswerIv' and method 'onAnswerClicked'");
    target.mAnswerIv = Utils.castView(view, R.id.answer_iv, "field 'mAnswerIv'", ImageView.class);
    answerIvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAnswerClicked(p0);
      }
    });
    target.mAnswerTv = Utils.findRequiredViewAsType(source, R.id.answer_tv, "field 'mAnswerTv'", TextView.class);
    target.mTalkHandUpFl = Utils.findRequiredViewAsType(source, R.id.talk_hand_up_fl, "field 'mTalkHandUpFl'", FrameLayout.class);
    target.mTalkWaveIv = Utils.findRequiredViewAsType(source, R.id.talk_wave_iv, "field 'mTalkWaveIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.go_preview_tv, "field 'mGoPreviewTv' and method 'onGoPreviewClicked'");
    target.mGoPreviewTv = Utils.castView(view, R.id.go_preview_tv, "field 'mGoPreviewTv'", TextView.class);
    goPreviewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoPreviewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.talk_ing_iv, "method 'onTalkHandUpClicked'");
    talkHandUpClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTalkHandUpClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_ll, "method 'onMessageClicked'");
    messageLlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessageClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    X35BinocularCallControlFragment target = this.target;
    // Clearing this.target before nulling anything makes a second unbind throw here instead of
    // running on a half-cleared fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCallingTv = null;
    target.mCallingIv = null;
    target.mHandUpLl = null;
    target.mHandUpIv = null;
    target.mHandUpTv = null;
    target.mAnswerLl = null;
    target.mAnswerIv = null;
    target.mAnswerTv = null;
    target.mTalkHandUpFl = null;
    target.mTalkWaveIv = null;
    target.mGoPreviewTv = null;

    // The anonymous listeners capture the fragment, so removing them lets the views stop
    // referencing it after unbind.
    handUpIvClickView.setOnClickListener(null);
    handUpIvClickView = null;
    answerIvClickView.setOnClickListener(null);
    answerIvClickView = null;
    goPreviewClickView.setOnClickListener(null);
    goPreviewClickView = null;
    talkHandUpClickView.setOnClickListener(null);
    talkHandUpClickView = null;
    messageLlClickView.setOnClickListener(null);
    messageLlClickView = null;
  }
}
