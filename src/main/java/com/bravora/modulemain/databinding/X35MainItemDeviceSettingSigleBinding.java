/*
 * Declares the binding for one settings-row layout: public final references to the row's views,
 * the bindable X35SettingItem the row displays, and static factories. The inflate overloads
 * inflate R.layout.x35_main_item_device_setting_sigle and the bind overloads wrap an already
 * inflated view of that layout. All of them go through ViewDataBinding, which returns the concrete
 * subclass that implements setItem and copies item values into these views.
 */
package com.bravora.modulemain.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravora.commonutils.weight.AdjustTextView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.X35SettingItem;

/**
 * Views are typed by their layout tags, so Barrier and Space are layout helpers here, and
 * AdjustTextView holds the right-hand text.
 */
public abstract class X35MainItemDeviceSettingSigleBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrierRightImage;

  @NonNull
  public final AppCompatImageView ivBottomRightIcon;

  @NonNull
  public final AppCompatImageView ivNextArrow;

  @NonNull
  public final AppCompatImageView ivRightIcon;

  @NonNull
  public final AppCompatImageView ivRightIconMax;

  @NonNull
  public final AppCompatImageView ivTopRightIcon;

  @NonNull
  public final Space spaceRightImage;

  @NonNull
  public final AdjustTextView tvRightText;

  @NonNull
  public final AppCompatTextView tvSubtitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvTitleSubLine;

  /**
   * The row's data source, null until setItem runs; subclasses write it and getItem only reads it
   * back.
   */
  @Bindable
  protected X35SettingItem mItem;

  /**
   * Called only by the concrete subclass with views already located in the inflated layout;
   * _localFieldCount is how many observable objects the binding watches.
   */
  protected X35MainItemDeviceSettingSigleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier barrierRightImage, AppCompatImageView ivBottomRightIcon,
      AppCompatImageView ivNextArrow, AppCompatImageView ivRightIcon,
      AppCompatImageView ivRightIconMax, AppCompatImageView ivTopRightIcon,
      Space spaceRightImage, AdjustTextView tvRightText, AppCompatTextView tvSubtitle,
      AppCompatTextView tvTitle, AppCompatTextView tvTitleSubLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrierRightImage = barrierRightImage;
    this.ivBottomRightIcon = ivBottomRightIcon;
    this.ivNextArrow = ivNextArrow;
    this.ivRightIcon = ivRightIcon;
    this.ivRightIconMax = ivRightIconMax;
    this.ivTopRightIcon = ivTopRightIcon;
    this.spaceRightImage = spaceRightImage;
    this.tvRightText = tvRightText;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.tvTitleSubLine = tvTitleSubLine;
  }

  /**
   * Implemented by the concrete binding, which also registers the item for change callbacks and
   * schedules a rebind.
   */
  public abstract void setItem(@Nullable X35SettingItem item);

  @Nullable
  public X35SettingItem getItem() {
    return mItem;
  }

  @NonNull
  public static X35MainItemDeviceSettingSigleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default DataBindingComponent, which is null unless one was installed
    // through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static X35MainItemDeviceSettingSigleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout params and the returned binding's root
    // view is not added to it.
    return ViewDataBinding.<X35MainItemDeviceSettingSigleBinding>inflateInternal(inflater, R.layout.x35_main_item_device_setting_sigle, root, attachToRoot, component);
  }

  @NonNull
  public static X35MainItemDeviceSettingSigleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static X35MainItemDeviceSettingSigleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view gets no layout params until a caller adds it to a
    // container.
    return ViewDataBinding.<X35MainItemDeviceSettingSigleBinding>inflateInternal(inflater, R.layout.x35_main_item_device_setting_sigle, null, false, component);
  }

  public static X35MainItemDeviceSettingSigleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static X35MainItemDeviceSettingSigleBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of this exact layout; bind checks the layout id and returns the
    // existing binding if one is already tagged on the view.
    return (X35MainItemDeviceSettingSigleBinding)bind(component, view, R.layout.x35_main_item_device_setting_sigle);
  }
}
