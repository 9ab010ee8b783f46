/*
 * Declares the view and variable holders for the storage space detail dialog layout. The views are
 * a right icon, a circular percent view, a status row and its text, the total space text, a cancel
 * view and a description tip, all supplied by a subclass constructor. One bindable variable holds
 * an X35DevSettingStorageVM model. Its getter returns the stored field, and its setter is
 * abstract, leaving change tracking and view updates to the concrete subclass. The static
 * factories inflate this layout or bind an already inflated view and return the binding typed as
 * this class.
 */
package com.bravora.modulemain.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class X35MainDialogSpaceDetailBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivRightIcon;
    @NonNull
  public final com.bravora.commonutils.weight.CirclePercentView processCpv;
    @NonNull
  public final android.widget.LinearLayout statusLl;
    @NonNull
  public final androidx.appcompat.widget.AppCompatTextView statusTv;
    @NonNull
  public final androidx.appcompat.widget.AppCompatTextView totalSpaceTv;
    @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvCancel;
    @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvDescriptionTip;
  /**
   * Protected and bindable, so a subclass setter can store the model and schedule a rebind;
   * setModel accepts null.
   */
  @Bindable
  protected com.bravora.modulemain.x350.model.X35DevSettingStorageVM mModel;

  protected X35MainDialogSpaceDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
      , androidx.appcompat.widget.AppCompatImageView ivRightIcon
      , com.bravora.commonutils.weight.CirclePercentView processCpv
      , android.widget.LinearLayout statusLl
      , androidx.appcompat.widget.AppCompatTextView statusTv
      , androidx.appcompat.widget.AppCompatTextView totalSpaceTv
      , androidx.appcompat.widget.AppCompatTextView tvCancel
      , androidx.appcompat.widget.AppCompatTextView tvDescriptionTip
  ) {
    // The views are passed in already located in the layout and kept in final public fields, so
    // callers reach them without lookups.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivRightIcon = ivRightIcon;
    this.processCpv = processCpv;
    this.statusLl = statusLl;
    this.statusTv = statusTv;
    this.totalSpaceTv = totalSpaceTv;
    this.tvCancel = tvCancel;
    this.tvDescriptionTip = tvDescriptionTip;
  }

  public com.bravora.modulemain.x350.model.X35DevSettingStorageVM getModel() {
    return mModel;
  }
  /**
   * Abstract, so assigning mModel directly would bypass whatever change tracking the subclass
   * performs.
   */
  public abstract void setModel(@Nullable com.bravora.modulemain.x350.model.X35DevSettingStorageVM model);

  @NonNull
  public static X35MainDialogSpaceDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default DataBindingComponent; attachToRoot decides whether the inflated
    // hierarchy is added to root.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static X35MainDialogSpaceDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<X35MainDialogSpaceDetailBinding>inflateInternal(inflater, com.bravora.modulemain.R.layout.x35_main_dialog_space_detail, root, attachToRoot, component);
  }
  @NonNull
  public static X35MainDialogSpaceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root view gets no container layout
    // parameters.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static X35MainDialogSpaceDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<X35MainDialogSpaceDetailBinding>inflateInternal(inflater, com.bravora.modulemain.R.layout.x35_main_dialog_space_detail, null, false, component);
  }
  public static X35MainDialogSpaceDetailBinding bind(@NonNull View view) {
    // For a view already inflated from this layout; the layout id lets the base class create the
    // matching binding, cast to this type.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static X35MainDialogSpaceDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (X35MainDialogSpaceDetailBinding)bind(component, view, com.bravora.modulemain.R.layout.x35_main_dialog_space_detail);
  }
}
