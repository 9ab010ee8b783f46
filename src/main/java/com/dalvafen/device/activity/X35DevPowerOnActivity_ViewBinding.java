/*
 * Wires the power-on guide's views into X35DevPowerOnActivity and routes their clicks to its
 * handlers. The constructor looks up each view under the given root and stores it in the
 * activity's field. For clickable views it also keeps the view here, so unbind can take the
 * listener off again. Every listener is a ButterKnife DebouncingOnClickListener, so a quick double
 * tap reaches the handler once. unbind must run at most once, and it clears both the activity's
 * fields and this object's references.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

/**
 * Binds the power-on guide's views; back, more ways, the question link, the check row and Next click through.
 */
public class X35DevPowerOnActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind call is detected.
   */
  private X35DevPowerOnActivity target;
  /**
   * Views that got a click listener, kept only so unbind can remove it. The back view has no
   * activity field and lives only here.
   */
  private View viewSrcDeviceMoreMethodTv;
  private View viewSrcAdddeviceQuestionTv;
  private View viewSrcAdddeviceSelectLl;
  private View viewSrcCloudSdkCancelTv;
  private View viewSrcCommonBackIv;

  public X35DevPowerOnActivity_ViewBinding(X35DevPowerOnActivity target) {
    // With only the activity given, the window's decor view is the root searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  public X35DevPowerOnActivity_ViewBinding(final X35DevPowerOnActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and its typed forms throw when the id is missing from the layout. The
    // quoted text names the field or method in that error.
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.src_adddevice_describe_tv, "field 'mContentTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.src_device_more_method_tv, "field 'mMoreMethodTv' and method 'onClickMoreMethod'");
    // castView checks the view already found against the field's type and fails with the same kind
    // of message when it does not match.
    target.mMoreMethodTv = Utils.castView(view, R.id.src_device_more_method_tv, "field 'mMoreMethodTv'", TextView.class);
    viewSrcDeviceMoreMethodTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMoreMethod(p0);
      }
    });
    target.mConsumerTv = Utils.findRequiredViewAsType(source, R.id.src_adddevice_consumer_tv, "field 'mConsumerTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.src_adddevice_question_tv, "field 'mQuestionTv' and method 'onClickQuestion'");
    target.mQuestionTv = Utils.castView(view, R.id.src_adddevice_question_tv, "field 'mQuestionTv'", TextView.class);
    viewSrcAdddeviceQuestionTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickQuestion(p0);
      }
    });
    target.mDeviceIv = Utils.findRequiredViewAsType(source, R.id.src_adddevice_device_iv, "field 'mDeviceIv'", ImageView.class);
    target.mSelectIv = Utils.findRequiredViewAsType(source, R.id.src_adddevice_select_iv, "field 'mSelectIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.src_adddevice_select_ll, "field 'mSelectLl' and method 'onClickSelect'");
    target.mSelectLl = Utils.castView(view, R.id.src_adddevice_select_ll, "field 'mSelectLl'", LinearLayout.class);
    viewSrcAdddeviceSelectLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelect(p0);
      }
    });
    target.mSelectTv = Utils.findRequiredViewAsType(source, R.id.src_adddevice_select_tv, "field 'mSelectTv'", TextView.class);
    target.mIdTv = Utils.findRequiredViewAsType(source, R.id.src_adddevice_id_tv, "field 'mIdTv'", TextView.class);
    // The Next field and onClickNext are bound to the view with id src_cloud_sdk_cancel_tv.
    view = Utils.findRequiredView(source, R.id.src_cloud_sdk_cancel_tv, "field 'mNextTv' and method 'onClickNext'");
    target.mNextTv = Utils.castView(view, R.id.src_cloud_sdk_cancel_tv, "field 'mNextTv'", TextView.class);
    viewSrcCloudSdkCancelTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext(p0);
      }
    });
    target.mFlashLightTv = Utils.findRequiredViewAsType(source, R.id.src_adddevice_flash_light_tv, "field 'mFlashLightTv'", TextView.class);
    // The back image only has a handler, so the view is kept here and nowhere on the activity.
    view = Utils.findRequiredView(source, R.id.src_common_back_iv, "method 'onClickCancel'");
    viewSrcCommonBackIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel(p0);
      }
    });
  }

  @Override
  public void unbind() {
    X35DevPowerOnActivity target = this.target;
    // A second unbind call stops here, before the listener fields below are read after they were
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's hold on the views, so code that runs after unbind
    // sees null instead of a detached view.
    target.mContentTv = null;
    target.mMoreMethodTv = null;
    target.mConsumerTv = null;
    target.mQuestionTv = null;
    target.mDeviceIv = null;
    target.mSelectIv = null;
    target.mSelectLl = null;
    target.mSelectTv = null;
    target.mIdTv = null;
    target.mNextTv = null;
    target.mFlashLightTv = null;

    // Taking the listeners off stops the views from calling into the activity after unbind.
    viewSrcDeviceMoreMethodTv.setOnClickListener(null);
    viewSrcDeviceMoreMethodTv = null;
    viewSrcAdddeviceQuestionTv.setOnClickListener(null);
    viewSrcAdddeviceQuestionTv = null;
    viewSrcAdddeviceSelectLl.setOnClickListener(null);
    viewSrcAdddeviceSelectLl = null;
    viewSrcCloudSdkCancelTv.setOnClickListener(null);
    viewSrcCloudSdkCancelTv = null;
    viewSrcCommonBackIv.setOnClickListener(null);
    viewSrcCommonBackIv = null;
  }
}
