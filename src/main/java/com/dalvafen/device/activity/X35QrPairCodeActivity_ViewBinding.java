/*
 * Connects the pairing-code page's views to X35QrPairCodeActivity. Next, the code image, the error
 * area and the sound link all call the single onViewClicked, which has to tell them apart by the
 * view it is given. The title's left item calls onClickCancel. Each clickable view is also kept
 * here so unbind can remove its listener, and unbind may run only once.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

/**
 * Binds the pairing-code page; Next, the code, the error area and the sound link go to onViewClicked.
 */
public class X35QrPairCodeActivity_ViewBinding implements Unbinder {
  private X35QrPairCodeActivity target;
  private View viewNextTv;
  private View viewQrCodeIv;
  private View viewErrorLl;
  private View viewSoundWrongTv;
  /**
   * The left title item has no field on the activity, so this is its only reference.
   */
  private View viewItemLeft;

  public X35QrPairCodeActivity_ViewBinding(X35QrPairCodeActivity target) {
    // Looks the ids up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public X35QrPairCodeActivity_ViewBinding(final X35QrPairCodeActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws here, and the error names the field and method from the text given.
    view = Utils.findRequiredView(source, R.id.next_tv, "field 'mNextTv' and method 'onViewClicked'");
    target.mNextTv = Utils.castView(view, R.id.next_tv, "field 'mNextTv'", TextView.class);
    viewNextTv = view;
    // Debounced, so a fast double tap reaches onViewClicked once. p0 is the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qr_code_iv, "field 'mQrCodeIv' and method 'onViewClicked'");
    target.mQrCodeIv = Utils.castView(view, R.id.qr_code_iv, "field 'mQrCodeIv'", ImageView.class);
    viewQrCodeIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Fields without a click handler are only looked up and cast to their type.
    target.mTipTv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'mTipTv'", TextView.class);
    target.mDescScanIv = Utils.findRequiredViewAsType(source, R.id.desc_scan_iv, "field 'mDescScanIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.error_ll, "field 'mErrorLl' and method 'onViewClicked'");
    target.mErrorLl = Utils.castView(view, R.id.error_ll, "field 'mErrorLl'", LinearLayout.class);
    viewErrorLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mErrorTv = Utils.findRequiredViewAsType(source, R.id.error_tv, "field 'mErrorTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sound_wrong_tv, "field 'mSoundWrongTv' and method 'onViewClicked'");
    target.mSoundWrongTv = Utils.castView(view, R.id.sound_wrong_tv, "field 'mSoundWrongTv'", TextView.class);
    viewSoundWrongTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_left, "method 'onClickCancel'");
    viewItemLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel(p0);
      }
    });
  }

  @Override
  public void unbind() {
    X35QrPairCodeActivity target = this.target;
    // Refuses a second unbind, since the listener views below are already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNextTv = null;
    target.mQrCodeIv = null;
    target.mTipTv = null;
    target.mDescScanIv = null;
    target.mErrorLl = null;
    target.mErrorTv = null;
    target.mSoundWrongTv = null;

    // Removing the listeners stops taps on views still on screen from reaching the activity after
    // unbind.
    viewNextTv.setOnClickListener(null);
    viewNextTv = null;
    viewQrCodeIv.setOnClickListener(null);
    viewQrCodeIv = null;
    viewErrorLl.setOnClickListener(null);
    viewErrorLl = null;
    viewSoundWrongTv.setOnClickListener(null);
    viewSoundWrongTv = null;
    viewItemLeft.setOnClickListener(null);
    viewItemLeft = null;
  }
}
