/*
 * Abstract binding base for the x35_main_activity_common_guide layout. inflate builds the view
 * tree through ViewDataBinding.inflateInternal with the default binding component, and bind wraps
 * a view of that layout that is already inflated. Both return the concrete binding, whose
 * constructor reaches this one with the component, the root view and the local field count.
 */
package com.dalvafen.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalvafen.device.R;

/**
 * Binding of x35_main_activity_common_guide: its views with ids, no variables.
 */
public abstract class X35MainActivityCommonGuideBinding extends ViewDataBinding {

    protected X35MainActivityCommonGuideBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static X35MainActivityCommonGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<X35MainActivityCommonGuideBinding>inflateInternal(inflater, R.layout.x35_main_activity_common_guide, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static X35MainActivityCommonGuideBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds a detached tree with no parent, so the caller must add the root to a container
        // itself.
        return inflate(inflater, null, false);
    }

    public static X35MainActivityCommonGuideBinding bind(@NonNull View view) {
        return (X35MainActivityCommonGuideBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.x35_main_activity_common_guide);
    }
}
