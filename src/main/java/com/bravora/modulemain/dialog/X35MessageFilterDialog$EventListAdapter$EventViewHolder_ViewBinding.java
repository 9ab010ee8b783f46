/*
 * Binds the event row's root layout, type text and icon to its holder. The root's click goes to
 * clickRoot through a DebouncingOnClickListener, which ignores rapid repeat clicks. unbind clears
 * the three fields and the click listener, and throws IllegalStateException if called a second
 * time, because target is already null after the first.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class X35MessageFilterDialog$EventListAdapter$EventViewHolder_ViewBinding implements Unbinder {
  private X35MessageFilterDialog.EventListAdapter.EventViewHolder target;

  private View viewSource;

  @UiThread
  public X35MessageFilterDialog$EventListAdapter$EventViewHolder_ViewBinding(final X35MessageFilterDialog.EventListAdapter.EventViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.root_ll, "field 'mRootLl' and method 'clickRoot'");
    target.mRootLl = Utils.castView(view, R.id.root_ll, "field 'mRootLl'", LinearLayout.class);
    viewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRoot(v);
      }
    });
    target.mTypeTv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'mTypeTv'", TextView.class);
    target.mIconIv = Utils.findRequiredViewAsType(source, R.id.icon_iv, "field 'mIconIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    X35MessageFilterDialog.EventListAdapter.EventViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mTypeTv = null;
    target.mIconIv = null;

    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
