/*
 * Binds views from a source layout into a fragment's fields and routes clicks on two image views
 * to the fragment's handlers. The constructor looks up and casts each view and keeps the two
 * clickable views so that unbind() can later detach their listeners. unbind() may run only once.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.bravora.modulemain.R;

public class X35MessageCentreFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which makes any second unbind() throw.
   */
  private X35MessageCentreFragment target;

  /**
   * Kept apart from the fragment's field so its listener can still be removed after that field is
   * nulled.
   */
  private View moreIvView;

  private View modeIvView;

  public X35MessageCentreFragment_ViewBinding(final X35MessageCentreFragment target, View source) {
    this.target = target;

    target.mTitleFl = Utils.findRequiredViewAsType(source, R.id.title_fl, "field 'mTitleFl'", FrameLayout.class);
    target.mTypeTl = Utils.findRequiredViewAsType(source, R.id.type_tl, "field 'mTypeTl'", TabLayout.class);
    View view;
    // The description string names both the field and the click handler, so a missing view is
    // reported under both.
    view = Utils.findRequiredView(source, R.id.more_iv, "field 'mMoreIv' and method 'clickMore'");
    target.mMoreIv = Utils.castView(view, R.id.more_iv, "field 'mMoreIv'", ImageView.class);
    moreIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMore(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mode_iv, "field 'mModeIv' and method 'clickMode'");
    target.mModeIv = Utils.castView(view, R.id.mode_iv, "field 'mModeIv'", ImageView.class);
    modeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMode(p0);
      }
    });
  }

  @Override
  public void unbind() {
    X35MessageCentreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first marks the bindings as released before any field is reset.
    this.target = null;

    target.mTitleFl = null;
    target.mTypeTl = null;
    target.mMoreIv = null;
    target.mModeIv = null;

    // Removing the listeners drops the anonymous listeners' references to the fragment.
    moreIvView.setOnClickListener(null);
    moreIvView = null;
    modeIvView.setOnClickListener(null);
    modeIvView = null;
  }
}
