/*
 * Gives typed access to the x35_main_item_dev_setting_text_copy row: a title, a right-hand text
 * and a copy button, plus one bound X35SettingItem. Callers get the binding from inflate or bind,
 * then pass the item through setItem. The Impl subclass turns the item into view text and display
 * state. getItem returns whatever was last stored, and that is null before any setItem call.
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
 * Settings row whose right text (an ID, an address) can be copied.
 */
public abstract class X35MainItemDevSettingTextCopyBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.TextView tvCopy;
    /**
     * Shows the item's right text. The copy click in the Impl subclass reads its current text.
     */
    @NonNull
    public final android.widget.TextView tvRightText;
    @NonNull
    public final android.widget.TextView tvTitle;
    // variables
    @Bindable
    protected com.bravora.modulemain.pojo.X35SettingItem mItem;

    /**
     * The subclass passes 1 as _localFieldCount, which leaves room for the item's observer
     * registration.
     */
    protected X35MainItemDevSettingTextCopyBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , android.widget.TextView tvCopy
        , android.widget.TextView tvRightText
        , android.widget.TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvCopy = tvCopy;
        this.tvRightText = tvRightText;
        this.tvTitle = tvTitle;
    }

    @Nullable
    public com.bravora.modulemain.pojo.X35SettingItem getItem() {
        return mItem;
    }

    /**
     * Implemented by the subclass, which stores the item, observes it and schedules a rebind. A
     * null item clears both texts on the next bind.
     */
    public abstract void setItem(@Nullable com.bravora.modulemain.pojo.X35SettingItem item);

    @NonNull
    public static X35MainItemDevSettingTextCopyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainItemDevSettingTextCopyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates by resource id. With attachToRoot true the row is added to root; otherwise root
        // only supplies layout parameters.
        return ViewDataBinding.<X35MainItemDevSettingTextCopyBinding>inflateInternal(inflater, R.layout.x35_main_item_dev_setting_text_copy, root, attachToRoot, component);
    }

    @NonNull
    public static X35MainItemDevSettingTextCopyBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the row has no layout parameters until it is placed.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainItemDevSettingTextCopyBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<X35MainItemDevSettingTextCopyBinding>inflateInternal(inflater, R.layout.x35_main_item_dev_setting_text_copy, null, false, component);
    }

    public static X35MainItemDevSettingTextCopyBinding bind(@NonNull View view) {
        // Wraps a tree already inflated from this layout, which must be given as its root.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static X35MainItemDevSettingTextCopyBinding bind(@NonNull View view, @Nullable Object component) {
        // The base bind chooses the binding class by this layout id, which makes the cast hold.
        return (X35MainItemDevSettingTextCopyBinding) bind(component, view, R.layout.x35_main_item_dev_setting_text_copy);
    }
}
