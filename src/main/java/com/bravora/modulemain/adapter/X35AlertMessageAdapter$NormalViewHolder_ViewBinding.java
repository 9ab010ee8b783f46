/*
 * Binds a NormalViewHolder to its alert item layout: nine views go into holder fields. Only the
 * "more" text view has a listener; a click on it calls clickMore on the holder. The other views
 * are looked up and cast with findRequiredViewAsType, which throws if an id is missing or the view
 * has the wrong type. unbind clears all nine fields and the one listener, and throws if bindings
 * were already cleared.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

public class X35AlertMessageAdapter$NormalViewHolder_ViewBinding implements Unbinder {
  private X35AlertMessageAdapter.NormalViewHolder target;

  private View mMoreView;

  public X35AlertMessageAdapter$NormalViewHolder_ViewBinding(
      final X35AlertMessageAdapter.NormalViewHolder target, View source) {
    this.target = target;

    View view;
    target.mDateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'mDateTv'", TextView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.device_name_tv, "field 'mNameTv'", TextView.class);
    target.mContentLl = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'mContentLl'", LinearLayout.class);
    target.mNumTv = Utils.findRequiredViewAsType(source, R.id.unread_num_tv, "field 'mNumTv'", TextView.class);
    // mListRv is cast to the project's JARecyclerView, so the layout must declare that class for
    // this id or the cast fails.
    target.mListRv = Utils.findRequiredViewAsType(source, R.id.event_list_rv, "field 'mListRv'", JARecyclerView.class);
    // This view is stored in the holder as mMoreTv and also kept here, so unbind can remove its
    // click listener.
    view = Utils.findRequiredView(source, R.id.more_event_tv, "field 'mMoreTv' and method 'clickMore'");
    target.mMoreTv = Utils.castView(view, R.id.more_event_tv, "field 'mMoreTv'", TextView.class);
    mMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMore(p0);
      }
    });
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'mEmptyTv'", TextView.class);
    target.mItemLl = Utils.findRequiredViewAsType(source, R.id.alert_msg_normal_item_ll, "field 'mItemLl'", LinearLayout.class);
    target.mContentTitleLl = Utils.findRequiredViewAsType(source, R.id.content_title_ll, "field 'mContentTitleLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    X35AlertMessageAdapter.NormalViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // this.target is set to null before the fields are cleared, which makes any later call fail at
    // the check above.
    this.target = null;

    target.mDateTv = null;
    target.mNameTv = null;
    target.mContentLl = null;
    target.mNumTv = null;
    target.mListRv = null;
    target.mMoreTv = null;
    target.mEmptyTv = null;
    target.mItemLl = null;
    target.mContentTitleLl = null;

    // The listener holds the holder it was created with, so it is removed here to release the
    // holder.
    mMoreView.setOnClickListener(null);
    mMoreView = null;
  }
}
