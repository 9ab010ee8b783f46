/*
 * Drives the push-message settings screen, a settings list whose row clicks and switch toggles go
 * to X35DevSettingPushVM. The view model answers with LiveData events, and this activity turns
 * them into dialogs: a time-range sheet, a start/end time picker, an interval sheet, a
 * notification-permission prompt and a confirmation before push is switched off. The buttons in
 * each dialog call back into the view model, which can raise further show or dismiss events. Each
 * dialog is built on first use and kept in a field, so later events reuse the same instance.
 */
package com.bravora.modulemain.x350.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.bravora.commonutils.adapter.quick.BaseQuickAdapter;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.utils.Opt;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35BottomCheckDialogModel;
import com.bravora.modulemain.x350.model.X35DevSettingPushVM;
import com.bravora.modulemain.x350.view.dialog.X35DevSettingBottomCheckboxDialog;
import com.bravora.modulemain.x350.view.dialog.X35DevSettingSelectTimeDialog;
import com.bravora.modulesrc.SrcStringManager;

import java.util.Objects;

public class X35DevSettingPushActivity extends X35DevSettingCommonListActivity<X35DevSettingPushVM> {

    /**
     * Each dialog field stays null until its first show request and is then kept for the life of
     * the activity.
     */
    private CommonTipDialog mPermissionDialog;
    private CommonTipDialog mClosePushDialog;
    private X35DevSettingBottomCheckboxDialog mTimeRangeDialog;
    private X35DevSettingSelectTimeDialog mTimePickerDialog;
    private X35DevSettingBottomCheckboxDialog mTimeIntervalDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            X35SettingItem item = (X35SettingItem) mAdapter.getItem(position);
            // Rows with item type 1 take no click action at all.
            if (item.getItemType() == 1) {
                return;
            }

            // Every row except the push on/off row needs push to be enabled, so a click on such a
            // row while push is off shows an error message and stops here.
            if (!"push_setting_item_push_on_off".equals(item.getItemTag()) &&
                    !viewModel.isPushEnable()) {
                showErrorMsg(getString(SrcStringManager.SRC_devicesetting_enable_push_alert_first));
                return;
            }

