/*
 * Smart-detection alarm settings screen: a list of setting items shown through
 * X35DevSettingAlarmAdapter. Item clicks and switch toggles go to the view model, which answers
 * with observable events that open or close three dialogs: a human-motion shut-down confirmation,
 * a time-range checklist and a start/end time picker. Most items only react while the view model
 * reports human detection enabled. Custom mode opens a separate activity, and a RESULT_OK from it
 * marks custom mode as checked.
 */
package com.bravora.modulemain.feature.binocular.mvvm.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.mvvmbase.LiveDataBus;
import com.bravora.commonutils.utils.Opt;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainActivityCommonListBinding;
import com.bravora.modulemain.feature.binocular.mvvm.model.X35DevSettingBinocularDetectionAlarmVM;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35BottomCheckDialogModel;
import com.bravora.modulemain.x350.view.X35DevSettingCommonListActivity;
import com.bravora.modulemain.x350.view.adapter.X35DevSettingAlarmAdapter;
import com.bravora.modulemain.x350.view.dialog.X35DevSettingBottomCheckboxDialog;
import com.bravora.modulemain.x350.view.dialog.X35DevSettingSelectTimeDialog;
import com.bravora.modulesrc.SrcStringManager;

public class X35DevSettingBinocularDetectionAlarmActivity extends X35DevSettingCommonListActivity<X35DevSettingBinocularDetectionAlarmVM> {

    /**
     * Launcher for the custom-mode screen, registered in initData and used by the click handler.
     * AndroidX requires registration before the activity reaches STARTED.
     */
    private ActivityResultLauncher<Intent> mLauncher;

    /**
     * Shut-down tip dialog, created once and reused on each later event.
     */
    private CommonTipDialog mHumanMotionCloseTipDialog;
    /**
     * Time-range checklist dialog, built lazily on the first show event and then reused.
     */
    private X35DevSettingBottomCheckboxDialog mTimeRangeDialog;
    /**
     * Start/end time picker dialog, built lazily on the first show event and then reused.
     */
    private X35DevSettingSelectTimeDialog mTimePickerDialog;

    @Override
    protected String getTitleBarName() {
        return getString(SrcStringManager.SRC_deviceSetting_Smart_detection_alarm);
    }

    @Override
    protected void bindListAdapter() {
        super.bindListAdapter();
        // Replaces whatever adapter the parent set up; the casts to X35DevSettingAlarmAdapter in
        // bindViewModelEvent rely on this.
        mAdapter = new X35DevSettingAlarmAdapter();
        ((X35MainActivityCommonListBinding) binding).rvContent.setAdapter(mAdapter);
    }

