/*
 * Gives typed access to the views of the dialog choice row and carries the row's Item variable.
 * Every creation path ends in the ViewDataBinding base with
 * R.layout.x35_main_item_dev_setting_dialog_select. The inflate overloads without a component, and
 * bind(View), pass DataBindingUtil's default component on to their deprecated twins. The view
 * fields are final and filled once by the constructor, so they stay the same views for the
 * binding's life. setItem is abstract, so a concrete subclass decides how an Item reaches those
 * views.
 */
package com.bravora.modulemain.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.R;

/**
 * One choice of the bottom check dialog: label, title, subtitle, check box, edit/delete icons, right text and arrow.
 */
public abstract class X35MainItemDevSettingDialogSelectBinding extends ViewDataBinding {

    // views
    @NonNull
    public final androidx.appcompat.widget.AppCompatCheckBox itemCheckbox;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivNextArrow;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivRightIconDelete;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivRightIconEdit;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivTitleRightIcon;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvLabel;
    @NonNull
    public final android.widget.TextView tvRight;
    @NonNull
    public final android.widget.TextView tvSubtitle;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvTitle;
    // variables
    @Bindable
    protected com.bravora.modulemain.x350.model.X35BottomCheckDialogModel.Item mItem;

    /**
     * The views arrive in the same order as the fields declared above. _localFieldCount tells the
     * base how many observable slots to keep for this binding.
     */
    protected X35MainItemDevSettingDialogSelectBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatCheckBox itemCheckbox
        , androidx.appcompat.widget.AppCompatImageView ivNextArrow
        , androidx.appcompat.widget.AppCompatImageView ivRightIconDelete
        , androidx.appcompat.widget.AppCompatImageView ivRightIconEdit
        , androidx.appcompat.widget.AppCompatImageView ivTitleRightIcon
        , androidx.appcompat.widget.AppCompatTextView tvLabel
        , android.widget.TextView tvRight
        , android.widget.TextView tvSubtitle
        , androidx.appcompat.widget.AppCompatTextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemCheckbox = itemCheckbox;
        this.ivNextArrow = ivNextArrow;
        this.ivRightIconDelete = ivRightIconDelete;
        this.ivRightIconEdit = ivRightIconEdit;
        this.ivTitleRightIcon = ivTitleRightIcon;
        this.tvLabel = tvLabel;
        this.tvRight = tvRight;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    /**
     * Returns whatever was last stored in mItem and triggers no rebind. It is null until an Item
     * is set, and null again after setItem(null).
     */
    @Nullable
    public com.bravora.modulemain.x350.model.X35BottomCheckDialogModel.Item getItem() {
        return mItem;
    }

    /**
     * Abstract, so every concrete binding must implement it. The protected mItem is the field it
     * can fill for getItem to return.
     */
    public abstract void setItem(@Nullable com.bravora.modulemain.x350.model.X35BottomCheckDialogModel.Item item);

    /**
     * root gives the inflated row its layout parameters. It also becomes the row's parent, but
     * only when attachToRoot is true.
     */
    @NonNull
    public static X35MainItemDevSettingDialogSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainItemDevSettingDialogSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The generic argument fixes the return type of the base call, so no cast is needed here,
        // unlike bind below.
        return ViewDataBinding.<X35MainItemDevSettingDialogSelectBinding>inflateInternal(inflater, R.layout.x35_main_item_dev_setting_dialog_select, root, attachToRoot, component);
    }

    /**
     * Same as inflating with a null root and attachToRoot false, so the row has no parent layout
     * parameters until it is added somewhere.
     */
    @NonNull
    public static X35MainItemDevSettingDialogSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainItemDevSettingDialogSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<X35MainItemDevSettingDialogSelectBinding>inflateInternal(inflater, R.layout.x35_main_item_dev_setting_dialog_select, null, false, component);
    }

    /**
     * Binds a view already inflated from this layout instead of inflating a new one. The default
     * component is used.
     */
    public static X35MainItemDevSettingDialogSelectBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static X35MainItemDevSettingDialogSelectBinding bind(@NonNull View view, @Nullable Object component) {
        // The base call returns the general binding type, so the result is cast to this class.
        return (X35MainItemDevSettingDialogSelectBinding) bind(component, view, R.layout.x35_main_item_dev_setting_dialog_select);
    }
}
