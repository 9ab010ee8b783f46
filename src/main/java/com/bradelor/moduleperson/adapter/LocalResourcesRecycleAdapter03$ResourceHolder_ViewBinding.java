/*
 * Binds the views of one LocalResourcesRecycleAdapter03.ResourceHolder item layout onto the
 * holder's fields and undoes that binding. The constructor looks up each required view by id,
 * casts it and stores it on the target. It also routes clicks on the frame to the holder's
 * onItemClick. unbind must run at most once: it clears the fields and the click listener, and a
 * second call throws.
 */
package com.bradelor.moduleperson.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class LocalResourcesRecycleAdapter03$ResourceHolder_ViewBinding implements Unbinder {
  /**
   * Holder that receives the bound views; it is set to null on unbind, which is how a repeated
   * unbind is detected.
   */
  private LocalResourcesRecycleAdapter03.ResourceHolder target;

  /**
   * Kept so unbind can detach the click listener from the frame after the target's fields are
   * cleared.
   */
  private View bgFlView;

  @UiThread
  public LocalResourcesRecycleAdapter03$ResourceHolder_ViewBinding(
      final LocalResourcesRecycleAdapter03.ResourceHolder target, View source) {
    this.target = target;

    View view;
    // The frame is both a bound field and the click source, so it is looked up once with
    // findRequiredView and cast separately.
    view = Utils.findRequiredView(source, R.id.item_resource_fl, "field 'mBgFl' and method 'onItemClick'");
    target.mBgFl = Utils.castView(view, R.id.item_resource_fl, "field 'mBgFl'", FrameLayout.class);
    bgFlView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding to onItemClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    target.mMipBgIv = Utils.findRequiredViewAsType(source, R.id.item_resource_iv, "field 'mMipBgIv'", ImageView.class);
    target.mEditIv = Utils.findRequiredViewAsType(source, R.id.item_edit_iv, "field 'mEditIv'", ImageView.class);
    target.mVideoMsgLl = Utils.findRequiredViewAsType(source, R.id.item_video_msg_ll, "field 'mVideoMsgLl'", LinearLayout.class);
    target.mDurationTv = Utils.findRequiredViewAsType(source, R.id.item_video_duration_tv, "field 'mDurationTv'", TextView.class);
  }

  @Override
  public void unbind() {
    LocalResourcesRecycleAdapter03.ResourceHolder target = this.target;
    // Reading the target before nulling it lets the fields below be cleared on the holder while
    // this binding is already marked as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBgFl = null;
    target.mMipBgIv = null;
    target.mEditIv = null;
    target.mVideoMsgLl = null;
    target.mDurationTv = null;

    bgFlView.setOnClickListener(null);
    bgFlView = null;
  }
}
