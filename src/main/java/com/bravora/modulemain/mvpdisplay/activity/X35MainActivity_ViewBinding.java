/*
 * Assigns X35MainActivity's ViewPager2 of pages and its bottom TabLayout from the layout. The
 * one-argument constructor searches from the decor view, so the content view must be set first. A
 * missing or mistyped id throws IllegalStateException naming the field. unbind() nulls target
 * before it clears the fields, so a second call throws.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.bravora.modulemain.R;

/**
 * Binds the page pager and the bottom tab bar of X35MainActivity; unbind() clears them once.
 */
public class X35MainActivity_ViewBinding implements Unbinder {
  private X35MainActivity target;

  public X35MainActivity_ViewBinding(X35MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public X35MainActivity_ViewBinding(X35MainActivity target, View source) {
    this.target = target;

    target.mContentVp2 = Utils.findRequiredViewAsType(source, R.id.activity_x35_main_content_vp2, "field 'mContentVp2'", ViewPager2.class);
    target.mMenuTl = Utils.findRequiredViewAsType(source, R.id.activity_x35_main_menu_tl, "field 'mMenuTl'", TabLayout.class);
  }

  @Override
  public void unbind() {
    X35MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentVp2 = null;
    target.mMenuTl = null;
  }
}