    @Override
    protected void initData(X35DevSettingBinocularDetectionAlarmVM binocularDetectionAlarmVM) {
        // Only RESULT_OK changes state: custom mode becomes the checked item. When the view model
        // reports remote realtime viewing, a tip also says the setting takes effect next time.
        mLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                binocularDetectionAlarmVM.checkItem("detection_setting_item_det_alarm_custom_mode");
                if (binocularDetectionAlarmVM.isViewRemoteRealtime()) {
                    showTipsMsg(getString(SrcStringManager.SRC_deviceSetting_settings_effective_next));
                }
            }
        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            X35SettingItem item = (X35SettingItem) adapter.getItem(position);
            // Items of type 1 ignore clicks entirely.
            if (item.getItemType() == 1) {
                return;
            }
            // Apart from the on/off and humanoid motion items, every item needs human detection enabled
            boolean isEnable = "detection_setting_item_det_alarm_on_off".equals(item.getItemTag()) ||
                    "detection_setting_item_det_alarm_humanoid_motion".equals(item.getItemTag());
            // Reads the viewModel field rather than the parameter passed to initData.
            boolean isHumanDetectEnable = viewModel.isHumanDetectEnable();
            // Example: with human detection off, tapping standard mode skips the switch and shows
            // the view model's limit tip instead. The on/off and humanoid motion tags always pass
            // this check, but neither tag has a case in the switch.
            if (isEnable || isHumanDetectEnable) {
                switch (item.getItemTag()) {
                    case "detection_setting_item_det_alarm_real_time_mode":
                        // The confirmation only appears when real-time mode is not already
                        // selected, so tapping the current mode does nothing.
                        if (!viewModel.isTagItemSelect_doorbell(item.getItemTag())) {
                            showRealTimeDialog(item.getItemTag());
                        }
                        break;
                    case "detection_setting_item_det_alarm_custom_mode":
                        Intent intent = new Intent(this, X35DevSettingBinocularDetectionCustomActivity.class);
                        // Forwards this screen's extras unchanged to the custom-mode activity.
                        intent.putExtras(getIntent().getExtras());
                        mLauncher.launch(intent);
                        break;
                    case "detection_setting_item_det_alarm_standard_mode":
                        viewModel.onClickDetMode(item.getItemTag());
                        break;
                    case "detection_setting_item_det_alarm_time_range_normal":
                        viewModel.onClickTimeRange();
                        break;
                    case "detection_setting_item_det_alarm_time_range_normal_time_slot":
                        viewModel.onClickTimeSlotDialog();
                        break;
                }
            } else {
                // The view model supplies the string resource id for the tip.
                showErrorMsg(getString(viewModel.getLimitHandlerTip()));
            }
        });
        // Switch changes are forwarded by list position, not by item tag.
        mAdapter.setSwitchButtonListener((buttonView, position, isChecked) -> viewModel.onItemCheckedChanged(position, isChecked));
    }

    /**
     * Builds a fresh dialog on every call. Only confirm applies the mode; cancel and dismiss leave
     * the current selection unchanged.
     */
    private void showRealTimeDialog(String itemTag) {
        CommonTipDialog commonTipDialog = new CommonTipDialog(this);
        // The dialog is shown before its texts are set. The later isShowing check re-shows it only
        // if it is no longer visible by then.
        commonTipDialog.show();
        commonTipDialog.setCancelable(false);
        commonTipDialog.setCanceledOnTouchOutside(false);
        commonTipDialog.mCancelBtn.setText(getSourceString(SrcStringManager.SRC_cancel));
        commonTipDialog.mConfirmBtn.setText(getSourceString(com.bravora.modulesrc.SrcStringManager.SRC_confirm));
        commonTipDialog.mContentTv.setText(getString(SrcStringManager.SRC_deviceSetting_Turnon_Liveview_consump));
        if (!commonTipDialog.isShowing()) {
            commonTipDialog.show();
        }
        commonTipDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View view) {
                viewModel.onClickDetMode(itemTag);
            }

            @Override
            public void cancel(View view) {

            }

            @Override
            public void dismiss(boolean isBackBtnPressed) {

            }
        });
    }

    @Override
    protected void bindViewModelEvent(X35DevSettingBinocularDetectionAlarmVM binocularDetectionAlarmVM) {
        super.bindViewModelEvent(binocularDetectionAlarmVM);

        // Each new background resource id is pushed straight into the adapter.
        binocularDetectionAlarmVM.getDetectionBackgroundResource().observe(this, resId -> {
            ((X35DevSettingAlarmAdapter) mAdapter).setDetectionBackground(resId);
        });
        binocularDetectionAlarmVM.getShowHumanMotionCloseTips().observe(this, view -> showHumanMotionCloseTipDialog());
        // The event's content is read through getContentInfNotHandled, and a null result opens no
        // dialog.
        binocularDetectionAlarmVM.getShowTimeRangeDialog().observe(this, event -> Opt.ofNullable(event.getContentInfNotHandled())
                .ifPresent(model -> showTimeRangeDialog(model)));
        binocularDetectionAlarmVM.getDismissTimeRangeDialog().observe(this, event -> {
            // Closing works only if the dialog was ever built; before that the event is ignored.
            if (event.getContentInfNotHandled() != null && mTimeRangeDialog != null) {
                mTimeRangeDialog.dismiss();
            }
        });
        binocularDetectionAlarmVM.getShowTimePickDialog().observe(this, event -> Opt.ofNullable(event.getContentInfNotHandled())
                .ifPresent(paramArray -> showTimePicker(paramArray)));
        binocularDetectionAlarmVM.getDismissTimePickDialog().observe(this, event -> {
            if (event.getContentInfNotHandled() != null && mTimePickerDialog != null) {
                mTimePickerDialog.dismiss();
            }
        });
    }

    /**
     * The dialog is built once, but the click listener is set again on every call. Confirm turns
     * human motion detection off, and cancel asks the view model to reset that check.
     */
    private void showHumanMotionCloseTipDialog() {
        if (mHumanMotionCloseTipDialog == null) {
            mHumanMotionCloseTipDialog = new CommonTipDialog(this);
            mHumanMotionCloseTipDialog.show();
            mHumanMotionCloseTipDialog.setCancelable(false);
            mHumanMotionCloseTipDialog.setCanceledOnTouchOutside(false);
            mHumanMotionCloseTipDialog.mCancelBtn.setText(getSourceString(SrcStringManager.SRC_cancel));
            mHumanMotionCloseTipDialog.mConfirmBtn.setText(getSourceString(SrcStringManager.SRC_person_feedback_shut_down));
            mHumanMotionCloseTipDialog.mConfirmBtn.setTextColor(getApplication().getResources().getColor(R.color.src_c29));
            mHumanMotionCloseTipDialog.mTitleTv.setVisibility(View.VISIBLE);
            mHumanMotionCloseTipDialog.mTitleTv.setText(SrcStringManager.SRC_deviceSetting_Human_motion_detection);
            mHumanMotionCloseTipDialog.mContentTv.setText(SrcStringManager.SRC_deviceSetting_After_off_doorbell_not_push);
        }
        mHumanMotionCloseTipDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View view) {
                viewModel.enableHumanMotionDetection(false);
            }

            @Override
            public void cancel(View view) {
                viewModel.resetHumanMotionDetectionCheck();
            }

            @Override
            public void dismiss(boolean isBackBtnPressed) {

            }
        });
        if (!mHumanMotionCloseTipDialog.isShowing()) {
            mHumanMotionCloseTipDialog.show();
        }
    }

    private void showTimeRangeDialog(X35BottomCheckDialogModel model) {
        // Nothing happens while the dialog is already visible.
        if (mTimeRangeDialog == null || (!mTimeRangeDialog.isShowing())) {
            if (mTimeRangeDialog == null) {
                mTimeRangeDialog = new X35DevSettingBottomCheckboxDialog(this);
                // setData runs only when the dialog is first built, so models from later events
                // are not passed in.
                mTimeRangeDialog.setData(model);
                mTimeRangeDialog.setOnLeftButtonOnClickListener(view -> mTimeRangeDialog.dismiss());
                // The left button only closes the dialog. Row taps go to the view model by
                // position.
                mTimeRangeDialog.getAdapter().setOnItemClickListener((adapter, view, position) -> viewModel.onClickSchDialogItem(position));
            }
            mTimeRangeDialog.show();
        }
    }

    /**
     * paramArray[0] is the start wheel index and paramArray[1] is the end wheel index. Both wheels
     * are reset to these values on every call, including when the dialog already exists.
     */
    private void showTimePicker(Integer[] paramArray) {
        if (mTimePickerDialog == null) {
            mTimePickerDialog = new X35DevSettingSelectTimeDialog(this);
            mTimePickerDialog.show();
            mTimePickerDialog.getTitleView().setText(SrcStringManager.SRC_deviceSetting_Timing_time_period);
            // The end minutes text is fixed at "00".
            mTimePickerDialog.getEndMinutesView().setText("00");
            mTimePickerDialog.getCancelView().setOnClickListener(view -> mTimePickerDialog.dismiss());
            // Confirm passes the raw wheel indices to the view model and then closes the dialog.
            mTimePickerDialog.getConfirmView().setOnClickListener(v -> {
                int start = mTimePickerDialog.getStartWheel().getCurrentItem();
                int end = mTimePickerDialog.getEndWheel().getCurrentItem();
                viewModel.onTimeConfirm(start, end);
                mTimePickerDialog.dismiss();
            });
            mTimePickerDialog.getStartWheel().setOnItemSelectedListener(index -> {
                int endIndex = mTimePickerDialog.getEndWheel().getCurrentItem();
                // Keeps start and end from matching by moving the start wheel one step in its
                // scroll direction. Example: with end at 8, scrolling start onto 8 with a positive
                // total scroll puts start at 9. With zero total scroll the indices stay equal.
                if (index == endIndex) {
                    if (mTimePickerDialog.getStartWheel().getTotalScrollY() > 0) {
                        index = index + 1;
                    } else if (mTimePickerDialog.getStartWheel().getTotalScrollY() < 0) {
                        index = index - 1;
                    }
                }
                mTimePickerDialog.getStartWheel().setCurrentItem(index);
                // The "to" label is recalculated from the adjusted start index and the current end
                // index.
                calculateDate(mTimePickerDialog.getTextToView(), index, endIndex);
            });
            mTimePickerDialog.getEndWheel().setOnItemSelectedListener(index -> {
                int startIndex = mTimePickerDialog.getStartWheel().getCurrentItem();
                // Same rule as the start wheel, applied to the end wheel against the current start
                // index.
                if (startIndex == index) {
                    if (mTimePickerDialog.getEndWheel().getTotalScrollY() > 0) {
                        index = index + 1;
                    } else if (mTimePickerDialog.getEndWheel().getTotalScrollY() < 0) {
                        index = index - 1;
                    }
                }
                mTimePickerDialog.getEndWheel().setCurrentItem(index);
                // The label is refreshed with the current start and the adjusted end.
                calculateDate(mTimePickerDialog.getTextToView(), startIndex, index);
            });
        }
        int startIndex = paramArray[0];
        int endIndex = paramArray[1];

        mTimePickerDialog.getStartWheel().setCurrentItem(startIndex);
        mTimePickerDialog.getEndWheel().setCurrentItem(endIndex);
        if (!mTimePickerDialog.isShowing()) {
            mTimePickerDialog.show();
        }
        // The label is set from the indices passed in, which match the wheel positions just set.
        calculateDate(mTimePickerDialog.getTextToView(), paramArray[0], paramArray[1]);
    }

    private void calculateDate(TextView toView, int final1, int final2) {
        // A start index greater than or equal to the end index adds a next-day line under "to".
        // Example: start 22 and end 6 give two lines, while start 8 and end 18 give only "to".
        if (final1 >= final2) {
            String text = getString(SrcStringManager.SRC_Cloud_storage_service_to) + "\n" + getString(SrcStringManager.SRC_devicesetting_Next_day);
            toView.setText(text);
        } else {
            toView.setText(SrcStringManager.SRC_Cloud_storage_service_to);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the alarm-sound key from the shared LiveDataBus once this screen is destroyed.
        LiveDataBus.getInstance().remove("detection_setting_item_det_alarm_sound");
    }
}
