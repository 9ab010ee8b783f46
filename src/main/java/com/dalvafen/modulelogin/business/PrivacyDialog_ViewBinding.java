/*
 * Wires the dialog's seven TextView fields to views found under a given root, and clears them
 * again on unbind. The constructor looks up each view by id and casts it, and the quoted field
 * name appears only in the error raised when a view is missing or of another type. unbind drops
 * the target before clearing the fields, so a second call throws instead of touching them again.
 */
package com.dalvafen.modulelogin.business;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvafen.modulelogin.R;

/**
 * Binds PrivacyDialog's text fields from item_private_dialog. Every view is required.
 */
public class PrivacyDialog_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is how a repeated unbind is detected.
   */
  private PrivacyDialog target;

  public PrivacyDialog_ViewBinding(PrivacyDialog target, View source) {
    this.target = target;

    target.agree = Utils.findRequiredViewAsType(source, R.id.agree, "field 'agree'", TextView.class);
    target.reject = Utils.findRequiredViewAsType(source, R.id.reject, "field 'reject'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tvFirst = Utils.findRequiredViewAsType(source, R.id.tv_first, "field 'tvFirst'", TextView.class);
    target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tvSecond'", TextView.class);
    target.tvLast = Utils.findRequiredViewAsType(source, R.id.tv_last, "field 'tvLast'", TextView.class);
  }

  @Override
  public void unbind() {
    PrivacyDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.agree = null;
    target.reject = null;
    target.content = null;
    target.title = null;
    target.tvFirst = null;
    target.tvSecond = null;
    target.tvLast = null;
  }
}
