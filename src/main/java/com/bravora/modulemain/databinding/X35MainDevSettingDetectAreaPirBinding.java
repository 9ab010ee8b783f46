/*
 * Typed access to the x35_main_dev_setting_detect_area_pir layout, exposing a FrameLayout
 * container, a JAGLSurfaceView and two AppCompatImageViews as public final fields. The constructor
 * only stores the views that a subclass has already cast from the mapped tree. Inflate overloads
 * build a new tree and bind overloads wrap an inflated one. Both go through ViewDataBinding with
 * this layout's id and, unless one is given, DataBindingUtil's default component. With no bindable
 * variables, callers set these views directly.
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
 * PIR detection-area page: live picture, its thumbnail and the mask drawn over it.
 */
public abstract class X35MainDevSettingDetectAreaPirBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.FrameLayout displayContainer;
    @NonNull
    public final com.app.jagles.view.JAGLSurfaceView displayView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView maskView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView thumbIv;

    protected X35MainDevSettingDetectAreaPirBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , android.widget.FrameLayout displayContainer
        , com.app.jagles.view.JAGLSurfaceView displayView
        , androidx.appcompat.widget.AppCompatImageView maskView
        , androidx.appcompat.widget.AppCompatImageView thumbIv
    ) {
        // The views are stored after super so the base is set up first; each field is final and
        // fixed for the binding's life.
        super(_bindingComponent, _root, _localFieldCount);
        this.displayContainer = displayContainer;
        this.displayView = displayView;
        this.maskView = maskView;
        this.thumbIv = thumbIv;
    }

    @NonNull
    public static X35MainDevSettingDetectAreaPirBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainDevSettingDetectAreaPirBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root still supplies the layout parameters for the new tree but
        // does not receive it as a child.
        return ViewDataBinding.<X35MainDevSettingDetectAreaPirBinding>inflateInternal(inflater, R.layout.x35_main_dev_setting_detect_area_pir, root, attachToRoot, component);
    }

    @NonNull
    public static X35MainDevSettingDetectAreaPirBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainDevSettingDetectAreaPirBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<X35MainDevSettingDetectAreaPirBinding>inflateInternal(inflater, R.layout.x35_main_dev_setting_detect_area_pir, null, false, component);
    }

    public static X35MainDevSettingDetectAreaPirBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static X35MainDevSettingDetectAreaPirBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes view is the root of this layout, since ViewDataBinding.bind picks the
        // binding by the layout id.
        return (X35MainDevSettingDetectAreaPirBinding) bind(component, view, R.layout.x35_main_dev_setting_detect_area_pir);
    }
}
