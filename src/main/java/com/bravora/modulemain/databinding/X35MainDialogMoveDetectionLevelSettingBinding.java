/*
 * Declares the view and variable holders for the move-detection level dialog layout. Seven public
 * views are handed in by a subclass constructor, and five protected bindable fields hold the
 * description text, image, level and two listeners. Getters return the stored fields, while each
 * setter is abstract, so a concrete subclass decides how a change is flagged and applied. The
 * static inflate and bind factories resolve the same layout resource and return the binding typed
 * as this class. They either inflate the layout or attach to a view that is already inflated.
 */
package com.bravora.modulemain.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class X35MainDialogMoveDetectionLevelSettingBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
  public final androidx.appcompat.widget.AppCompatTextView closeTv;
    @NonNull
  public final androidx.appcompat.widget.AppCompatTextView distanceCenterTv;
    @NonNull
  public final androidx.appcompat.widget.AppCompatTextView distanceHighTv;
    @NonNull
  public final androidx.appcompat.widget.AppCompatTextView distanceLowTv;
    @NonNull
  public final androidx.appcompat.widget.AppCompatImageView imageView;
    @NonNull
  public final androidx.appcompat.widget.AppCompatSeekBar seekBar;
    @NonNull
  public final androidx.appcompat.widget.AppCompatTextView titleTv;
  /**
   * These fields are only read by the getters here. A subclass setter must store the value and
   * also schedule a rebind, or the views keep their old state.
   */
  @Bindable
  protected String mDesText;
  @Bindable
  protected int mImage;
  @Bindable
  protected int mLevel;
  @Bindable
  protected android.view.View.OnClickListener mOnClickCancel;
  @Bindable
  protected androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch mOnStopTrackingTouch;

  protected X35MainDialogMoveDetectionLevelSettingBinding(Object _bindingComponent, View _root, int _localFieldCount
      , androidx.appcompat.widget.AppCompatTextView closeTv
      , androidx.appcompat.widget.AppCompatTextView distanceCenterTv
      , androidx.appcompat.widget.AppCompatTextView distanceHighTv
      , androidx.appcompat.widget.AppCompatTextView distanceLowTv
      , androidx.appcompat.widget.AppCompatImageView imageView
      , androidx.appcompat.widget.AppCompatSeekBar seekBar
      , androidx.appcompat.widget.AppCompatTextView titleTv
  ) {
    // _localFieldCount goes to the base class unchanged. The views arrive already located in the
    // inflated layout and are stored once as final fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.closeTv = closeTv;
    this.distanceCenterTv = distanceCenterTv;
    this.distanceHighTv = distanceHighTv;
    this.distanceLowTv = distanceLowTv;
    this.imageView = imageView;
    this.seekBar = seekBar;
    this.titleTv = titleTv;
  }

  public int getLevel() {
    return mLevel;
  }
  /**
   * Abstract, as are all five setters, so assigning mLevel directly would skip the subclass's
   * change tracking.
   */
  public abstract void setLevel(int level);

  public int getImage() {
    return mImage;
  }
  public abstract void setImage(int image);

  public String getDesText() {
    return mDesText;
  }
  public abstract void setDesText(@Nullable String desText);

  public android.view.View.OnClickListener getOnClickCancel() {
    return mOnClickCancel;
  }
  public abstract void setOnClickCancel(@Nullable android.view.View.OnClickListener onClickCancel);

  public androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch getOnStopTrackingTouch() {
    return mOnStopTrackingTouch;
  }
  public abstract void setOnStopTrackingTouch(@Nullable androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch onStopTrackingTouch);

  @NonNull
  public static X35MainDialogMoveDetectionLevelSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent. With attachToRoot false, root only supplies layout
    // parameters and the new hierarchy is not added to it.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static X35MainDialogMoveDetectionLevelSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the dialog layout resource and creates its binding in one step; the generic call
    // returns it as this type.
    return androidx.databinding.ViewDataBinding.<X35MainDialogMoveDetectionLevelSettingBinding>inflateInternal(inflater, com.bravora.modulemain.R.layout.x35_main_dialog_move_detection_level_setting, root, attachToRoot, component);
  }
  @NonNull
  public static X35MainDialogMoveDetectionLevelSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root view gets no layout parameters from a container.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static X35MainDialogMoveDetectionLevelSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<X35MainDialogMoveDetectionLevelSettingBinding>inflateInternal(inflater, com.bravora.modulemain.R.layout.x35_main_dialog_move_detection_level_setting, null, false, component);
  }
  public static X35MainDialogMoveDetectionLevelSettingBinding bind(@NonNull View view) {
    // Attaches a binding to a view that was inflated from this layout elsewhere, using the default
    // component.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static X35MainDialogMoveDetectionLevelSettingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id lets the base class pick the binding for the view, and the result is cast to
    // this type.
    return (X35MainDialogMoveDetectionLevelSettingBinding)bind(component, view, com.bravora.modulemain.R.layout.x35_main_dialog_move_detection_level_setting);
  }
}
