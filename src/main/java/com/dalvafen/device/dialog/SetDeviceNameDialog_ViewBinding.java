/*
 * Binds seven views into SetDeviceNameDialog's fields from a root view and routes the commit
 * button's clicks to OnClickCommit. unbind clears the fields and the listener, and may run only
 * once. The commit button is also kept in this class, so its listener can be removed after the
 * dialog's field is cleared.
 */
package com.dalvafen.device.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;
import com.dalvafen.device.widget.FlowLayout;

public class SetDeviceNameDialog_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already cleared.
   */
  private SetDeviceNameDialog target;

  private View viewCommitBtn;

  public SetDeviceNameDialog_ViewBinding(SetDeviceNameDialog target) {
    // Uses the window's decor view as the lookup root, so the dialog must already have a window
    // with its content set.
    this(target, target.getWindow().getDecorView());
  }

  public SetDeviceNameDialog_ViewBinding(final SetDeviceNameDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type, and the
    // message names the field.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.device_dialog_title_tv, "field 'mTitleTv'", TextView.class);
    target.mSubTitleTv = Utils.findRequiredViewAsType(source, R.id.device_dialog_subtitle_tv, "field 'mSubTitleTv'", TextView.class);
    target.mNameEt = Utils.findRequiredViewAsType(source, R.id.device_dialog_name_et, "field 'mNameEt'", EditText.class);
    target.mRecommendTv = Utils.findRequiredViewAsType(source, R.id.device_dialog_recommend_tv, "field 'mRecommendTv'", TextView.class);
    target.mListFl = Utils.findRequiredViewAsType(source, R.id.device_dialog_list_fl, "field 'mListFl'", FlowLayout.class);
    target.mDemoTv = Utils.findRequiredViewAsType(source, R.id.device_dialog_demo_tv, "field 'mDemoTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_dialog_commit_btn, "field 'mCommitBtn' and method 'OnClickCommit'");
    target.mCommitBtn = Utils.castView(view, R.id.device_dialog_commit_btn, "field 'mCommitBtn'", Button.class);
    viewCommitBtn = view;
    // The debouncing listener drops rapid repeat clicks, so one tap commits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickCommit(v);
      }
    });
  }

  @Override
  public void unbind() {
    SetDeviceNameDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call throw the exception above.
    this.target = null;

    target.mTitleTv = null;
    target.mSubTitleTv = null;
    target.mNameEt = null;
    target.mRecommendTv = null;
    target.mListFl = null;
    target.mDemoTv = null;
    target.mCommitBtn = null;

    // The listener is removed from the kept button view, because the dialog's own field is already
    // null by this point.
    viewCommitBtn.setOnClickListener(null);
    viewCommitBtn = null;
  }
}
