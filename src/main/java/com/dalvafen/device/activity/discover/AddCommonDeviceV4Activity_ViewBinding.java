/*
 * Looks up the views of the device-adding screen, stores them in the target activity's fields and
 * attaches click handlers to the not-found text and the input button; unbind undoes all of it. The
 * one-argument constructor searches the window's decor view, so the activity's layout must already
 * be set. Each lookup throws if its id is absent or the view has the wrong type. unbind may run
 * only once, because it clears target and a second call then throws.
 */
package com.dalvafen.device.activity.discover;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;
import com.bravora.commonutils.weight.JARecyclerView;

public class AddCommonDeviceV4Activity_ViewBinding implements Unbinder {
  private AddCommonDeviceV4Activity target;

  /**
   * Holds the not-found text view so unbind can remove its click listener.
   */
  private View view877a;

  /**
   * Holds the input button so unbind can remove its click listener.
   */
  private View view878a;

  /**
   * The decor view is the search root, so calling this before setContentView makes every required
   * lookup fail.
   */
  public AddCommonDeviceV4Activity_ViewBinding(AddCommonDeviceV4Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddCommonDeviceV4Activity_ViewBinding(final AddCommonDeviceV4Activity target,
      View source) {
    this.target = target;

    View view;
    target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
    target.mAddDeviceTv = Utils.findRequiredViewAsType(source, R.id.add_device_tv, "field 'mAddDeviceTv'", TextView.class);
    target.mLoadingIv = Utils.findRequiredViewAsType(source, R.id.loading_iv, "field 'mLoadingIv'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.scan_list_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mSearchIv = Utils.findRequiredViewAsType(source, R.id.search_iv, "field 'mSearchIv'", ImageView.class);
    target.mListLayout = Utils.findRequiredViewAsType(source, R.id.list_layout, "field 'mListLayout'", LinearLayout.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
    target.mErrorTipTv = Utils.findRequiredViewAsType(source, R.id.error_tip_tv, "field 'mErrorTipTv'", TextView.class);
    target.mSearchingTv = Utils.findRequiredViewAsType(source, R.id.searching_tv, "field 'mSearchingTv'", TextView.class);
    // The description names both the field and the click method, so a failed lookup reports every
    // binding that depends on this view.
    view = Utils.findRequiredView(source, R.id.question_not_found_tv, "field 'mNotFoundTv' and method 'onNotFoundClicked'");
    target.mNotFoundTv = Utils.castView(view, R.id.question_not_found_tv, "field 'mNotFoundTv'", TextView.class);
    view877a = view;
    // DebouncingOnClickListener suppresses a click that arrives right after another one before it
    // reaches doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotFoundClicked();
      }
    });
    target.mHandInputTv = Utils.findRequiredViewAsType(source, R.id.hand_input_tv, "field 'mHandInputTv'", TextView.class);
    target.mInputRv = Utils.findRequiredViewAsType(source, R.id.input_rv, "field 'mInputRv'", JARecyclerView.class);
    view = Utils.findRequiredView(source, R.id.input_btn, "field 'mInputBtn' and method 'onInputClicked'");
    target.mInputBtn = Utils.castView(view, R.id.input_btn, "field 'mInputBtn'", TextView.class);
    view878a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInputClicked();
      }
    });
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.root_ll, "field 'mRootLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is nulled, and a null target
    // marks the binding as already spent.
    AddCommonDeviceV4Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonTitleTv = null;
    target.mAddDeviceTv = null;
    target.mLoadingIv = null;
    target.mRecyclerView = null;
    target.mSearchIv = null;
    target.mListLayout = null;
    target.mErrorLayout = null;
    target.mErrorTipTv = null;
    target.mSearchingTv = null;
    target.mNotFoundTv = null;
    target.mHandInputTv = null;
    target.mInputRv = null;
    target.mInputBtn = null;
    target.mRootLl = null;

    // Removing the listeners drops the anonymous classes' reference to target, so the views no
    // longer keep the activity reachable.
    view877a.setOnClickListener(null);
    view877a = null;
    view878a.setOnClickListener(null);
    view878a = null;
  }
}
