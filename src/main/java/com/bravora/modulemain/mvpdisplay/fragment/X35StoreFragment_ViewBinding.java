/*
 * Assigns the title and web view fields that X35StoreFragment uses in init and onDestroyView, and
 * nulls them in unbind.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

/**
 * Binds the title and the shop web view of X35StoreFragment; unbind() clears them once.
 */
public class X35StoreFragment_ViewBinding implements Unbinder {
  private X35StoreFragment target;

  public X35StoreFragment_ViewBinding(X35StoreFragment target, View source) {
    this.target = target;

    // These are required lookups, so a missing id or wrong view type fails here rather than later
    // in init.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.store_title_tv, "field 'mTitleTv'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.store_web_view, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    X35StoreFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mWebView = null;
  }
}
