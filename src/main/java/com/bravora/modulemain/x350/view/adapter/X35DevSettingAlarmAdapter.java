/*
 * Adds alarm-setting tweaks on top of the data-binding adapter: links in one specific title become
 * clickable, and the normal time-range row gets a bottom-rounded background when the row after it
 * is hidden. The holder of that row is kept so setDetectionBackground can change its background
 * later.
 */
package com.bravora.modulemain.x350.view.adapter;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.bravora.commonutils.adapter.quick.BaseViewHolder;
import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.X35SettingItem;

public class X35DevSettingAlarmAdapter extends X35DevSettingDataBindingAdapter {


    /**
     * Holder last bound for the time-range-normal row; null until that row is bound.
     */
    BaseViewHolder mDetectionHolder;
    @Override
    protected void convert(BaseViewHolder helper, X35SettingItem item) {
        super.convert(helper, item);
        if (item.getItemType() == 0) {
            TextView textView = helper.getView(R.id.tv_title);
            if ("detection_setting_item_det_alarm_time_range".equals(item.getItemTag())) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                // Cleared for all other rows because holders are recycled and could keep the link
                // handling of an earlier item.
                textView.setMovementMethod(null);
            }
        }

        // 下一项隐藏时，该项使用底部圆角背景
        if("detection_setting_item_det_alarm_time_range_normal".equals(item.getItemTag())) {
            mDetectionHolder = helper;
            int nextIndex = getHolderPosition(helper) + 1;
            X35SettingItem nextItem = getItem(nextIndex);
            if (nextItem.getVisibility() == View.GONE) {
                helper.itemView.setBackgroundResource(R.drawable.x35_dev_setting_item_bg_bottom);
            }
        }
    }

    public void setDetectionBackground(int resource){
        // Does nothing until the time-range-normal row has been bound at least once.
        if (mDetectionHolder != null){
            mDetectionHolder.itemView.setBackgroundResource(resource);
        }
    }
}
