/*
 * Shows the settings list for a custom detection mode and sends each row tap, chosen by its tag,
 * to a view-model call or to a dialog owned by this activity. The recording interval and duration
 * pickers follow view-model LiveData: a non-null model shows the picker and null dismisses it. The
 * delay-recording and detection-range bottom sheets are built the first time they are needed,
 * reused later, and send the user's choice back to the view model together with the tapped row
 * position. Confirming in the title bar asks the view model to change the mode, and the activity
 * closes with RESULT_OK only after the view model reports success.
 */
package com.bravora.modulemain.feature.binocular.mvvm.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDialog;
import androidx.databinding.DataBindingUtil;

import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.utils.Opt;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainActivityCommonListBinding;
import com.bravora.modulemain.databinding.X35MainDialogDelayRecordBinding;
import com.bravora.modulemain.databinding.X35MainDialogMoveDetectionLevelSettingBinding;
import com.bravora.modulemain.feature.binocular.mvvm.model.X35DevSettingBinocularDetectionCustomVM;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35BottomCheckDialogModel;
import com.bravora.modulemain.x350.view.X35DevSettingCommonListActivity;
import com.bravora.modulemain.x350.view.dialog.X35DevSettingBottomCheckboxDialog;
import com.bravora.modulesrc.SrcStringManager;

public class X35DevSettingBinocularDetectionCustomActivity extends X35DevSettingCommonListActivity<X35DevSettingBinocularDetectionCustomVM> {
    /**
     * Created together with mDelayRecordingBinding on the first delay-recording tap and reused for
     * every later tap.
     */
    private X35BottomSheetDialog mDelayRecordDialog;
    private X35MainDialogDelayRecordBinding mDelayRecordingBinding;

    /**
     * Both pickers are built on the first non-null model from their LiveData and then kept for
     * reuse.
     */
    X35DevSettingBottomCheckboxDialog mRecordingIntervalDialog, mRecordingDurationDialog;

    /**
     * Stays null until the range dialog is first built; setLevelTips does nothing while it is
     * null.
     */
    private X35MainDialogMoveDetectionLevelSettingBinding mRangeDataBinding;
    private X35BottomSheetDialog mRangeDialog;

    @Override
    protected String getTitleBarName() {
        return getString(SrcStringManager.SRC_deviceSetting_Custom_Mode);
    }

    @Override
    protected void initData(X35DevSettingBinocularDetectionCustomVM vm) {
        binding.setTitleRightText(getString(SrcStringManager.SRC_confirm));

        ((X35MainActivityCommonListBinding) binding).titleBar.tvTitleRight.setOnClickListener(v -> {
            // The screen does not close here; it finishes only when getResult emits true.
            viewModel.changeCustomMode();
        });

        mAdapter.setOnItemClickListener((adapter, view, i) -> {
            X35SettingItem item = (X35SettingItem) adapter.getItem(i);
            // Rows whose type is 1 ignore taps, so their tags never reach the switch.
            if (item.getItemType() == 1) {
                return;
            }
            // Interval and duration taps only notify the view model; their pickers appear when the
            // observers in bindViewModelEvent receive a model. A tag not listed here does nothing.
            switch (item.getItemTag()) {
                case "detection_setting_item_det_alarm_custom_mode_recording_interval": {
                    vm.onRecordingIntervalClick();
                }
                break;
                case "detection_setting_item_det_alarm_custom_mode_recording_duration": {
                    vm.onRecordingDurationClick();
                }
                break;
                case "detection_setting_item_det_alarm_custom_mode_someone_appears_view_remotely": {
                    viewModel.handlerViewRemoteSomeone();
                }
                break;
                case "detection_setting_item_det_alarm_custom_mode_detection_range": {
                    // The row position is passed so the view model knows which row to update after
                    // a new range is picked.
                    showDetectionLevelSettingDialog(i, viewModel.getDetectRangeSelected());
                }
                break;
                case "detection_setting_item_det_alarm_custom_mode_delay_recording": {
                    showDelayRecordingDialog(i);
                }
                break;
                case "detection_setting_item_det_alarm_custom_mode_real_time_view_remotely": {
                    viewModel.handlerViewRemoteRealtime();
                }
                break;
            }
        });

    }

