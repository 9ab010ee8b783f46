/*
 * Fills the message row holder's layout, image and three text views from the inflated row, and
 * attaches a click listener to the row layout that forwards to the holder's onClick. The row view
 * is also kept in a field of this binding, so unbind can still detach the listener after the
 * holder's own references are nulled. Like the title binding, unbind may run only once.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class X35SystemMessageAdapter$X35SystemMessageHolder_ViewBinding implements Unbinder {
  private X35SystemMessageAdapter.X35SystemMessageHolder target;

  private View messageItemView;

  public X35SystemMessageAdapter$X35SystemMessageHolder_ViewBinding(
      final X35SystemMessageAdapter.X35SystemMessageHolder target, View source) {
    this.target = target;

    View view;
    // The row layout is both a bound field and the click source, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.system_message_item_ll, "field 'messageItem' and method 'onClick'");
    target.messageItem = Utils.castView(view, R.id.system_message_item_ll, "field 'messageItem'", LinearLayout.class);
    // Kept so unbind can remove the listener without going through the holder, whose fields it has
    // already cleared.
    messageItemView = view;
    // The debouncing listener ignores further clicks until it is re-enabled on the main thread, so
    // a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.messageIv = Utils.findRequiredViewAsType(source, R.id.system_message_item_iv, "field 'messageIv'", ImageView.class);
    target.messageTitleTv = Utils.findRequiredViewAsType(source, R.id.system_message_item_title_tv, "field 'messageTitleTv'", TextView.class);
    target.messageTimeTv = Utils.findRequiredViewAsType(source, R.id.system_message_item_time_tv, "field 'messageTimeTv'", TextView.class);
    target.messageContentTv = Utils.findRequiredViewAsType(source, R.id.system_message_item_content_tv, "field 'messageContentTv'", TextView.class);
  }

  @Override
  public void unbind() {
    X35SystemMessageAdapter.X35SystemMessageHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageItem = null;
    target.messageIv = null;
    target.messageTitleTv = null;
    target.messageTimeTv = null;
    target.messageContentTv = null;

    // Removing the listener drops the anonymous listener's hold on the holder.
    messageItemView.setOnClickListener(null);
    messageItemView = null;
  }
}
