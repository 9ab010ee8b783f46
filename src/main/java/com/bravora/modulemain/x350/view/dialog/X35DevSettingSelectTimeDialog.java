package com.bravora.modulemain.x350.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.modulemain.R;

/**
 * Bottom sheet with two hour wheels for a time range (start, end), a "to" text between them that
 * the caller fills, an optional "all day" button and cancel / confirm. The caller wires the views
 * it needs through the getters; they exist once the dialog has been shown.
 */
public class X35DevSettingSelectTimeDialog extends X35BottomSheetDialog {

    private View mRootView;

    public X35DevSettingSelectTimeDialog(@NonNull Context context) {
        super(context);
        mRootView = LayoutInflater.from(context).inflate(R.layout.x35_main_dialog_select_time, null, false);
    }

    @Override
    protected View createDialogView(Context context) {
        return mRootView;
    }

    public TextView getTitleView() {
        return mRootView.findViewById(R.id.tv_title);
    }

    public X35TimeWheelView getStartWheel() {
        return mRootView.findViewById(R.id.wheel_start);
    }

    public X35TimeWheelView getEndWheel() {
        return mRootView.findViewById(R.id.wheel_end);
    }

    public TextView getEndMinutesView() {
        return mRootView.findViewById(R.id.tv_end_minutes);
    }

    public TextView getTextToView() {
        return mRootView.findViewById(R.id.tv_to);
    }

    public View getAllDayView() {
        return mRootView.findViewById(R.id.tv_all_day);
    }

    public View getCancelView() {
        return mRootView.findViewById(R.id.tv_cancel);
    }

    public View getConfirmView() {
        return mRootView.findViewById(R.id.tv_confirm);
    }
}
