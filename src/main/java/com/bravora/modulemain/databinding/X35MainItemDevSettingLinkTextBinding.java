/*
 * Declares the binding type for the x35_main_item_dev_setting_link_text layout. It keeps the
 * layout's one text view and the bound X35SettingItem, and leaves setItem abstract. Every static
 * inflate and bind method ends in ViewDataBinding's inflateInternal or bind with that layout id,
 * using the default component when none is passed.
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

public abstract class X35MainItemDevSettingLinkTextBinding extends ViewDataBinding {

    // views
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView itemLinkTv;
    // variables
    @Bindable
    protected com.bravora.modulemain.pojo.X35SettingItem mItem;

    protected X35MainItemDevSettingLinkTextBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , @NonNull androidx.appcompat.widget.AppCompatTextView itemLinkTv
    ) {
        // The local field count is passed on to the base class to size its observable slots; here
        // the constructor only stores the text view.
        super(_bindingComponent, _root, _localFieldCount);
        this.itemLinkTv = itemLinkTv;
    }

    public com.bravora.modulemain.pojo.X35SettingItem getItem() {
        return mItem;
    }

    public abstract void setItem(@Nullable com.bravora.modulemain.pojo.X35SettingItem Item);

    //binding methods
    @NonNull
    public static X35MainItemDevSettingLinkTextBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
        // root is @NonNull here but @Nullable in the four-argument form; attachToRoot decides
        // whether the inflated view is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static X35MainItemDevSettingLinkTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<X35MainItemDevSettingLinkTextBinding>inflateInternal(inflater, R.layout.x35_main_item_dev_setting_link_text, root, attachToRoot, component);
    }
    @NonNull
    public static X35MainItemDevSettingLinkTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static X35MainItemDevSettingLinkTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes no parent and false, so the view is inflated without a parent's layout params and
        // is not attached.
        return ViewDataBinding.<X35MainItemDevSettingLinkTextBinding>inflateInternal(inflater, R.layout.x35_main_item_dev_setting_link_text, null, false, component);
    }
    public static X35MainItemDevSettingLinkTextBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static X35MainItemDevSettingLinkTextBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view already inflated from this layout; the layout id tells the base class which
        // binding to create.
        return (X35MainItemDevSettingLinkTextBinding)bind(component, view, R.layout.x35_main_item_dev_setting_link_text);
    }
}
