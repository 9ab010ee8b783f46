/*
 * Finds the announcement text view by ID in the activity's window or in a given root view and
 * stores it on the activity; unbind clears that field and may be called only once.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class AnnouncementMessageActivity_ViewBinding implements Unbinder {
  private AnnouncementMessageActivity target;

  public AnnouncementMessageActivity_ViewBinding(AnnouncementMessageActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set or the
    // lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public AnnouncementMessageActivity_ViewBinding(AnnouncementMessageActivity target, View source) {
    this.target = target;

    target.announcementContentTv = Utils.findRequiredViewAsType(source, R.id.announcement_content_tv, "field 'announcementContentTv'", TextView.class);
  }

  @Override
  public void unbind() {
    AnnouncementMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.announcementContentTv = null;
  }
}
