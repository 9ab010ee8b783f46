/*
 * Butter Knife binding for the fragment's two buttons: the constructor finds each required view
 * and attaches a debouncing click listener that calls the matching fragment method. unbind
 * detaches both listeners and drops every reference, and it may succeed only once.
 */
package com.bravora.modulemain.feature.binocular.mvpdisplay.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class X35BinocularForceDemolitionControlFragment_ViewBinding implements Unbinder {
  private X35BinocularForceDemolitionControlFragment target;

  private View goPreviewBtn;

  private View closeBtn;

  public X35BinocularForceDemolitionControlFragment_ViewBinding(
      final X35BinocularForceDemolitionControlFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description names the bound method in
    // that error.
    view = Utils.findRequiredView(source, R.id.go_preview_btn, "method 'onGoPreviewClicked'");
    goPreviewBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoPreviewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onCloseClicked'");
    closeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is nulled below, so a second unbind throws instead of touching views that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    goPreviewBtn.setOnClickListener(null);
    goPreviewBtn = null;
    closeBtn.setOnClickListener(null);
    closeBtn = null;
  }
}
