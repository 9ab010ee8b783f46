/*
 * Binds the detection area and cordon settings layout to an X35DevSettingDetectCordonAreaVM. The
 * class holds final references to the layout's views and keeps the bound model in mVm. setVm is
 * left abstract, so the concrete subclass decides how a new model leads to a rebind. The static
 * inflate and bind factories all resolve to the same layout resource: they either inflate it fresh
 * or attach to a view that already holds it. The overloads without a component argument pass
 * DataBindingUtil's default component.
 */
package com.bravora.modulemain.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.app.jagles.view.JAGLSurfaceView;
import com.bravora.commonutils.weight.JAGridView;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.model.X35DevSettingDetectCordonAreaVM;

/**
 * Every view field is final and assigned once in the constructor, so the references stay fixed for
 * the life of the binding.
 */
public abstract class X35MainDevSettingDetectAreaCordonBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout contentViewFl;

    @NonNull
    public final RelativeLayout contentViewGuideRl;

    @NonNull
    public final AppCompatTextView cordonGuideTipIv;

    @NonNull
    public final JAGLSurfaceView displayView;

    @NonNull
    public final JAGridView gridView;

    @NonNull
    public final Group groupContent;

    @NonNull
    public final Group groupContent2;

    @NonNull
    public final AppCompatImageView guideIv;

    @NonNull
    public final AppCompatImageView ivArea;

    @NonNull
    public final AppCompatImageView ivAreaSelect;

    @NonNull
    public final AppCompatImageView ivCordon;

    @NonNull
    public final AppCompatImageView ivCordonSelect;

    /**
     * Switch whose checked state the subclass drives from the model's customEnabled value and
     * whose changes it reports back to the model.
     */
    @NonNull
    public final SwitchButton sbCustom;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final AppCompatTextView text1;

    @NonNull
    public final AppCompatTextView tvArea;

    @NonNull
    public final AppCompatTextView tvAreaDes;

    @NonNull
    public final AppCompatTextView tvClear;

    @NonNull
    public final AppCompatTextView tvCordon;

    @NonNull
    public final AppCompatTextView tvCordonDes;

    @NonNull
    public final AppCompatTextView tvSelectAll;

    /**
     * Plain view whose visibility the subclass sets to the same value as tvSelectAll.
     */
    @NonNull
    public final View view01;

    @Bindable
    protected X35DevSettingDetectCordonAreaVM mVm;

    /**
     * _localFieldCount tells the base class how many observable fields the subclass will register.
     * Each view argument is stored unchanged in the field of the same name.
     */
    protected X35MainDevSettingDetectAreaCordonBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FrameLayout contentViewFl, RelativeLayout contentViewGuideRl, AppCompatTextView cordonGuideTipIv,
        JAGLSurfaceView displayView, JAGridView gridView, Group groupContent, Group groupContent2,
        AppCompatImageView guideIv, AppCompatImageView ivArea, AppCompatImageView ivAreaSelect,
        AppCompatImageView ivCordon, AppCompatImageView ivCordonSelect, SwitchButton sbCustom,
        NestedScrollView scrollView, AppCompatTextView text1, AppCompatTextView tvArea,
        AppCompatTextView tvAreaDes, AppCompatTextView tvClear, AppCompatTextView tvCordon,
        AppCompatTextView tvCordonDes, AppCompatTextView tvSelectAll, View view01) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentViewFl = contentViewFl;
        this.contentViewGuideRl = contentViewGuideRl;
        this.cordonGuideTipIv = cordonGuideTipIv;
        this.displayView = displayView;
        this.gridView = gridView;
        this.groupContent = groupContent;
        this.groupContent2 = groupContent2;
        this.guideIv = guideIv;
        this.ivArea = ivArea;
        this.ivAreaSelect = ivAreaSelect;
        this.ivCordon = ivCordon;
        this.ivCordonSelect = ivCordonSelect;
        this.sbCustom = sbCustom;
        this.scrollView = scrollView;
        this.text1 = text1;
        this.tvArea = tvArea;
        this.tvAreaDes = tvAreaDes;
        this.tvClear = tvClear;
        this.tvCordon = tvCordon;
        this.tvCordonDes = tvCordonDes;
        this.tvSelectAll = tvSelectAll;
        this.view01 = view01;
    }

    /**
     * The implementation stores the model in mVm and schedules a rebind; getVm only returns the
     * stored reference.
     */
    public abstract void setVm(@Nullable X35DevSettingDetectCordonAreaVM vm);

    @Nullable
    public X35DevSettingDetectCordonAreaVM getVm() {
        return mVm;
    }

    @NonNull
    public static X35MainDevSettingDetectAreaCordonBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with the default binding component; when
        // attachToRoot is true the inflated layout is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainDevSettingDetectAreaCordonBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates this layout resource and returns the binding created for it,
        // typed as this class.
        return ViewDataBinding.<X35MainDevSettingDetectAreaCordonBinding>inflateInternal(inflater, R.layout.x35_main_dev_setting_detect_area_cordon, root, attachToRoot, component);
    }

    @NonNull
    public static X35MainDevSettingDetectAreaCordonBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so nothing is attached and the root's layout params are not
        // resolved against a container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainDevSettingDetectAreaCordonBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Passing a null root and false matches the no-parent overload above.
        return ViewDataBinding.<X35MainDevSettingDetectAreaCordonBinding>inflateInternal(inflater, R.layout.x35_main_dev_setting_detect_area_cordon, null, false, component);
    }

    public static X35MainDevSettingDetectAreaCordonBinding bind(@NonNull View view) {
        // Use this when the view already exists; it must come from this same layout resource.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static X35MainDevSettingDetectAreaCordonBinding bind(@NonNull View view, @Nullable Object component) {
        // The base bind looks up the binding for this view and layout id, and the cast assumes
        // that layout maps to this class.
        return (X35MainDevSettingDetectAreaCordonBinding)bind(component, view, R.layout.x35_main_dev_setting_detect_area_cordon);
    }
}
