/*
 * Binds the row's view once, in the constructor, so convert code can set variables on dataBinding
 * instead of finding views.
 */
package com.bravora.commonutils.adapter.quick;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Row holder of a data-binding layout: dataBinding is the row's binding.
 */
public class BaseDataBindingHolder<B extends ViewDataBinding> extends BaseViewHolder {

    public final B dataBinding;

    public BaseDataBindingHolder(@NonNull View view) {
        super(view);
        dataBinding = DataBindingUtil.bind(view);
    }
}
