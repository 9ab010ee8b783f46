/*
 * Binds an AlertMessageListLandPopupWindow to the views inside a given root view, in the manner of
 * ButterKnife. The constructor looks up each view by resource id, stores it in a field of the
 * target, and gives clickable views a debouncing listener that forwards to the target's handler.
 * unbind undoes this by nulling the target's view fields and removing each listener, so it must
 * follow the constructor and may run only once.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class AlertMessageListLandPopupWindow_ViewBinding implements Unbinder {
  private AlertMessageListLandPopupWindow target;

  /**
   * These private fields keep the clickable views so unbind can detach their listeners, including
   * the binocular filter and back icons, which have no field on the target.
   */
  private View viewFilterIv;

  private View viewNextIv;

  private View viewPreviousIv;

  private View viewBinocularFilterIv;

  private View viewTitleBackIv;

  public AlertMessageListLandPopupWindow_ViewBinding(AlertMessageListLandPopupWindow target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has the
    // wrong type, so a layout lacking any of these ids stops binding here.
    target.mRecyclerViewLand = Utils.findRequiredViewAsType(source, R.id.msg_recyclerview_land, "field 'mRecyclerViewLand'", RecyclerView.class);
    // One lookup serves both the field and the click handler, and castView then checks that this
    // same view is an ImageView.
    view = Utils.findRequiredView(source, R.id.filter_iv, "field 'mFilterIv' and method 'onFilterClicked'");
    target.mFilterIv = Utils.castView(view, R.id.filter_iv, "field 'mFilterIv'", ImageView.class);
    viewFilterIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterClicked(p0);
      }
    });
    target.mDateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'mDateTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next_iv, "field 'mNextIv' and method 'onNextClicked'");
    target.mNextIv = Utils.castView(view, R.id.next_iv, "field 'mNextIv'", ImageView.class);
    viewNextIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked(p0);
      }
    });
    target.mNoMessageViewLand = Utils.findRequiredViewAsType(source, R.id.no_alert_message_land, "field 'mNoMessageViewLand'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.previous_iv, "field 'mPreviousIv' and method 'onPreviousClicked'");
    target.mPreviousIv = Utils.castView(view, R.id.previous_iv, "field 'mPreviousIv'", ImageView.class);
    viewPreviousIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviousClicked(p0);
      }
    });
    target.mMessageFilterLandRl = Utils.findRequiredViewAsType(source, R.id.message_filter_land_rl, "field 'mMessageFilterLandRl'", RelativeLayout.class);
    target.mTitleBinocularLandLl = Utils.findRequiredViewAsType(source, R.id.title_binocular_land_ll, "field 'mTitleBinocularLandLl'", LinearLayout.class);
    // Both this icon and filter_iv call onFilterClicked, so the handler receives whichever view
    // was tapped as its argument.
    view = Utils.findRequiredView(source, R.id.binocular_filter_iv, "method 'onFilterClicked'");
    viewBinocularFilterIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterClicked(p0);
      }
    });
    // The back icon only gets a listener, because the target has no field for it.
    view = Utils.findRequiredView(source, R.id.title_back_iv, "method 'onBackClicked'");
    viewTitleBackIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AlertMessageListLandPopupWindow target = this.target;
    // Because target was set to null by the first call, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewLand = null;
    target.mFilterIv = null;
    target.mDateTv = null;
    target.mNextIv = null;
    target.mNoMessageViewLand = null;
    target.mPreviousIv = null;
    target.mMessageFilterLandRl = null;
    target.mTitleBinocularLandLl = null;

    // Removing the listeners drops the anonymous classes' reference to target, so the views no
    // longer keep the popup window reachable.
    viewFilterIv.setOnClickListener(null);
    viewFilterIv = null;
    viewNextIv.setOnClickListener(null);
    viewNextIv = null;
    viewPreviousIv.setOnClickListener(null);
    viewPreviousIv = null;
    viewBinocularFilterIv.setOnClickListener(null);
    viewBinocularFilterIv = null;
    viewTitleBackIv.setOnClickListener(null);
    viewTitleBackIv = null;
  }
}
