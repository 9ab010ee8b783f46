/*
 * Builds a bottom-anchored list for one device: a push switch row on top, then tappable rows, with
 * the cloud row added only when the device has a cloud object that reports support. Each row calls
 * the listener with the device, a state and its item code. Tap rows dismiss first and always pass
 * false; the switch leaves the dialog open and passes the new checked state. The switch is kept by
 * code so that updateSwitchItem can later set the state the device really has.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

/**
 * A device's "more" menu at the bottom of the screen (brand style with separate functions): alarm
 * messages (1), playback (2), cloud (3), settings (4), share (5), edit (6), delete (7) and the
 * alarm push switch (8). Taps are reported with the item code; the switch reports the state it was
 * switched to and waits for updateSwitchItem to show the device's real state.
 */
public class MoreFunctionDialogV2 extends CommonDialog {

    public interface OnMoreFunctionClickV2 {
        void onMoreFunctionClick(DeviceWrapper device, boolean selectState, int itemState);
    }

    private final DeviceWrapper mDevice;
    /**
     * Keyed by item code; only code 8 is added. It is filled in onCreate, so updateSwitchItem
     * finds nothing before show().
     */
    private final SparseArray<Switch> mSwitches = new SparseArray<>();
    private OnMoreFunctionClickV2 mListener;

    public MoreFunctionDialogV2(@NonNull Context context, DeviceWrapper device) {
        super(context);
        mDevice = device;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(getContext().getResources().getColor(R.color.src_white));
        // isMapped may return null: Boolean.TRUE.equals treats null as off and avoids unboxing it.
        addSwitch(layout, 8, SrcStringManager.SRC_devicelist_alarm_push, Boolean.TRUE.equals(mDevice.isMapped()));
        addItem(layout, 1, SrcStringManager.SRC_Alarm_message);
        addItem(layout, 2, R.string.main_playback);
        // The cloud row needs a cloud object that says it is supported; a device with no cloud
        // object gets no row.
        if (mDevice.getCloud() != null && mDevice.getCloud().isSupport()) {
            addItem(layout, 3, SrcStringManager.SRC_cloud_storage);
        }
        addItem(layout, 4, SrcStringManager.SRC_device_setting);
        addItem(layout, 5, SrcStringManager.SRC_share);
        addItem(layout, 6, SrcStringManager.SRC_edit);
        addItem(layout, 7, SrcStringManager.SRC_delete);
        setContentView(layout);
        Window window = getWindow();
        // With no window yet, the gravity is skipped and the dialog keeps its default position.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
    }

    private TextView newRow(int textRes) {
        TextView tv = new TextView(getContext());
        // 15 dp padding on every side of each row.
        int pad = (int) DisplayUtil.dip2px(getContext(), 15);
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextColor(getContext().getResources().getColor(R.color.src_text_c1));
        tv.setText(textRes);
        return tv;
    }

    private void addItem(LinearLayout layout, int code, int textRes) {
        TextView tv = newRow(textRes);
        tv.setGravity(Gravity.CENTER);
        tv.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                // Plain rows always pass false; only the code tells them apart.
                mListener.onMoreFunctionClick(mDevice, false, code);
            }
        });
        layout.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addSwitch(LinearLayout layout, int code, int textRes, boolean checked) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        // Width 0 with weight 1: the label takes the spare width and the switch keeps its natural
        // size at the end.
        row.addView(newRow(textRes), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Switch sw = new Switch(getContext());
        // Set before the listener is attached, so the initial state is never reported.
        sw.setChecked(checked);
        sw.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            // isPressed is true only for a user touch, so changes made from code, such as
            // updateSwitchItem, are not reported and cannot loop. After a touch the switch shows
            // the new state until updateSwitchItem sets the real one.
            if (buttonView.isPressed() && mListener != null) {
                mListener.onMoreFunctionClick(mDevice, isChecked, code);
            }
        });
        row.addView(sw);
        // Saved so updateSwitchItem can find the switch by code.
        mSwitches.put(code, sw);
        layout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnMoreFunctionClickListenerV2(OnMoreFunctionClickV2 listener) {
        mListener = listener;
    }

    /**
     * Shows the real state of a switch item after the change was tried.
     */
    public void updateSwitchItem(int code, boolean checked) {
        // An unknown code, or a call before onCreate, changes nothing.
        Switch sw = mSwitches.get(code);
        if (sw != null) {
            // If the state differs, this runs the change listener, but isPressed is false then, so
            // nothing is reported.
            sw.setChecked(checked);
        }
    }
}
