/*
 * Binds every row type of the device settings list through data binding, on top of the background
 * logic of its parent. The constructor registers one layout per view type (0–8), and
 * onCreateDefViewHolder inflates the matching layout into a data-binding holder. convert lets the
 * parent set backgrounds, then dims rows listed in disableItems and passes the item to the row's
 * binding. Switch rows report user toggles and help icons report taps to listeners the host sets.
 * setItemEnable and setAllItemEnable change the dimmed set and rebind the whole list.
 */
package com.bravora.modulemain.x350.view.adapter;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;

import com.bravora.commonutils.adapter.quick.BaseDataBindingHolder;
import com.bravora.commonutils.adapter.quick.BaseViewHolder;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.VibrateUtils;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainItemDevSettingLinkTextBinding;
import com.bravora.modulemain.databinding.X35MainItemDevSettingTextCopyBinding;
import com.bravora.modulemain.databinding.X35MainItemDeviceSettingBinding;
import com.bravora.modulemain.databinding.X35MainItemDeviceSettingCheckBinding;
import com.bravora.modulemain.databinding.X35MainItemDeviceSettingCheckboxBinding;
import com.bravora.modulemain.databinding.X35MainItemDeviceSettingImgTitleItemBinding;
import com.bravora.modulemain.databinding.X35MainItemDeviceSettingSigleBinding;
import com.bravora.modulemain.databinding.X35MainItemDeviceSettingSimpleCheckBinding;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35BaseSettingCommonListVM;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class X35DevSettingDataBindingAdapter extends X35BaseDeviceSettingAdapter {

    /**
     * Receives user toggles from type 2 switch rows; may be null.
     */
    protected OnItemSwitchButtonCheckedChangedListener mOnCheckedChangeListener;
    protected OnItemHelpButtonClickListener onItemHelpButtonClickListener;
    protected X35BaseSettingCommonListVM viewModel;
    /**
     * Holds positions, not items: after the data list changes, an entry dims whatever row now sits
     * at that index.
     */
    protected Set<Integer> disableItems = new HashSet<>();//置灰显示的item的position

    public X35DevSettingDataBindingAdapter() {
        this(null);
    }

    public X35DevSettingDataBindingAdapter(List<X35SettingItem> data) {
        super(data);

        // These type numbers must match item.getItemType() and the cases in convert and
        // onCreateDefViewHolder.
        addItemType(1, R.layout.x35_main_device_setting_section);
        addItemType(0, R.layout.x35_main_item_device_setting);
        addItemType(2, R.layout.x35_main_item_device_setting_checkbox);
        addItemType(3, R.layout.x35_main_item_dev_setting_text_copy);
        addItemType(4, R.layout.x35_main_item_device_setting_check);
        addItemType(5, R.layout.x35_main_item_device_setting_simple_check);
        addItemType(6, R.layout.x35_main_item_dev_setting_link_text);
        addItemType(7, R.layout.x35_main_item_device_setting_sigle);
        addItemType(8, R.layout.x35_main_item_device_setting_img_title_item);
        // Runs after every item type is registered but while any subclass is still being
        // constructed, so subclass field initializers have not yet run when an override executes.
        initData();
    }

    /**
     * Hook for subclasses; empty here.
     */
    protected void initData() {
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Types without a case, including section type 1, leave the holder null, and the method
        // returns null for them.
        BaseDataBindingHolder holder = null;
        switch (viewType) {
            case 0:
                // convert casts this holder's dataBinding to the binding class of the same layout,
                // so each layout here must stay paired with its type there.
                holder = new BaseDataBindingHolder<>(getItemView(parent, R.layout.x35_main_item_device_setting));
                break;
            case 2:
                holder = new BaseDataBindingHolder<>(getItemView(parent, R.layout.x35_main_item_device_setting_checkbox));
                break;
            case 3:
                holder = new BaseDataBindingHolder<>(getItemView(parent, R.layout.x35_main_item_dev_setting_text_copy));
                break;
            case 4:
                holder = new BaseDataBindingHolder<>(getItemView(parent, R.layout.x35_main_item_device_setting_check));
                break;
            case 5:
                holder = new BaseDataBindingHolder<>(getItemView(parent, R.layout.x35_main_item_device_setting_simple_check));
                break;
            case 6:
                holder = new BaseDataBindingHolder<>(getItemView(parent, R.layout.x35_main_item_dev_setting_link_text));
                break;
            case 7:
                holder = new BaseDataBindingHolder<>(getItemView(parent, R.layout.x35_main_item_device_setting_sigle));
                break;
            case 8:
                holder = new BaseDataBindingHolder<>(getItemView(parent, R.layout.x35_main_item_device_setting_img_title_item));
                break;
        }
        return holder;
    }

    @Override
    protected void convert(BaseViewHolder helper, X35SettingItem item) {
        super.convert(helper, item);

        // Position comes from the item, not the holder; both the dimmed check and the positions
        // passed to listeners use it.
        int itemPosition = getItemPosition(item);
        boolean isDisable = disableItems.contains(itemPosition);
        // Dimming only changes alpha; nothing in this method blocks clicks or toggles on a dimmed
        // row.
        helper.itemView.setAlpha(isDisable ? 0.5f : 1);

        switch (item.getItemType()) {
            case 0:
                BaseDataBindingHolder holder = (BaseDataBindingHolder) helper;
                X35MainItemDeviceSettingBinding binding = (X35MainItemDeviceSettingBinding) holder.dataBinding;
                binding.setItem(item);
                binding.executePendingBindings();
                // 右侧文本最大宽度为 100dp，大文本时加倍
                int right = (int)DisplayUtil.dip2px(helper.itemView.getContext(), 100);
                if (item.isLargeRightText()){
                    binding.tvRightText.setMaxWidth(right * 2);
                } else {
                    binding.tvRightText.setMaxWidth(right);
                }
                break;
            case 2:
                BaseDataBindingHolder holder1 = (BaseDataBindingHolder) helper;
                X35MainItemDeviceSettingCheckboxBinding binding1 = (X35MainItemDeviceSettingCheckboxBinding) holder1.dataBinding;
                binding1.setItem(item);
                // The third argument is SwitchButton's fromCode flag, so the item, the outside
                // listener and the vibration react only to user taps.
                binding1.cbRight.setOnCheckedChangeListener((buttonView, isChecked, fromCode) -> {
                    if (!fromCode) {
                        // The item is updated before the outside listener runs, so the listener
                        // already sees the new state; itemPosition is the value captured at this
                        // bind.
                        if (item.isChecked() != isChecked) item.setChecked(isChecked);
                        if (mOnCheckedChangeListener != null) {
                            mOnCheckedChangeListener.onCheckedChanged(buttonView, itemPosition, isChecked);
                        }
                        // Vibrates on every user toggle, even when no outside listener is set.
                        VibrateUtils.getInstance().shortVibrate();
                    }
                });
                // Help taps are passed on only when a listener is set, with the position captured
                // at this bind.
                binding1.ivHelp.setOnClickListener(v -> {
                    if (onItemHelpButtonClickListener != null) onItemHelpButtonClickListener.onClick(v, itemPosition);
                });
                binding1.executePendingBindings();
                break;
            case 3:
                BaseDataBindingHolder holder2 = (BaseDataBindingHolder) helper;
                X35MainItemDevSettingTextCopyBinding binding2 = (X35MainItemDevSettingTextCopyBinding) holder2.dataBinding;
                binding2.setItem(item);
                binding2.executePendingBindings();
                break;
            case 4:
                BaseDataBindingHolder holder3 = (BaseDataBindingHolder) helper;
                X35MainItemDeviceSettingCheckBinding binding3 = (X35MainItemDeviceSettingCheckBinding) holder3.dataBinding;
                binding3.setItem(item);
                binding3.executePendingBindings();
                break;
            case 5:
                BaseDataBindingHolder holder4 = (BaseDataBindingHolder) helper;
                X35MainItemDeviceSettingSimpleCheckBinding binding4 = (X35MainItemDeviceSettingSimpleCheckBinding) holder4.dataBinding;
                binding4.setItem(item);
                binding4.executePendingBindings();
                break;
            case 6:
                BaseDataBindingHolder holder5 = (BaseDataBindingHolder) helper;
                X35MainItemDevSettingLinkTextBinding binding5 = (X35MainItemDevSettingLinkTextBinding) holder5.dataBinding;
                binding5.setItem(item);
                // LinkMovementMethod lets clickable spans in the text respond to taps; the
                // transparent highlight hides the color otherwise left on a tapped link.
                binding5.itemLinkTv.setMovementMethod(LinkMovementMethod.getInstance());
                binding5.itemLinkTv.setHighlightColor(0x00000000);
                binding5.executePendingBindings();
                break;
            // Section rows need no binding work; their margin comes from the parent.
            case 1:
                break;
            case 7:
                BaseDataBindingHolder mholder = (BaseDataBindingHolder) helper;
                X35MainItemDeviceSettingSigleBinding mbinding = (X35MainItemDeviceSettingSigleBinding) mholder.dataBinding;
                mbinding.executePendingBindings();
                mbinding.setItem(item);
                break;
            case 8:
                BaseDataBindingHolder binind = (BaseDataBindingHolder) helper;
                X35MainItemDeviceSettingImgTitleItemBinding minding = (X35MainItemDeviceSettingImgTitleItemBinding) binind.dataBinding;
                minding.setItem(item);
                // -1 means no leading image, so the icon is hidden and takes no space.
                if (item.getItemStartImg() != -1){
                    minding.imTitle.setImageResource(item.getItemStartImg());
                    minding.imTitle.setVisibility(View.VISIBLE);
                } else {
                    minding.imTitle.setVisibility(View.GONE);
                }
                // The description is set directly on the view, besides the item given to the
                // binding.
                minding.tvDec.setText(item.getImgItemStartDec());
                minding.executePendingBindings();
                break;
        }
    }

    public void setItemEnable(boolean enable, List<Integer> itemPosition) {
        // Enabling removes positions from the dimmed set and disabling adds them; the Set drops
        // duplicates, and removing a position that is not in it does nothing.
        if (enable) disableItems.removeAll(itemPosition);//操作是disable，方便设置不同状态。
        else disableItems.addAll(itemPosition);

        // Rebinds every row so each one reads the dimmed set again.
        notifyDataSetChanged();
    }

    public void setAllItemEnable() {
        disableItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces any earlier listener; with null, toggles are no longer forwarded, but rows still
     * vibrate.
     */
    public void setSwitchButtonListener(OnItemSwitchButtonCheckedChangedListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public void setHelpButtonClickListener(OnItemHelpButtonClickListener d) {
        this.onItemHelpButtonClickListener = d;
    }

    public interface OnItemSwitchButtonCheckedChangedListener {
        /**
         * itemPosition is the row's position at its last bind.
         */
        void onCheckedChanged(SwitchButton buttonView, int itemPosition, boolean isChecked);
    }

    public interface OnItemHelpButtonClickListener {
        void onClick(View view, int itemPosition);
    }
}
