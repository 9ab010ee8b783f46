/*
 * Assigns the failure-reason screen's three description blocks (layout, title and content for
 * each) and the contact view to the activity's fields, and wires clicks on the contact view to
 * onClickContact. Every lookup is required, so a layout that lacks one of these ids, or holds a
 * view of another type there, fails at bind time instead of leaving a null field. unbind undoes
 * all ten field assignments and removes the single click listener.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class X35Device4GFailedReasonActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here is how a second unbind call is detected.
   */
  private X35Device4GFailedReasonActivity target;
  /**
   * Kept only so that unbind can detach its click listener.
   */
  private View contactUsTvView;

  /**
   * Uses the activity window's decor view as the root for every lookup.
   */
  public X35Device4GFailedReasonActivity_ViewBinding(X35Device4GFailedReasonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public X35Device4GFailedReasonActivity_ViewBinding(final X35Device4GFailedReasonActivity target, View source) {
    this.target = target;

    target.mDecLayout1 = Utils.findRequiredViewAsType(source, R.id.failed_reason_4g_dec_layout_1, "field 'mDecLayout1'", LinearLayout.class);
    target.mTitle1Tv = Utils.findRequiredViewAsType(source, R.id.failed_reason_4g_title_1, "field 'mTitle1Tv'", TextView.class);
    target.mContent1Tv = Utils.findRequiredViewAsType(source, R.id.failed_reason_4g_content_1, "field 'mContent1Tv'", TextView.class);
    target.mDecLayout2 = Utils.findRequiredViewAsType(source, R.id.failed_reason_4g_dec_layout_2, "field 'mDecLayout2'", LinearLayout.class);
    target.mTitle2Tv = Utils.findRequiredViewAsType(source, R.id.failed_reason_4g_title_2, "field 'mTitle2Tv'", TextView.class);
    target.mContent2Tv = Utils.findRequiredViewAsType(source, R.id.failed_reason_4g_content_2, "field 'mContent2Tv'", TextView.class);
    target.mDecLayout3 = Utils.findRequiredViewAsType(source, R.id.failed_reason_4g_dec_layout_3, "field 'mDecLayout3'", LinearLayout.class);
    target.mTitle3Tv = Utils.findRequiredViewAsType(source, R.id.failed_reason_4g_title_3, "field 'mTitle3Tv'", TextView.class);
    target.mContent3Tv = Utils.findRequiredViewAsType(source, R.id.failed_reason_4g_content_3, "field 'mContent3Tv'", TextView.class);
    View view;
    // Looked up as a plain View first, because the same view serves both the field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.contact_us_tv, "field 'mContactUsTv' and method 'onClickContact'");
    target.mContactUsTv = Utils.castView(view, R.id.contact_us_tv, "field 'mContactUsTv'", TextView.class);
    contactUsTvView = view;
    // The debouncing listener suppresses rapid repeat taps before it calls onClickContact.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickContact(v);
      }
    });
  }

  @Override
  public void unbind() {
    X35Device4GFailedReasonActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDecLayout1 = null;
    target.mTitle1Tv = null;
    target.mContent1Tv = null;
    target.mDecLayout2 = null;
    target.mTitle2Tv = null;
    target.mContent2Tv = null;
    target.mDecLayout3 = null;
    target.mTitle3Tv = null;
    target.mContent3Tv = null;
    target.mContactUsTv = null;

    contactUsTvView.setOnClickListener(null);
    contactUsTvView = null;
  }
}
