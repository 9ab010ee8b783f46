/*
 * Inflates the list layout and one adapter lazily in binding(), which every entry point calls
 * first. As a result the constructor, the base's createDialogView and all the setters share one
 * view tree. setData binds the model to the layout and its listData to the adapter; callers read
 * the choice back through getData and the adapter's item listener.
 */
package com.bravora.modulemain.x350.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bravora.commonutils.adapter.quick.BaseDataBindingHolder;
import com.bravora.commonutils.adapter.quick.BaseQuickAdapter;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainDialogDevSettingListBinding;
import com.bravora.modulemain.databinding.X35MainItemDevSettingDialogSelectBinding;
import com.bravora.modulemain.x350.model.X35BottomCheckDialogModel;

/**
 * Bottom sheet listing the choices of an X35BottomCheckDialogModel, with its title, description
 * and buttons. Taps on a row go to the listener set on getAdapter(); the left button to
 * setOnLeftButtonOnClickListener; the right button, unless the model hides it, closes the sheet.
 */
public class X35DevSettingBottomCheckboxDialog extends X35BottomSheetDialog {

    /**
     * These fields have no initializers, so if the super constructor calls createDialogView, the
     * binding stored then is not reset afterwards. Adding "= null" here would discard that view.
     */
    private X35MainDialogDevSettingListBinding mBinding;
    private BaseQuickAdapter<X35BottomCheckDialogModel.Item, BaseDataBindingHolder<X35MainItemDevSettingDialogSelectBinding>> mAdapter;
    private X35BottomCheckDialogModel mData;

    public X35DevSettingBottomCheckboxDialog(@NonNull Context context) {
        super(context);
        binding();
    }

    /**
     * The content is made on first use, whether the base asks for it while constructing or later.
     */
    private X35MainDialogDevSettingListBinding binding() {
        if (mBinding != null) {
            return mBinding;
        }
        Context context = getContext();
        mBinding = X35MainDialogDevSettingListBinding.inflate(LayoutInflater.from(context));
        // The adapter starts with a null list and stays empty until setData fills it.
        mAdapter = new BaseQuickAdapter<X35BottomCheckDialogModel.Item, BaseDataBindingHolder<X35MainItemDevSettingDialogSelectBinding>>(R.layout.x35_main_item_dev_setting_dialog_select, null) {
            @Override
            protected BaseDataBindingHolder<X35MainItemDevSettingDialogSelectBinding> createBaseViewHolder(View view) {
                return new BaseDataBindingHolder<>(view);
            }

            @Override
            protected void convert(BaseDataBindingHolder<X35MainItemDevSettingDialogSelectBinding> holder, X35BottomCheckDialogModel.Item item) {
                holder.dataBinding.setItem(item);
                // executePendingBindings applies the item immediately, so a recycled row does not
                // show its previous item for a frame.
                holder.dataBinding.executePendingBindings();
            }
        };
        mBinding.rvList.setLayoutManager(new LinearLayoutManager(context));
        mBinding.rvList.setAdapter(mAdapter);
        // This listener is set once at creation, so the right button closes the sheet unless a
        // caller replaces it.
        mBinding.tvRight.setOnClickListener(v -> dismiss());
        return mBinding;
    }

    @Override
    protected View createDialogView(Context context) {
        return binding().getRoot();
    }

    public void setData(X35BottomCheckDialogModel data) {
        mData = data;
        binding().setModel(data);
        // A null model clears both the list and the layout's model, and getData then returns null.
        mAdapter.setList(data == null ? null : data.listData);
    }

    public X35BottomCheckDialogModel getData() {
        return mData;
    }

    public BaseQuickAdapter<X35BottomCheckDialogModel.Item, BaseDataBindingHolder<X35MainItemDevSettingDialogSelectBinding>> getAdapter() {
        // binding() runs first so the adapter exists even if no view has been requested yet.
        binding();
        return mAdapter;
    }

    public void setOnLeftButtonOnClickListener(View.OnClickListener listener) {
        binding().tvLeft.setOnClickListener(listener);
    }
}
