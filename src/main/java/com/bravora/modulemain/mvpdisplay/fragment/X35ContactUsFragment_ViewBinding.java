/*
 * Connects X35ContactUsFragment to its inflated layout. The constructor finds the three contact
 * rows and the two title views by id and stores them on the fragment. It also gives each row a
 * debouncing click listener that calls the matching handler. unbind() may run only once: it clears
 * the fragment's five view fields and detaches the three row listeners.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class X35ContactUsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind finds it null and throws.
   */
  private X35ContactUsFragment target;

  /**
   * Row views are kept here only so that unbind can remove their listeners.
   */
  private View callUsView;

  private View facebookView;

  private View mailView;

  public X35ContactUsFragment_ViewBinding(final X35ContactUsFragment target, View source) {
    this.target = target;

    View view;
    // Each row is both a field and a click target, so it is fetched once as a View and then cast
    // to LinearLayout, which throws if the layout uses another type.
    view = Utils.findRequiredView(source, R.id.item_call_us_ll, "field 'mCallUsLl' and method 'onClickCall'");
    target.mCallUsLl = Utils.castView(view, R.id.item_call_us_ll, "field 'mCallUsLl'", LinearLayout.class);
    callUsView = view;
    // The debouncing listener ignores repeat clicks until it re-enables itself on the main thread,
    // so a double tap calls onClickCall once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handlers take no View argument, so the clicked view p0 is not passed on.
        target.onClickCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_facebook_ll, "field 'mFacebookLl' and method 'onClickFaceBook'");
    target.mFacebookLl = Utils.castView(view, R.id.item_facebook_ll, "field 'mFacebookLl'", LinearLayout.class);
    facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFaceBook();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_leave_message_ll, "field 'mMailLl' and method 'onClickHelpAndFeedBack'");
    target.mMailLl = Utils.castView(view, R.id.item_leave_message_ll, "field 'mMailLl'", LinearLayout.class);
    mailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHelpAndFeedBack();
      }
    });
    // The title views are bound without listeners; a missing id throws an exception that names the
    // field.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mTitleTv'", TextView.class);
    target.mTitleBgFl = Utils.findRequiredViewAsType(source, R.id.common_title_bg_fl, "field 'mTitleBgFl'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    X35ContactUsFragment target = this.target;
    // Repeat calls throw here, before the code below would call setOnClickListener on row
    // references that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCallUsLl = null;
    target.mFacebookLl = null;
    target.mMailLl = null;
    target.mTitleTv = null;
    target.mTitleBgFl = null;

    callUsView.setOnClickListener(null);
    callUsView = null;
    facebookView.setOnClickListener(null);
    facebookView = null;
    mailView.setOnClickListener(null);
    mailView = null;
  }
}