    @Override
    public void bindViewModelEvent(X35DevSettingBinocularDetectionCustomVM vm) {
        super.bindViewModelEvent(vm);

        vm.getRecordInterval().observe(this, this::handlerRecordingIntervalDialog);
        vm.getRecordDuration().observe(this, this::handlerRecordingDurationDialog);
        // A false result leaves the activity open.
        vm.getResult().observe(this, result -> {
            if (result) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Called for every recording-duration emission. setData runs only when the dialog is first
     * built, so later emissions just show the existing dialog.
     */
    private void handlerRecordingDurationDialog(X35BottomCheckDialogModel model) {
        if (model == null) {
            if (mRecordingDurationDialog != null && mRecordingDurationDialog.isShowing()) {
                mRecordingDurationDialog.dismiss();
            }
            return;
        }

        if (mRecordingDurationDialog == null) {
            mRecordingDurationDialog = new X35DevSettingBottomCheckboxDialog(this);
            mRecordingDurationDialog.setData(model);
            mRecordingDurationDialog.getAdapter().setOnItemClickListener((adapter, view, position) -> {
                // Picking an option does not dismiss the dialog. It closes through the left button
                // or when the observed value becomes null.
                viewModel.onRecordingDurationSelected(position);
            });
            mRecordingDurationDialog.setOnLeftButtonOnClickListener(v -> mRecordingDurationDialog.dismiss());
        }

        // The isShowing check keeps a repeated emission, such as LiveData redelivering its value
        // to a restarted observer, from calling show() again.
        if (!mRecordingDurationDialog.isShowing()) {
            mRecordingDurationDialog.show();
        }
    }

    /**
     * Same flow as the duration picker, driven by the interval LiveData and reporting to
     * onRecordingIntervalSelected.
     */
    private void handlerRecordingIntervalDialog(X35BottomCheckDialogModel model) {
        if (model == null) {
            if (mRecordingIntervalDialog != null && mRecordingIntervalDialog.isShowing()) {
                mRecordingIntervalDialog.dismiss();
            }
            return;
        }

        if (mRecordingIntervalDialog == null) {
            mRecordingIntervalDialog = new X35DevSettingBottomCheckboxDialog(this);
            mRecordingIntervalDialog.setData(model);
            mRecordingIntervalDialog.getAdapter().setOnItemClickListener((adapter, view, position) -> {
                viewModel.onRecordingIntervalSelected(position);
            });
            mRecordingIntervalDialog.setOnLeftButtonOnClickListener(v -> mRecordingIntervalDialog.dismiss());
        }

        if (!mRecordingIntervalDialog.isShowing()) {
            mRecordingIntervalDialog.show();
        }
    }

    /**
     * The seek bar runs 0–100 in tenths of a second, so the shown and saved delay is progress /
     * 10, from 0 to 10 s. The confirm listener keeps the itemPosition passed on the first call
     * because the dialog is built only once.
     */
    private void showDelayRecordingDialog(final int itemPosition) {
        if (mDelayRecordDialog == null) {
            mDelayRecordingBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.x35_main_dialog_delay_record, null, false);

            mDelayRecordDialog = new X35BottomSheetDialog(this, mDelayRecordingBinding.getRoot());
            mDelayRecordingBinding.titleTv.setText(SrcStringManager.SRC_deviceSetting_Delayed_recording);
            mDelayRecordingBinding.tvCancel.setOnClickListener(v -> mDelayRecordDialog.dismiss());
            mDelayRecordingBinding.tvConfirm.setOnClickListener(v -> {
                mDelayRecordDialog.dismiss();
                viewModel.saveDelayedWakeUp(mDelayRecordingBinding.seekBar.getProgress() / 10, itemPosition);
            });

            mDelayRecordingBinding.seekBar.setMax(100);
            // The right label is the largest delay in seconds, 100 / 10.
            mDelayRecordingBinding.tvSeekbarRight.setText("10");
            mDelayRecordingBinding.setOnProgressChanged((seekBar, progress, fromUser) -> {
                // Integer division drops the remainder: progress 37 is shown as "3".
                String progressStr = String.valueOf(seekBar.getProgress() / 10);
                mDelayRecordingBinding.setProgressStr(progressStr);
                // At zero the text says recording stops with the person. Any other value shows the
                // delay in the formatted text, for example "3s".
                if (seekBar.getProgress() <= 0) { // 秒后停止人形触发录像
                    mDelayRecordingBinding.tvDelayHelp1.setText(getString(SrcStringManager.SRC_deviceSetting_Someone_stops_video));
                } else {
                    mDelayRecordingBinding.tvDelayHelp1.setText(getString(SrcStringManager.SRC_deviceSetting_Someone_door_more_vide, progressStr + "s"));
                }
                updateProgressStrStart(mDelayRecordingBinding);
            });
        }

        mDelayRecordDialog.show();

        // Each time the dialog opens it reloads the stored delay and scales it to seek bar units:
        // 4 s becomes progress 40.
        mDelayRecordingBinding.setProgress(viewModel.getDelayedWakeUp() * 10);
        mDelayRecordingBinding.setProgressStr(String.valueOf(viewModel.getDelayedWakeUp()));
        if (viewModel.getDelayedWakeUp() <= 0) { // 秒后停止人形触发录像
            mDelayRecordingBinding.tvDelayHelp1.setText(getString(SrcStringManager.SRC_deviceSetting_Someone_stops_video));
        } else {
            mDelayRecordingBinding.tvDelayHelp1.setText(getString(SrcStringManager.SRC_deviceSetting_Someone_door_more_vide, viewModel.getDelayedWakeUp() + ""));
        }
        // Posted so the label moves only after layout, once the seek bar position and thumb bounds
        // are measured.
        mDelayRecordingBinding.valueTv.post(() -> updateProgressStrStart(mDelayRecordingBinding));
    }

    /**
     * Sets the label's start margin to seekBar left + thumb left + thumb width, which places it
     * just right of the thumb. For example, 40 + 100 + 30 gives 170 px. valueTv must sit in a
     * LinearLayout or the cast fails.
     */
    private void updateProgressStrStart(X35MainDialogDelayRecordBinding binding) {
        // 调整文字位置
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.valueTv.getLayoutParams();
        float thumbWidth = binding.seekBar.getThumb().getBounds().width();
        float thumbLeft = binding.seekBar.getThumb().getBounds().left;
        layoutParams.setMarginStart((int) (binding.seekBar.getLeft() + thumbLeft + thumbWidth));
        binding.valueTv.setLayoutParams(layoutParams);
    }

    /**
     * Levels 0, 1 and 2 mean short, medium and long distance. A new level is sent only when the
     * user lifts a finger from the seek bar, together with the level's display name and the row
     * position captured on the first call.
     */
    private void showDetectionLevelSettingDialog(final int itemPosition, int detectionRange) {
        if (mRangeDialog == null) {
            mRangeDataBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.x35_main_dialog_move_detection_level_setting, null, false);

            mRangeDataBinding.titleTv.setText(getSourceString(SrcStringManager.SRC_deviceSetting_Detection_range));
            mRangeDataBinding.distanceLowTv.setText(getString(SrcStringManager.SRC_deviceSetting_Short_distance));
            mRangeDataBinding.distanceCenterTv.setText(getString(SrcStringManager.SRC_deviceSetting_Medium_distance));
            mRangeDataBinding.distanceHighTv.setText(getString(SrcStringManager.SRC_deviceSetting_Long_distance));
            mRangeDataBinding.setOnClickCancel(v -> Opt.ofNullable(mRangeDialog).ifPresent(AppCompatDialog::dismiss));
            mRangeDataBinding.setOnStopTrackingTouch(seekBar -> {
                final int level = seekBar.getProgress();
                setLevelTips(level);

                // For a level outside 0–2 the name stays an empty string.
                String distanceName = "";
                switch (level) {
                    case 0:
                        distanceName = getString(SrcStringManager.SRC_deviceSetting_Short_distance);
                        break;
                    case 1:
                        distanceName = getString(SrcStringManager.SRC_deviceSetting_Medium_distance);
                        break;
                    case 2:
                        distanceName = getString(SrcStringManager.SRC_deviceSetting_Long_distance);
                        break;
                }
                viewModel.onDetectRangeChanged(itemPosition, level, distanceName);
            });

            mRangeDialog = new X35BottomSheetDialog(this, mRangeDataBinding.getRoot());
        }
        // The seek bar is visible only for a stored range of 0–2. Other values hide it with
        // INVISIBLE, which keeps its space in the layout.
        if (detectionRange >= 0 && detectionRange <= 2) {
            if (mRangeDataBinding.seekBar.getVisibility() != View.VISIBLE) {
                mRangeDataBinding.seekBar.setVisibility(View.VISIBLE);
            }
        } else {
            mRangeDataBinding.seekBar.setVisibility(View.INVISIBLE);
        }
        setLevelTips(detectionRange);
        mRangeDialog.show();

        // 设置 图标的宽高 646:374
        final ImageView imageView = mRangeDataBinding.imageView;
        // Height is 0 before the first layout pass, so the resize is posted and runs only then.
        // Width 646 gives height 374, and width 323 gives 187. After the first sizing, later shows
        // skip this step.
        int imageViewHeight = imageView.getHeight();
        if (imageViewHeight <= 0) {
            imageView.post(() -> {
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = imageView.getMeasuredWidth();
                layoutParams.height = (int) (layoutParams.width * 374.0f / 646.0f);
                imageView.setLayoutParams(layoutParams);
            });
        }
    }

    /**
     * 设置探测区域等级提示
     */
    private void setLevelTips(int level) {
        // Called from the stop-tracking listener and from showDetectionLevelSettingDialog, so the
        // binding normally exists by then.
        if (mRangeDataBinding == null) {
            return;
        }

        // The raw level goes to the binding even when out of range. Only the image and text below
        // fall back to the medium case.
        mRangeDataBinding.setLevel(level);
        // 超出范围时按中距离显示
        if (level < 0 || level > 2) {
            level = 1;
        }
        switch (level) {
            case 0:
                mRangeDataBinding.setImage(R.drawable.setting_detect_area_1m);
                // The description receives "1", "2" or "3" for levels 0, 1 and 2, matching the 1m,
                // 2m and 3m images.
                mRangeDataBinding.setDesText(getString(SrcStringManager.SRC_deviceSetting_Human_trigger_record, "1"));
                break;
            case 1:
                mRangeDataBinding.setImage(R.drawable.setting_detect_area_2m);
                mRangeDataBinding.setDesText(getString(SrcStringManager.SRC_deviceSetting_Human_trigger_record, "2"));
                break;
            case 2:
                mRangeDataBinding.setImage(R.drawable.setting_detect_area_3m);
                mRangeDataBinding.setDesText(getString(SrcStringManager.SRC_deviceSetting_Human_trigger_record, "3"));
                break;
        }
    }
}