            // Only these two tags open something from a row click; the on/off row changes through
            // the switch listener instead.
            switch (item.getItemTag()) {
                case "push_setting_item_push_time_range":
                    viewModel.onClickTimeRange();
                    break;
                case "push_setting_item_push_time_interval":
                    viewModel.onClickPushInterval();
                    break;
            }
        });
        // A toggle sends the adapter position and the new state to the view model, which may
        // answer with a permission-check event or a close-confirmation event.
        mAdapter.setSwitchButtonListener((switchButton, position, checked) -> viewModel.onCheckedChanged(position, checked));
    }

    @Override
    protected String getTitleBarName() {
        return getString(SrcStringManager.SRC_deviceSetting_Push_message_settings);
    }

    @Override
    protected void initData(X35DevSettingPushVM viewModel) {

    }

    @Override
    protected void bindViewModelEvent(X35DevSettingPushVM vm) {
        super.bindViewModelEvent(vm);

        //推送时间段选择弹窗
        vm.getShowTimeRangeDialog().observe(this, event ->
                Opt.ofNullable(event.getContentInfNotHandled()).ifPresent(this::showTimeRangeDialog));
        //隐藏推送时间段选择弹窗
        vm.getDismissTimeRangeDialog().observe(this, event -> {
            // The event payload is only tested for null, and a dialog that was never created needs
            // no dismissing.
            if (event.getContentInfNotHandled() != null && mTimeRangeDialog != null) {
                mTimeRangeDialog.dismiss();
            }
        });
        //显示推送Time Picker弹窗
        vm.getShowTimePickDialog().observe(this, event ->
                Opt.ofNullable(event.getContentInfNotHandled()).ifPresent(this::showTimePicker));
        //隐藏推送Time Picker弹窗
        vm.getDismissTimePickDialog().observe(this, event -> {
            if (event.getContentInfNotHandled() != null && mTimePickerDialog != null) {
                mTimePickerDialog.dismiss();
            }
        });
        //显示推送间隔选择弹窗
        vm.getShowTimeIntervalDialog().observe(this, event ->
                Opt.ofNullable(event.getContentInfNotHandled()).ifPresent(this::showTimeIntervalDialog));
        //隐藏推送间隔选择弹窗
        vm.getDismissTimeIntervalDialog().observe(this, event -> {
            if (event.getContentInfNotHandled() != null && mTimeIntervalDialog != null) {
                mTimeIntervalDialog.dismiss();
            }
        });
        //检查权限
        vm.getPushPermissionCheckLiveData().observe(this, event -> {
            // The prompt is raised only when the payload is true and notifications for this app
            // are turned off at system level.
            if (event.getContentInfNotHandled() != null && event.peekContent()) {
                if (!PermissionUtil.isNotificationEnabled(this)) {
                    showNotificationPermissionDialog();
                }
            }
        });
        //检查关闭推送动作
        vm.getPushCloseTipsLiveData().observe(this, event -> {
            if (event.getContentInfNotHandled() != null) {
                // The payload is the position of the switch that was turned off; the close dialog
                // passes it back to the view model on confirm.
                showClosePushTipsDialog(event.peekContent());
            }
        });
        //跳转Help页面的link
        vm.getPushHelp().observe(this, this::startActivity);
    }

    /**
     * The first call creates the dialog and shows it before restyling its text views; later calls
     * reuse it.
     */
    private void showNotificationPermissionDialog() {
        if (mPermissionDialog == null) {
            mPermissionDialog = new CommonTipDialog(this);
            mPermissionDialog.show();
            mPermissionDialog.mContentTv.setText(SrcStringManager.SRC_message_detected_turned_app_notifica_not_alarm_settings);
            mPermissionDialog.mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mPermissionDialog.mConfirmBtn.setText(SrcStringManager.SRC_open);
            mPermissionDialog.mConfirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mPermissionDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_text_c75));
            mPermissionDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mPermissionDialog.mCancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mPermissionDialog.mCancelBtn.setTextColor(getResources().getColor(R.color.src_c83));
            mPermissionDialog.setContentMargins(32, 32, 32, 16);
        }
        // The listener is set on every call, not only when the dialog is built.
        mPermissionDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View v) {
                // Confirm opens the system app-details page for this package in a new task, so the
                // user can enable notifications there.
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            }

            @Override
            public void cancel(View v) {

            }

            @Override
            public void dismiss(boolean automatic) {

            }
        });

        // On the first call the dialog is already showing, so this step only re-shows a dialog
        // that was built earlier and is now hidden.
        if (mPermissionDialog != null && !mPermissionDialog.isShowing()) {
            mPermissionDialog.show();
        }
    }

    private void showClosePushTipsDialog(final int pos) {
        if (mClosePushDialog == null) {
            mClosePushDialog = new CommonTipDialog(this);
            mClosePushDialog.show();
            mClosePushDialog.mContentTv.setText(SrcStringManager.SRC_Devicesetting_close_Intelligent_detection);
            mClosePushDialog.mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mClosePushDialog.mConfirmBtn.setText(SrcStringManager.SRC_person_feedback_shut_down);
            mClosePushDialog.mConfirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mClosePushDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c126));
            mClosePushDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mClosePushDialog.mCancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mClosePushDialog.mCancelBtn.setTextColor(getResources().getColor(R.color.src_c83));
            mClosePushDialog.setContentMargins(32, 32, 32, 16);
        }
        // The listener is replaced on each call so that confirm acts on the position of the
        // current request and not an earlier one.
        mClosePushDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View v) {
                // Confirming applies the switch-off for that position, while cancel asks the view
                // model to restore the push switch state.
                viewModel.dispatchCheckedChangeEvent(pos, false);
            }

            @Override
            public void cancel(View v) {
                viewModel.resetPushCheck();
            }

            @Override
            public void dismiss(boolean automatic) {

            }
        });

        if (mClosePushDialog != null && !mClosePushDialog.isShowing()) {
            mClosePushDialog.show();
        }
    }

    //region Time Range Setting
    private void showTimeRangeDialog(X35BottomCheckDialogModel model) {
        // A second show request while the sheet is open is ignored.
        if (mTimeRangeDialog != null && mTimeRangeDialog.isShowing()) {
            return;
        }

        // The model reaches the dialog only when the dialog is created; later calls show the
        // dialog with the data it already holds.
        if (Objects.isNull(mTimeRangeDialog)) {
            mTimeRangeDialog = new X35DevSettingBottomCheckboxDialog(this);
            mTimeRangeDialog.setData(model);
            mTimeRangeDialog.setOnLeftButtonOnClickListener(v -> mTimeRangeDialog.dismiss());

            BaseQuickAdapter adapter = mTimeRangeDialog.getAdapter();
            adapter.setOnItemClickListener((adapter1, view, position) -> viewModel.onClickSchDialogItem(position));
            // The tv_right view must be registered as a child click view, or the child click
            // listener below never fires for it.
            adapter.addChildClickViewIds(R.id.tv_right);
            adapter.setOnItemChildClickListener((adapter1, view, position) -> {
                if (view.getId() == R.id.tv_right) {
                    viewModel.onClickSchDialogItemChild(position);
                }
            });
        }
        mTimeRangeDialog.show();
    }
    //endregion

    //region Time Picker
    private void showTimePicker(Integer[] todIdx) {
        // The picker is built and wired once. Confirm reads both wheel positions, hands them to
        // onTimeConfirm and closes the dialog.
        if(mTimePickerDialog == null) {
            mTimePickerDialog = new X35DevSettingSelectTimeDialog(this);
            mTimePickerDialog.show();
            mTimePickerDialog.getTitleView().setText(SrcStringManager.SRC_deviceSetting_Select_message_push_period);
            mTimePickerDialog.getEndMinutesView().setText("00");
            mTimePickerDialog.getCancelView().setOnClickListener(v -> mTimePickerDialog.dismiss());
            mTimePickerDialog.getConfirmView().setOnClickListener(v -> {
                int startPos = mTimePickerDialog.getStartWheel().getCurrentItem();
                int endPos = mTimePickerDialog.getEndWheel().getCurrentItem();

                viewModel.onTimeConfirm(startPos, endPos);
                mTimePickerDialog.dismiss();
            });
            // A change on either wheel redraws the "to" label from both current positions, so it
            // can gain or lose the next-day line.
            mTimePickerDialog.getStartWheel().setOnItemSelectedListener(index -> {
                int endCurrentIndex = mTimePickerDialog.getEndWheel().getCurrentItem();
                calculateDate(mTimePickerDialog.getTextToView(), index, endCurrentIndex);
            });
            mTimePickerDialog.getEndWheel().setOnItemSelectedListener(index -> {
                int startCurrentIndex = mTimePickerDialog.getStartWheel().getCurrentItem();
                calculateDate(mTimePickerDialog.getTextToView(), startCurrentIndex, index);
            });
        }
        // The array must hold at least two entries: the start wheel position first, then the end
        // wheel position.
        int startTod = todIdx[0];
        int endTod = todIdx[1];

        mTimePickerDialog.getStartWheel().setCurrentItem(startTod);
        mTimePickerDialog.getEndWheel().setCurrentItem(endTod);

        if (!mTimePickerDialog.isShowing()) {
            mTimePickerDialog.show();
        }

        // The label is computed after the wheels are set, so it matches the initial selection even
        // when no wheel event fires.
        calculateDate(mTimePickerDialog.getTextToView(), todIdx[0], todIdx[1]);
    }
    //endregion

    //region Push Interval Setting
    private void showTimeIntervalDialog(X35BottomCheckDialogModel model) {
        // This follows the same show-once pattern as the time-range sheet, but without child click
        // handling.
        if (mTimeIntervalDialog != null && mTimeIntervalDialog.isShowing()) {
            return;
        }

        if (Objects.isNull(mTimeIntervalDialog)) {
            mTimeIntervalDialog = new X35DevSettingBottomCheckboxDialog(this);
            mTimeIntervalDialog.setData(model);
            mTimeIntervalDialog.setOnLeftButtonOnClickListener(v -> mTimeIntervalDialog.dismiss());
            mTimeIntervalDialog.getAdapter().setOnItemClickListener((adapter, view, position) -> viewModel.onClickIntervalItem(position));
        }
        mTimeIntervalDialog.show();
    }
    //endregion

    private void calculateDate(TextView textView, int startIndex, int endIndex) {
        // A start position at or after the end position means the range runs into the next day.
        // For example, start 22 and end 6 gives "to" plus a next-day line, while start 8 and end
        // 20 gives plain "to". Equal positions also count as the next day.
        if (startIndex >= endIndex) {
            textView.setText(getString(SrcStringManager.SRC_Cloud_storage_service_to) + "\n" + getString(SrcStringManager.SRC_devicesetting_Next_day));
        } else {
            textView.setText(SrcStringManager.SRC_Cloud_storage_service_to);
        }
    }

}
