/*
 * Declares the binding for the image-and-title settings row. It holds final references to eight
 * views of layout x35_main_item_device_setting_img_title_item plus the bound X35SettingItem, and
 * offers static inflate and bind factories. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() on to the ones that take it. setItem and the view updates
 * are left to the subclass.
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
import com.bravora.commonutils.weight.ScrollTextView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.X35SettingItem;

public abstract class X35MainItemDeviceSettingImgTitleItemBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.Barrier barrierRightImage;
  @NonNull
  public final AppCompatImageView imTitle;
  @NonNull
  public final AppCompatImageView ivNextArrow;
  @NonNull
  public final AppCompatImageView ivRightIcon;
  @NonNull
  public final Space spaceRightImage;
  @NonNull
  public final AppCompatTextView tvDec;
  @NonNull
  public final AdjustTextView tvRightText;
  @NonNull
  public final ScrollTextView tvTitle;
  /**
   * Set by the subclass's setItem and returned by getItem; it is null until an item is bound.
   */
  @Bindable
  protected X35SettingItem mItem;

  /**
   * _localFieldCount is the number of observed-object slots the base class reserves for change
   * listeners.
   */
  protected X35MainItemDeviceSettingImgTitleItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier barrierRightImage, AppCompatImageView imTitle,
      AppCompatImageView ivNextArrow, AppCompatImageView ivRightIcon, Space spaceRightImage,
      AppCompatTextView tvDec, AdjustTextView tvRightText, ScrollTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrierRightImage = barrierRightImage;
    this.imTitle = imTitle;
    this.ivNextArrow = ivNextArrow;
    this.ivRightIcon = ivRightIcon;
    this.spaceRightImage = spaceRightImage;
    this.tvDec = tvDec;
    this.tvRightText = tvRightText;
    this.tvTitle = tvTitle;
  }

  public abstract void setItem(@Nullable X35SettingItem item);

  @Nullable
  public X35SettingItem getItem() {
    return mItem;
  }

  /**
   * root supplies layout params for the inflated views; when attachToRoot is true they are also
   * added to root.
   */
  @NonNull
  public static X35MainItemDeviceSettingImgTitleItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static X35MainItemDeviceSettingImgTitleItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<X35MainItemDeviceSettingImgTitleItemBinding>inflateInternal(inflater, R.layout.x35_main_item_device_setting_img_title_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent (root null, attachToRoot false), so the returned views are detached.
   */
  @NonNull
  public static X35MainItemDeviceSettingImgTitleItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static X35MainItemDeviceSettingImgTitleItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<X35MainItemDeviceSettingImgTitleItemBinding>inflateInternal(inflater, R.layout.x35_main_item_device_setting_img_title_item, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  public static X35MainItemDeviceSettingImgTitleItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static X35MainItemDeviceSettingImgTitleItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the component which binding to build for the view.
    return (X35MainItemDeviceSettingImgTitleItemBinding)bind(component, view, R.layout.x35_main_item_device_setting_img_title_item);
  }
}
