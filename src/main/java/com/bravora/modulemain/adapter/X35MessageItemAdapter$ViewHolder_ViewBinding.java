/*
 * Binds the row views of X35MessageItemAdapter.ViewHolder to their layout ids, hooks up its two
 * click handlers, and undoes both in unbind. The constructor finds each id in the source view,
 * casts it to the field's widget type and stores it on the target. The root row and the human
 * container also get debouncing click listeners that forward to clickItem and clickHuman. Those
 * two views are kept in their own fields so that unbind can detach their listeners after the
 * target's fields are nulled.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class X35MessageItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value here marks the bindings as already cleared.
   */
  private X35MessageItemAdapter.ViewHolder target;

  /**
   * Kept only so that unbind can remove the click listener set on the root row.
   */
  private View rootLlView;

  private View humanLlView;

  @UiThread
  public X35MessageItemAdapter$ViewHolder_ViewBinding(final X35MessageItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field and method, and it appears in the error raised when
    // the id is not found under the source view.
    view = Utils.findRequiredView(source, R.id.event_root_ll, "field 'mRootLl' and method 'clickItem'");
    target.mRootLl = Utils.castView(view, R.id.event_root_ll, "field 'mRootLl'", LinearLayout.class);
    rootLlView = view;
    // The debouncing listener drops a click that comes too soon after another one, then passes the
    // clicked view to clickItem.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickItem(p0);
      }
    });
    target.mPicIv = Utils.findRequiredViewAsType(source, R.id.event_pic_iv, "field 'mPicIv'", ImageView.class);
    target.mDurationTv = Utils.findRequiredViewAsType(source, R.id.event_duration_tv, "field 'mDurationTv'", TextView.class);
    target.mTypeTv = Utils.findRequiredViewAsType(source, R.id.event_type_tv, "field 'mTypeTv'", TextView.class);
    target.mInfoTv = Utils.findRequiredViewAsType(source, R.id.event_info_tv, "field 'mInfoTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.event_human_container_ll, "field 'mHumanContainerLl' and method 'clickHuman'");
    target.mHumanContainerLl = Utils.castView(view, R.id.event_human_container_ll, "field 'mHumanContainerLl'", LinearLayout.class);
    humanLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHuman(p0);
      }
    });
    target.mHumanContainerNsv = Utils.findRequiredViewAsType(source, R.id.event_human_container_nsv, "field 'mHumanContainerNsv'", HorizontalScrollView.class);
    target.mTypeContainerLl = Utils.findRequiredViewAsType(source, R.id.event_type_container_ll, "field 'mTypeContainerLl'", LinearLayout.class);
    target.mErrorPlaceHolderIv = Utils.findRequiredViewAsType(source, R.id.error_placeholder_iv, "field 'mErrorPlaceHolderIv'", ImageView.class);
    target.mPlayingStatusLl = Utils.findRequiredViewAsType(source, R.id.event_playing_status_ll, "field 'mPlayingStatusLl'", LinearLayout.class);
    target.mPlayingStatusIv = Utils.findRequiredViewAsType(source, R.id.event_playing_status_iv, "field 'mPlayingStatusIv'", ImageView.class);
    target.mPlayingStatusTv = Utils.findRequiredViewAsType(source, R.id.event_playing_status_tv, "field 'mPlayingStatusTv'", TextView.class);
    target.mPlayingDurationTv = Utils.findRequiredViewAsType(source, R.id.event_playing_duration_tv, "field 'mPlayingDurationTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    X35MessageItemAdapter.ViewHolder target = this.target;
    // A second unbind call fails here rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mPicIv = null;
    target.mDurationTv = null;
    target.mTypeTv = null;
    target.mInfoTv = null;
    target.mHumanContainerLl = null;
    target.mHumanContainerNsv = null;
    target.mTypeContainerLl = null;
    target.mErrorPlaceHolderIv = null;
    target.mPlayingStatusLl = null;
    target.mPlayingStatusIv = null;
    target.mPlayingStatusTv = null;
    target.mPlayingDurationTv = null;

    // Listeners are removed so the row views no longer refer to the holder through the anonymous
    // listeners.
    rootLlView.setOnClickListener(null);
    rootLlView = null;
    humanLlView.setOnClickListener(null);
    humanLlView = null;
  }
}
