/*
 * Looks up the share page's views by id, stores them in the activity's fields and routes clicks:
 * save_fl2 to onClickSave, save_fl to clickSave, and the title back area to onClickBack. Each
 * click passes through a debouncing listener, which drops a second click that arrives right after
 * the first. The clickable views are also kept in fields of this class so that unbind can detach
 * their listeners.
 */
package com.bravora.modulemain.activity.share;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

/**
 * Binds DeviceShareActivity's rows list, its two save buttons (one per style) and the back
 * button. unbind may run once; after it the activity's bound fields are null.
 */
public class DeviceShareActivity_ViewBinding implements Unbinder {
  private DeviceShareActivity target;

  private View viewSaveFl2;

  private View viewSaveFl;

  private View viewBackFl;

  /**
   * Without a given root, ids are searched in the whole window's decor view, so this must run
   * after the activity's content view is set.
   */
  public DeviceShareActivity_ViewBinding(DeviceShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceShareActivity_ViewBinding(final DeviceShareActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when an id is missing or the view has another type, so a layout
    // change shows up here, at bind time.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", JARecyclerView.class);
    view = Utils.findRequiredView(source, R.id.save_fl2, "field 'mSaveFl2' and method 'onClickSave'");
    target.mSaveFl2 = Utils.castView(view, R.id.save_fl2, "field 'mSaveFl2'", FrameLayout.class);
    viewSaveFl2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave(p0);
      }
    });
    target.mSaveIv = Utils.findRequiredViewAsType(source, R.id.save_iv, "field 'mSaveIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.save_fl, "field 'mSaveFl' and method 'clickSave'");
    target.mSaveFl = Utils.castView(view, R.id.save_fl, "field 'mSaveFl'", FrameLayout.class);
    viewSaveFl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave(p0);
      }
    });
    target.mSaveTv = Utils.findRequiredViewAsType(source, R.id.save_tv, "field 'mSaveTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_title_back_fl, "method 'onClickBack'");
    viewBackFl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSaveFl2 = null;
    target.mSaveIv = null;
    target.mSaveFl = null;
    target.mSaveTv = null;

    // Listeners are removed so the views no longer hold the activity through the anonymous click
    // classes.
    viewSaveFl2.setOnClickListener(null);
    viewSaveFl2 = null;
    viewSaveFl.setOnClickListener(null);
    viewSaveFl = null;
    viewBackFl.setOnClickListener(null);
    viewBackFl = null;
  }
}
