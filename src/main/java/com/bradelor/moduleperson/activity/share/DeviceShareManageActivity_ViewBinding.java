/*
 * Connects DeviceShareManageActivity's fields and click handlers to its layout. Three frames in
 * the title bar (right2, right and left) are each bound to a field and a debounced handler:
 * onClickEditIv, onClickEdit and OnClickCancel. The recycler view, prompt row, empty text, the
 * right and left title texts and the back frame are bound as fields only. Unbind nulls every field
 * and detaches the three listeners, in that order.
 */
package com.bradelor.moduleperson.activity.share;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;
import com.bravora.commonutils.weight.JARecyclerView;

public class DeviceShareManageActivity_ViewBinding implements Unbinder {
  private DeviceShareManageActivity target;

  /**
   * Each of these three holds one clickable title frame so unbind can remove its listener.
   */
  private View view2156;

  private View view2147;

  private View view2141;

  public DeviceShareManageActivity_ViewBinding(DeviceShareManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceShareManageActivity_ViewBinding(final DeviceShareManageActivity target, View source) {
    this.target = target;

    View view;
    // Field-only lookups; a missing id or wrong type throws at bind time.
    target.mShareRecyclerView = Utils.findRequiredViewAsType(source, R.id.share_device_recyclerview, "field 'mShareRecyclerView'", JARecyclerView.class);
    target.mPromptLl = Utils.findRequiredViewAsType(source, R.id.prompt_ll, "field 'mPromptLl'", LinearLayout.class);
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'mEmptyTv'", TextView.class);
    // The right2 frame is stored as mTitleRight2Fl and sends its clicks to onClickEditIv.
    view = Utils.findRequiredView(source, R.id.common_title_right2_fl, "field 'mTitleRight2Fl' and method 'onClickEditIv'");
    target.mTitleRight2Fl = Utils.castView(view, R.id.common_title_right2_fl, "field 'mTitleRight2Fl'", FrameLayout.class);
    view2156 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEditIv(p0);
      }
    });
    // The right frame is stored as mEditFl and sends clicks to onClickEdit, while its text view is
    // bound separately below as mEditTv.
    view = Utils.findRequiredView(source, R.id.common_title_right_fl, "field 'mEditFl' and method 'onClickEdit'");
    target.mEditFl = Utils.castView(view, R.id.common_title_right_fl, "field 'mEditFl'", FrameLayout.class);
    view2147 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEdit(p0);
      }
    });
    target.mEditTv = Utils.findRequiredViewAsType(source, R.id.common_title_right_tv, "field 'mEditTv'", TextView.class);
    // The left frame is stored as mCancelFl and sends clicks to OnClickCancel, and its text
    // becomes mCancelTv.
    view = Utils.findRequiredView(source, R.id.common_title_left_fl, "field 'mCancelFl' and method 'OnClickCancel'");
    target.mCancelFl = Utils.castView(view, R.id.common_title_left_fl, "field 'mCancelFl'", FrameLayout.class);
    view2141 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCancel(p0);
      }
    });
    target.mCancelTv = Utils.findRequiredViewAsType(source, R.id.common_title_left_tv, "field 'mCancelTv'", TextView.class);
    // The back frame receives no listener here, so it is not kept for unbind.
    target.mTitleBarBackFl = Utils.findRequiredViewAsType(source, R.id.common_title_back_fl, "field 'mTitleBarBackFl'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    DeviceShareManageActivity target = this.target;
    // The target reference is cleared before the fields, so a repeated call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShareRecyclerView = null;
    target.mPromptLl = null;
    target.mEmptyTv = null;
    target.mTitleRight2Fl = null;
    target.mEditFl = null;
    target.mEditTv = null;
    target.mCancelFl = null;
    target.mCancelTv = null;
    target.mTitleBarBackFl = null;

    // Removing each listener releases the activity reference the anonymous listener holds.
    view2156.setOnClickListener(null);
    view2156 = null;
    view2147.setOnClickListener(null);
    view2147 = null;
    view2141.setOnClickListener(null);
    view2141 = null;
  }
}
