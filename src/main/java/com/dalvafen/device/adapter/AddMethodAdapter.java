/*
 * Binds a list of AddMethodInfo items to rows of device_item_add_method_layout; the base quick
 * adapter inflates the layout and calls convert once per row to set that item's image resource and
 * title text.
 */
package com.dalvafen.device.adapter;

import com.dalvafen.device.R;
import com.dalvafen.device.pojo.AddMethodInfo;
import com.bravora.commonutils.adapter.quick.BaseQuickAdapter;
import com.bravora.commonutils.adapter.quick.BaseViewHolder;

import java.util.List;

public class AddMethodAdapter extends BaseQuickAdapter<AddMethodInfo, BaseViewHolder> {

    public AddMethodAdapter(List<AddMethodInfo> data) {
        super(R.layout.device_item_add_method_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddMethodInfo item) {
        helper.setImageResource(R.id.iv_add_device_method, item.getAddMethodRes());
        helper.setText(R.id.tv_add_device_method, item.getAddMethodTitleRes());
    }
}
