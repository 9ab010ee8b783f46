/*
 * Connects SettingActivity's fields and handlers to its layout. The title text view receives three
 * bindings: a field, a debounced click handler and a long-click handler. The logout row and the
 * relayout container are each bound to a field and a click handler, and the recycler view, right
 * title frame and logout text are field-only. Views that carry listeners are kept in fields so
 * unbind can detach them after clearing the activity's references.
 */
package com.bradelor.moduleperson.activity.setting;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;
import com.bravora.commonutils.weight.JARecyclerView;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Holds the title view, which unbind must clear of both its click and long-click listeners.
   */
  private View view22c9;

  private View view22cf;

  private View view22d2;

  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves the field and both listeners; castView then checks that the view is a
    // TextView.
    view = Utils.findRequiredView(source, R.id.common_title_tv, "field 'mTitleTv', method 'onTitleClicked', and method 'onTitleLongClicked'");
    target.mTitleTv = Utils.castView(view, R.id.common_title_tv, "field 'mTitleTv'", TextView.class);
    view22c9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleClicked();
      }
    });
    // Not debounced; returning true from onTitleLongClicked consumes the event, so Android does
    // not also deliver a click.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onTitleLongClicked();
      }
    });
    target.mSettingRecyclerView = Utils.findRequiredViewAsType(source, R.id.setting_recyclerview, "field 'mSettingRecyclerView'", JARecyclerView.class);
    target.mTitleRightFl = Utils.findRequiredViewAsType(source, R.id.common_title_right_fl, "field 'mTitleRightFl'", FrameLayout.class);
    // The logout handler receives the clicked view.
    view = Utils.findRequiredView(source, R.id.logout_ll, "field 'mTitleLogoutLl' and method 'OnClickLogout'");
    target.mTitleLogoutLl = Utils.castView(view, R.id.logout_ll, "field 'mTitleLogoutLl'", LinearLayout.class);
    view22cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickLogout(p0);
      }
    });
    target.mTitleLogoutTv = Utils.findRequiredViewAsType(source, R.id.logout_tv, "field 'mTitleLogoutTv'", TextView.class);
    // Unlike the logout handler, onClick is called with no arguments.
    view = Utils.findRequiredView(source, R.id.relayout, "field 'mRelayout' and method 'onClick'");
    target.mRelayout = Utils.castView(view, R.id.relayout, "field 'mRelayout'", RelativeLayout.class);
    view22d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // Guards against a second unbind after the target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mSettingRecyclerView = null;
    target.mTitleRightFl = null;
    target.mTitleLogoutLl = null;
    target.mTitleLogoutTv = null;
    target.mRelayout = null;

    // The title view needs both listeners removed, since it received two.
    view22c9.setOnClickListener(null);
    view22c9.setOnLongClickListener(null);
    view22c9 = null;
    view22cf.setOnClickListener(null);
    view22cf = null;
    view22d2.setOnClickListener(null);
    view22d2 = null;
  }
}
