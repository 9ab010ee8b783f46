/*
 * Connects the fragment's view fields to the inflated layout and its reload button to
 * resetLoadClick, and undoes both on unbind. The constructor looks up each required view by id, so
 * a missing or wrongly typed view fails there. unbind clears the fields and the click listener,
 * and a second call throws.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravora.modulemain.R;

public class X35SystemMessageFragment_ViewBinding implements Unbinder {
  private X35SystemMessageFragment target;

  /**
   * Kept so unbind can detach the click listener from the reload button.
   */
  private View view1825;

  public X35SystemMessageFragment_ViewBinding(final X35SystemMessageFragment target,
      View source) {
    this.target = target;

    View view;
    target.showSystemMessageLl = Utils.findRequiredViewAsType(source, R.id.system_message_ll, "field 'showSystemMessageLl'", LinearLayout.class);
    target.sysMsgRecyclerview = Utils.findRequiredViewAsType(source, R.id.message_recyclerview, "field 'sysMsgRecyclerview'", RecyclerView.class);
    target.noSystemMessageLl = Utils.findRequiredViewAsType(source, R.id.no_system_message_ll, "field 'noSystemMessageLl'", LinearLayout.class);
    target.noSystemMessageIv = Utils.findRequiredViewAsType(source, R.id.no_system_message_iv, "field 'noSystemMessageIv'", ImageView.class);
    target.noMessageTv = Utils.findRequiredViewAsType(source, R.id.no_data_tv, "field 'noMessageTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reset_load_data, "field 'resetLoadData' and method 'resetLoadClick'");
    target.resetLoadData = Utils.castView(view, R.id.reset_load_data, "field 'resetLoadData'", TextView.class);
    view1825 = view;
    // The debouncing listener ignores further clicks until it re-enables itself, so rapid taps do
    // not each start a reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetLoadClick();
      }
    });
    target.mListContentSrl = Utils.findRequiredViewAsType(source, R.id.list_content_srl, "field 'mListContentSrl'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    X35SystemMessageFragment target = this.target;
    // target is null after the first unbind, so a repeat call is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showSystemMessageLl = null;
    target.sysMsgRecyclerview = null;
    target.noSystemMessageLl = null;
    target.noSystemMessageIv = null;
    target.noMessageTv = null;
    target.resetLoadData = null;
    target.mListContentSrl = null;

    view1825.setOnClickListener(null);
    view1825 = null;
  }
}
