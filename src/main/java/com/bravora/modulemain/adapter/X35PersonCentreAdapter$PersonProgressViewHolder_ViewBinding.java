/*
 * Binds the progress row holder by first running the setting row binding, which fills the shared
 * row views and the click handler, and then filling the progress background, progress bar and red
 * dot. unbind clears these three fields and then calls the parent's unbind, which clears the
 * shared fields and removes the listener.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class X35PersonCentreAdapter$PersonProgressViewHolder_ViewBinding extends X35PersonCentreAdapter$PersonSettingViewHolder_ViewBinding {
  private X35PersonCentreAdapter.PersonProgressViewHolder target;

  public X35PersonCentreAdapter$PersonProgressViewHolder_ViewBinding(X35PersonCentreAdapter.PersonProgressViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.mProgressBg = Utils.findRequiredView(source, R.id.progress_bg, "field 'mProgressBg'");
    target.mProgressHpb = Utils.findRequiredViewAsType(source, R.id.progress_hpb, "field 'mProgressHpb'", ProgressBar.class);
    // This fills the subclass's own mRedDotIv from red_dot_iv, while the parent binding fills the
    // inherited field of the same name from the same id.
    target.mRedDotIv = Utils.findRequiredViewAsType(source, R.id.red_dot_iv, "field 'mRedDotIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    X35PersonCentreAdapter.PersonProgressViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBg = null;
    target.mProgressHpb = null;
    target.mRedDotIv = null;

    // The parent unbind runs last, and it also throws if called twice.
    super.unbind();
  }
}
