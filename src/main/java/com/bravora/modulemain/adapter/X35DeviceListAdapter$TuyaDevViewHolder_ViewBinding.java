/*
 * Connects X35DeviceListAdapter.TuyaDevViewHolder to its device-row layout. The name, state and id
 * views are stored on the holder without listeners. The major frame, scene, share and message
 * views are stored and also forward debounced taps to their own click methods. The menu icon only
 * gets a click listener and is never stored on the holder. unbind clears the stored fields and
 * removes all five listeners, and it allows this only once.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.ScrollTextView;
import com.bravora.modulemain.R;

public class X35DeviceListAdapter$TuyaDevViewHolder_ViewBinding implements Unbinder {
  private X35DeviceListAdapter.TuyaDevViewHolder target;

  private View majorFlView;

  private View sceneTvView;

  private View shareTvView;

  private View messageTvView;

  private View menuIvView;

  public X35DeviceListAdapter$TuyaDevViewHolder_ViewBinding(
      final X35DeviceListAdapter.TuyaDevViewHolder target, View source) {
    this.target = target;

    View view;
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
    target.mStateTv = Utils.findRequiredViewAsType(source, R.id.state_tv, "field 'mStateTv'", ScrollTextView.class);
    // Each clickable view is found raw, cast for its holder field and saved in a private field.
    // The anonymous listener captures target, so unbind has to clear it.
    view = Utils.findRequiredView(source, R.id.major_fl, "field 'mMajorFl' and method 'clickMajor'");
    target.mMajorFl = Utils.castView(view, R.id.major_fl, "field 'mMajorFl'", FrameLayout.class);
    majorFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMajor(p0);
      }
    });
    target.mIdTv = Utils.findRequiredViewAsType(source, R.id.id_tv, "field 'mIdTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.scene_tv, "field 'mSceneTv' and method 'clickScene'");
    target.mSceneTv = Utils.castView(view, R.id.scene_tv, "field 'mSceneTv'", ScrollTextView.class);
    sceneTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickScene(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_tv, "field 'mShareTv' and method 'clickShare'");
    target.mShareTv = Utils.castView(view, R.id.share_tv, "field 'mShareTv'", ScrollTextView.class);
    shareTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShare(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_tv, "field 'mMessageTv' and method 'clickMessage'");
    target.mMessageTv = Utils.castView(view, R.id.message_tv, "field 'mMessageTv'", ScrollTextView.class);
    messageTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMessage(p0);
      }
    });
    // No holder field is assigned and no cast is made: the description names only the method. The
    // view is still saved so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.menu_iv, "method 'clickMenu'");
    menuIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenu(p0);
      }
    });
  }

  @Override
  public void unbind() {
    X35DeviceListAdapter.TuyaDevViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the seven views assigned in the constructor are cleared here. The menu icon has no
    // holder field to clear.
    target.mNameTv = null;
    target.mStateTv = null;
    target.mMajorFl = null;
    target.mIdTv = null;
    target.mSceneTv = null;
    target.mShareTv = null;
    target.mMessageTv = null;

    majorFlView.setOnClickListener(null);
    majorFlView = null;
    sceneTvView.setOnClickListener(null);
    sceneTvView = null;
    shareTvView.setOnClickListener(null);
    shareTvView = null;
    messageTvView.setOnClickListener(null);
    messageTvView = null;
    // The menu icon's listener is removed even though it has no holder field, because that
    // listener still refers to the holder.
    menuIvView.setOnClickListener(null);
    menuIvView = null;
  }
}
