/*
 * Shows the timed-recording schedule list backed by X35DevSettingTimeRecordVM. A row click opens
 * the add/edit schedule screen with that schedule's index, and the add button opens it with -1.
 * The add/empty-state layout is laid over the list, and its empty flag follows the schedule count.
 * When the count is 0, leaving the screen first shows a warning dialog. Every finish returns
 * RESULT_OK with the current defaultSch flag, and an OK result from the edit screen reloads the
 * schedules.
 */
package com.bravora.modulemain.x350.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainActivityCommonListBinding;
import com.bravora.modulemain.databinding.X35MainActivityTimeRecordScheduleBinding;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35DevSettingTimeRecordVM;
import com.bravora.modulesrc.SrcStringManager;

import java.util.Objects;

public class X35DevSettingTimeRecordScheduleActivity extends X35DevSettingCommonListActivity<X35DevSettingTimeRecordVM> {

    /**
     * The add button refuses to open the editor once the count reaches this limit and shows an
     * error message instead.
     */
    private static final int SCHEDULE_IPC_MAX_COUNT = 8;

    @Override
    protected String getTitleBarName() {
        return getString(SrcStringManager.SRC_video_schedule);
    }

    @Override
    protected void initData(X35DevSettingTimeRecordVM vm) {
        initView();

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Rows that do not map to a schedule get a negative index, and clicks on them do
            // nothing.
            int scheduleIndex = viewModel.getScheduleIndex((X35SettingItem) mAdapter.getData().get(position));
            if (scheduleIndex >= 0) {
                X35DevSettingAddTRScheduleActivity.startMe(X35DevSettingTimeRecordScheduleActivity.this, getIntent().getExtras(),
                        scheduleIndex);
            }
        });
    }

    private X35MainActivityTimeRecordScheduleBinding mEmptyDataBinding;
    private CommonTipDialog mExitDialog;
    private void initView() {
        ((X35MainActivityCommonListBinding) binding).rvContent.setPadding(0, dp(12f), 0, dp(35f));

        ((X35MainActivityCommonListBinding) binding).titleBar.ivTitleBack.setOnClickListener(v -> {
            // Objects.equals keeps a null count from unboxing; a null count is treated as non-zero
            // and just finishes.
            if (Objects.equals(viewModel.getScheduleCnt().getValue(), 0)) {
                showExitDialog();
            } else {
                finish();
            }
        });

        // The layout is inflated without attaching it to the container and is then added by hand,
        // placing it over the list.
        mEmptyDataBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.x35_main_activity_time_record_schedule,
                ((X35MainActivityCommonListBinding) binding).contentFl, false);
        mEmptyDataBinding.setOnClickAdd(v -> {
            // When the count is still null, the add action goes ahead without checking the limit.
            if (viewModel.getScheduleCnt().getValue() != null && viewModel.getScheduleCnt().getValue() >= SCHEDULE_IPC_MAX_COUNT) {
                showErrorMsg(getSourceString(SrcStringManager.SRC_devicesetting_record_schedule_up_8));
            } else {
                X35DevSettingAddTRScheduleActivity.startMe(X35DevSettingTimeRecordScheduleActivity.this,
                        getIntent().getExtras(), -1);
            }
        });
        ((X35MainActivityCommonListBinding) binding).contentFl.addView(mEmptyDataBinding.getRoot());
    }

    @Override
    protected void bindViewModelEvent(X35DevSettingTimeRecordVM vm) {
        super.bindViewModelEvent(vm);

        // A count of zero or less switches the overlay to its empty-state display.
        vm.getScheduleCnt().observe(this, integer -> mEmptyDataBinding.setShowErr(integer <= 0));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the add/edit screen triggers a reload of the schedule data.
        if (Activity.RESULT_OK == resultCode) {
            viewModel.updateSchData();
        }
    }

    @Override
    public void onBackPressed() {
        // This mirrors the title-bar back button, so both ways out get the same zero-schedule
        // warning.
        if (Objects.equals(viewModel.getScheduleCnt().getValue(), 0)) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // Every path out, including back, the dialog and the title bar, reports the
        // default-schedule flag to the caller through this override.
        boolean defaultSch = viewModel.isDefaultSchedule().getValue();
        setResult(Activity.RESULT_OK, new Intent().putExtra("defaultSch", defaultSch));
        super.finish();
    }

    private void showExitDialog() {
        if (mExitDialog == null) {
            mExitDialog = new CommonTipDialog(this);
            mExitDialog.show();
            // The labels are crossed: the cancel button carries the confirm text and leaves the
            // screen, while the confirm button keeps the user on the screen.
            mExitDialog.mContentTv.setText(SrcStringManager.SRC_deviceSetting_schedule_not_allday_record);
            mExitDialog.mCancelBtn.setText(SrcStringManager.SRC_confirm);
            mExitDialog.mConfirmBtn.setText(SrcStringManager.SRC_devicesetting_Continue_to_set_up);
            mExitDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mExitDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    mExitDialog.dismiss();
                }

                @Override
                public void cancel(View v) {
                    // The reset runs before finish so that the result sent back carries the reset
                    // defaultSch value.
                    viewModel.resetDefaultSch();
                    finish();
                }

                @Override
                public void dismiss(boolean automatic) {

                }
            });
        }

        if (!mExitDialog.isShowing()) {
            mExitDialog.show();
        }
    }
}
