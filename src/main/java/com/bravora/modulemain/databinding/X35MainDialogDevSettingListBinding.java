/*
 * Declares the typed view holder for layout x35_main_dialog_dev_setting_list. It holds final
 * references to the list, the four text views and one bindable model. Callers get an instance from
 * inflate, or from bind when the view is already inflated. Both paths go through ViewDataBinding
 * with this layout's id, and it builds the concrete binding, which fills these fields through the
 * protected constructor. setModel is abstract, so copying the model into the views is the concrete
 * subclass's job.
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
 * Bottom sheet of a list of choices: title, description, the list, left and right buttons.
 */
public abstract class X35MainDialogDevSettingListBinding extends ViewDataBinding {

    // views
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvList;
    @NonNull
    public final android.widget.TextView tvDescription;
    @NonNull
    public final android.widget.TextView tvLeft;
    @NonNull
    public final android.widget.TextView tvRight;
    @NonNull
    public final android.widget.TextView tvTitle;
    // variables
    @Bindable
    protected com.bravora.modulemain.x350.model.X35BottomCheckDialogModel mModel;

    /**
     * Only a subclass calls this. It passes the views it mapped from the inflated tree, in this
     * parameter order, and _localFieldCount, the number of observable objects it will watch.
     */
    protected X35MainDialogDevSettingListBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView rvList
        , android.widget.TextView tvDescription
        , android.widget.TextView tvLeft
        , android.widget.TextView tvRight
        , android.widget.TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvList = rvList;
        this.tvDescription = tvDescription;
        this.tvLeft = tvLeft;
        this.tvRight = tvRight;
        this.tvTitle = tvTitle;
    }

    /**
     * Returns the model last given to setModel, or null if none has been given.
     */
    @Nullable
    public com.bravora.modulemain.x350.model.X35BottomCheckDialogModel getModel() {
        return mModel;
    }

    public abstract void setModel(@Nullable com.bravora.modulemain.x350.model.X35BottomCheckDialogModel model);

    /**
     * Uses the default binding component. root supplies the parent for layout params, and when
     * attachToRoot is true the inflated tree is added to it at once.
     */
    @NonNull
    public static X35MainDialogDevSettingListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainDialogDevSettingListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<X35MainDialogDevSettingListBinding>inflateInternal(inflater, R.layout.x35_main_dialog_dev_setting_list, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and never attaches, so the caller must add getRoot() to a parent
     * itself.
     */
    @NonNull
    public static X35MainDialogDevSettingListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainDialogDevSettingListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<X35MainDialogDevSettingListBinding>inflateInternal(inflater, R.layout.x35_main_dialog_dev_setting_list, null, false, component);
    }

    /**
     * The view must be the root of a tree inflated from x35_main_dialog_dev_setting_list.
     */
    public static X35MainDialogDevSettingListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static X35MainDialogDevSettingListBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds because the layout id decides which binding class the shared bind
        // returns.
        return (X35MainDialogDevSettingListBinding) bind(component, view, R.layout.x35_main_dialog_dev_setting_list);
    }
}
