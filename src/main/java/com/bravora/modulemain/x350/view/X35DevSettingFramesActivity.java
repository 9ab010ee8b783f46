/*
 * Picture settings screen. Clicks and switch toggles are routed by row tag: night mode opens
 * through a result launcher that refreshes that row's right-hand text, OSD opens as a plain page,
 * and call volume opens a bottom-sheet slider. Turning off close-up view asks for confirmation
 * first; the other switches go straight to the view model. Every sub-page gets this page's intent
 * extras.
 */
package com.bravora.modulemain.x350.view;

import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.databinding.DataBindingUtil;

import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainDialogFramesVolumeBinding;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X3DevSettingFramesVM;
import com.bravora.modulemain.x350.view.dialog.CloseupViewDialog;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Picture settings of a device: night vision, close-up view, image rotation, call volume,
 * human-detection frame and the on-screen text (OSD). The rows and the device calls are
 * X3DevSettingFramesVM's; this screen opens the night-vision and OSD pages and the volume slider.
 */
public class X35DevSettingFramesActivity extends X35DevSettingCommonListActivity<X3DevSettingFramesVM> {

    /**
     * Registered as a field so registration happens before the activity starts. Any return,
     * RESULT_OK or not, refreshes the night-mode row text.
     */
    private final ActivityResultLauncher<Intent> mNightModeLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> viewModel.updateNightModeRightText());

    /**
     * Built once on first open and reused; mVolumeBinding is its content and is set at the same
     * time.
     */
    private X35BottomSheetDialog mVolumeDialog;
    private X35MainDialogFramesVolumeBinding mVolumeBinding;

    @Override
    protected String getTitleBarName() {
        return getString(SrcStringManager.SRC_deviceSetting_Camera_settings);
    }

    @Override
    protected void initData(X3DevSettingFramesVM vm) {
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            X35SettingItem item = (X35SettingItem) adapter.getItem(position);
            // A row without a tag is ignored, since switching on a null string would throw.
            if (item.getItemTag() == null) {
                return;
            }
            switch (item.getItemTag()) {
                case "frames_setting_item_night_vision_mode":
                    // All extras of this page are forwarded so the night-mode page works on the
                    // same device.
                    mNightModeLauncher.launch(new Intent(this, X35DevSettingNightModeActivity.class).putExtras(getIntent()));
                    break;
                case "frames_setting_item_dev_call_volume":
                    showVolumeDialog();
                    break;
                case "frames_setting_item_osd":
                    startActivity(new Intent(this, X35DevSettingOSDActivity.class).putExtras(getIntent()));
                    break;
                default:
                    break;
            }
        });
        mAdapter.setSwitchButtonListener((buttonView, position, isChecked) -> {
            X35SettingItem item = (X35SettingItem) mAdapter.getItem(position);
            if (item.getItemTag() == null) {
                return;
            }
            switch (item.getItemTag()) {
                case "frames_setting_item_closeup_view":
                    // Turning close-up on applies at once; turning it off waits for the dialog, so
                    // the switch stays visually off until the user confirms or cancels.
                    if (isChecked) {
                        vm.setCloseupViewEnable(true);
                    } else {
                        showCloseupOffDialog();
                    }
                    break;
                case "frames_setting_item_frame_reversal":
                    vm.onFrameReversalChanged(isChecked);
                    break;
                case "frames_setting_item_human_detect_border":
                    vm.onFrameHumanDetectChanged(isChecked);
                    break;
                default:
                    break;
            }
        });
    }

    private void showCloseupOffDialog() {
        CloseupViewDialog dialog = new CloseupViewDialog(this);
        dialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View v) {
                viewModel.setCloseupViewEnable(false);
            }

            @Override
            public void cancel(View v) {
                // Cancel tells the view model to restore close-up view, undoing the switch the
                // user already flipped.
                viewModel.resetCloseupView();
            }

            @Override
            public void dismiss(boolean automatic) {
            }
        });
        dialog.show();
    }

    private void showVolumeDialog() {
        if (mVolumeDialog == null) {
            mVolumeBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.x35_main_dialog_frames_volume, null, false);
            mVolumeDialog = new X35BottomSheetDialog(this, mVolumeBinding.getRoot());
            mVolumeBinding.titleTv.setText(SrcStringManager.SRC_deviceSetting_Device_call_volume);
            // The number label follows the slider live while it is dragged; nothing is saved until
            // confirm.
            mVolumeBinding.setOnProgressChanged((seekBar, progress, fromUser) -> mVolumeBinding.setProgressStr(String.valueOf(progress)));
            mVolumeBinding.tvCancel.setOnClickListener(v -> mVolumeDialog.dismiss());
            mVolumeBinding.tvConfirm.setOnClickListener(v -> {
                // The dialog is dismissed before saving. The saved value is read from the seek bar
                // at click time.
                mVolumeDialog.dismiss();
                viewModel.saveVolume(mVolumeBinding.seekBar.getProgress());
            });
        }
        // Slider and label are reset from the view model on every open, so values left by a
        // cancelled drag are discarded.
        mVolumeBinding.setProgress(viewModel.getVolume());
        mVolumeBinding.setProgressStr(String.valueOf(viewModel.getVolume()));
        mVolumeDialog.show();
    }
}
