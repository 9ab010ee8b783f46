/*
 * Shows alarm warning tones as single-choice rows (type 0) and plain title rows (type 1), with
 * backgrounds that round the first and last rows. checkedItem moves the checked flag from
 * whichever item holds it to the chosen one and rebinds only those two rows. On each bind, the
 * checkbox visibility follows the item's checked flag and the play button follows its record flag.
 */
package com.bravora.modulemain.x350.view.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bravora.commonutils.adapter.quick.BaseMultiItemQuickAdapter;
import com.bravora.commonutils.adapter.quick.BaseViewHolder;
import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.bean.X35DevAlarmWarningTone;

public class X35DevSettingAlarmWarningToneAdapter extends BaseMultiItemQuickAdapter<X35DevAlarmWarningTone, BaseViewHolder> {

    public X35DevSettingAlarmWarningToneAdapter() {
        addItemType(0, R.layout.x35_main_item_dev_setting_select_simple);
        addItemType(1, R.layout.x35_main_item_device_setting);
    }

    @Override
    protected void convert(BaseViewHolder helper, X35DevAlarmWarningTone item) {
        int itemPosition = getItemPosition(item);
        int itemType = item.getItemType();
        switch (itemType) {
            case 0: {
                // 勾选
                helper.setText(R.id.tv_title, item.getName());
                CheckBox checkBox = helper.getView(R.id.item_checkbox);
                checkBox.setChecked(item.isChecked());
                // Unchecked rows hide the checkbox but keep its space, since an INVISIBLE view
                // still takes part in layout.
                checkBox.setVisibility(item.isChecked() ? View.VISIBLE : View.INVISIBLE);
                // 播放
                ImageView ivPlay = helper.getView(R.id.start_btn);
                ivPlay.setVisibility(item.isRecordItem() ? View.VISIBLE : View.GONE);
            } break;
            case 1: {
                helper.setText(R.id.tv_title, item.getName());
                helper.getView(R.id.tv_subtitle).setVisibility(View.GONE);
            } break;
            default:
                break;
        }
        // Position 0 is tested before the last-row test, so a one-item list gets the top
        // background, not the bottom one.
        if (itemPosition == 0) {
            helper.itemView.setBackgroundResource(R.drawable.x35_dev_setting_item_bg_top);
        } else if (itemPosition == getData().size() - 1){
            helper.itemView.setBackgroundResource(R.drawable.x35_dev_setting_item_bg_bottom);
        } else {
            helper.itemView.setBackgroundResource(R.drawable.x35_dev_setting_item_middle_bg);
        }
    }


    public void checkedItem(int position) {
        int lastChecked = getLastCheckedPosition();
        // Choosing the row that is already checked does nothing. Example: with tone 2 checked,
        // checkedItem(4) clears 2, checks 4 and refreshes only those two rows.
        if (position == lastChecked) return;

        if (lastChecked != -1) {
            getItem(lastChecked).setChecked(false);
            notifyItemChanged(lastChecked);
        }
        getItem(position).setChecked(true);
        notifyItemChanged(position);
    }

    /**
     * Scans the whole list and returns the lowest index whose item is checked, or -1 when none is.
     */
    private int getLastCheckedPosition() {
        for (int i=0; i<getData().size(); i++) {
            if (getData().get(i).isChecked()) return i;
        }

        return -1;
    }
}
