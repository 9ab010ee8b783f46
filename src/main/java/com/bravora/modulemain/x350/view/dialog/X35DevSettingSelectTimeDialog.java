/*
 * Inflates one layout lazily in root() and exposes its views by id. The constructor calls root(),
 * so every getter works from construction on, and createDialogView hands the base that same view.
 */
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

    /**
     * Left without an initializer, so a view created while the super constructor runs is kept
     * afterwards.
     */
    private View mRootView;

    public X35DevSettingSelectTimeDialog(@NonNull Context context) {
        super(context);
        root();
    }

    /**
     * The content is made on first use, whether the base asks for it while constructing or later.
     */
    private View root() {
        if (mRootView == null) {
            // No parent is given; the base's dialog container decides where the view is placed.
            mRootView = LayoutInflater.from(getContext()).inflate(R.layout.x35_main_dialog_select_time, null, false);
        }
        return mRootView;
    }

    @Override
    protected View createDialogView(Context context) {
        return root();
    }

    public TextView getTitleView() {
        // Each getter looks the id up again on every call and returns null if the layout has no
        // such id.
        return root().findViewById(R.id.tv_title);
    }

    public X35TimeWheelView getStartWheel() {
        return root().findViewById(R.id.wheel_start);
    }

    public X35TimeWheelView getEndWheel() {
        return root().findViewById(R.id.wheel_end);
    }

    public TextView getEndMinutesView() {
        return root().findViewById(R.id.tv_end_minutes);
    }

    public TextView getTextToView() {
        return root().findViewById(R.id.tv_to);
    }

    public View getAllDayView() {
        return root().findViewById(R.id.tv_all_day);
    }

    public View getCancelView() {
        return root().findViewById(R.id.tv_cancel);
    }

    public View getConfirmView() {
        return root().findViewById(R.id.tv_confirm);
    }
}
