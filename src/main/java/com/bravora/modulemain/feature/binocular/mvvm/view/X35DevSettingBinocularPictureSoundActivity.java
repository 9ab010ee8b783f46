/*
 * Shows the picture-and-sound settings list and routes each row tap, chosen by its tag, to the
 * view model, a volume bottom sheet, or the night-mode screen. Doorbell and indoor ring-type
 * choices go through the view model, and LiveData that it exposes shows the matching checkbox
 * dialog for a non-null model and dismisses it for null. Both volume dialogs reuse the
 * delay-record layout and are built on first use. Their seek bars are offset so the user picks
 * 10–100. Night mode opens another activity through a result launcher and refreshes the night-mode
 * row text when that activity returns RESULT_OK.
 */
package com.bravora.modulemain.feature.binocular.mvvm.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.databinding.DataBindingUtil;

import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainDialogDelayRecordBinding;
import com.bravora.modulemain.feature.binocular.mvvm.model.X35DevSettingBinocularPictureSoundVm;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35BottomCheckDialogModel;
import com.bravora.modulemain.x350.view.X35DevSettingCommonListActivity;
import com.bravora.modulemain.x350.view.X35DevSettingDoorbellNightModeActivity;
import com.bravora.modulemain.x350.view.dialog.X35DevSettingBottomCheckboxDialog;
import com.bravora.modulesrc.SrcStringManager;

public class X35DevSettingBinocularPictureSoundActivity extends X35DevSettingCommonListActivity<X35DevSettingBinocularPictureSoundVm> {

    public final static String TAG = "X35DevSettingPictureSoundActivity";
    /**
     * The seek bar runs 0–90 and SEEK_BAR_MIN_VAL is added when reading it, so progress 45 means
     * volume 55 and the volume never goes below 10.
     */
    private final static int SEEK_BAR_MAX_VAL = 100, SEEK_BAR_MIN_VAL = 10;
    /**
     * Built on the first non-null model from the matching LiveData and reused afterwards.
     */
    private X35DevSettingBottomCheckboxDialog mIndoorRingTypeDialog, mDoorbellRingTypeDialog;
    /**
     * Each binding inflates the same delay-record layout, and its unused parts are hidden when the
     * dialog is built.
     */
    private X35MainDialogDelayRecordBinding mIndoorRingsSoundBidding, mDoorbellRingsSoundBidding;
    private X35BottomSheetDialog mIndoorRingsSoundDialog, mDoorbellRingsSoundDialog;
    /**
     * Registered in initData. The Activity Result API requires registration before the activity
     * reaches the STARTED state.
     */
    private ActivityResultLauncher<Intent> mLauncher;

    @Override
    protected String getTitleBarName() {
        return getString(SrcStringManager.SRC_deviceSetting_Picture_sound);
    }

    @Override
    protected void initData(X35DevSettingBinocularPictureSoundVm vm) {
        // Any result other than RESULT_OK leaves the night-mode text unchanged.
        mLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                vm.updateNightModeRightText();
            }
        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            X35SettingItem item = (X35SettingItem) adapter.getItem(position);
            // Rows of type 1 ignore taps.
            if (item.getItemType() == 1) {
                return;
            }
            // String switches are case-sensitive, so each tag must match exactly, including the
            // upper-case indoor ring tag.
            switch (item.getItemTag()) {
                case "item_picture_sound_rings": { // 来电铃声类型选择

                    vm.onClickDoorbellRingType();
                }
                break;
                case "item_picture_sound_rings_sound": { // 门铃铃声音量大小
                    showDoorbellRingsSoundDialog();
                }
                break;
                case "ITEM_PICTURE_SOUND_INDOOR_RINGS": { // 室内铃声类型选择
                    vm.onClickIndoorRingType();
                }
                break;
                case "item_picture_sound_indoor_rings_sound": { // 室内铃声音量大小
                    showIndoorRingsSoundDialog();
                }
                break;
                case "item_picture_sound_night_mode": {
                    // 夜视功能选择
                    Intent intent = new Intent(this, X35DevSettingDoorbellNightModeActivity.class);
                    // The new screen receives this activity's extras so it works with the same
                    // data.
                    intent.putExtras(getIntent().getExtras());
                    mLauncher.launch(intent);
                }
                break;
            }
        });
    }

    @Override
    public void bindViewModelEvent(X35DevSettingBinocularPictureSoundVm vm) {
        super.bindViewModelEvent(vm);

        // A null value dismisses a dialog that is showing, and a non-null value shows it.
        viewModel.getIndoorRingTypeData().observe(this, model -> {
            if (model != null) {
                showIndoorRingTypeDialog(model);
            } else {
                dismissIndoorRingTypeDialog();
            }
        });
        viewModel.getDoorbellRingTypeData().observe(this, model -> {
            if (model != null) {
                showDoorbellRingTypeDialog(model);
            } else {
                dismissDoorbellRingTypeDialog();
            }
        });
    }

    /**
     * The model is applied only when the dialog is first built. Unlike the show path in the
     * detection activity, show() runs here without an isShowing check.
     */
    private void showIndoorRingTypeDialog(X35BottomCheckDialogModel model) {
        if (model == null) {
            return;
        }

        if (mIndoorRingTypeDialog == null) {
            mIndoorRingTypeDialog = new X35DevSettingBottomCheckboxDialog(this);
            mIndoorRingTypeDialog.setData(model);
            // A checked position goes to the view model, and the dialog stays open until its left
            // button is pressed or null is observed.
            mIndoorRingTypeDialog.getAdapter().setOnItemClickListener((adapter, view, position) -> {
                viewModel.onIndoorRingTypeDialogChecked(position);
            });
        }

        // 室内铃声
        mIndoorRingTypeDialog.setOnLeftButtonOnClickListener(v -> mIndoorRingTypeDialog.dismiss());
        mIndoorRingTypeDialog.show();
    }

    private void dismissIndoorRingTypeDialog() {
        if (mIndoorRingTypeDialog != null && mIndoorRingTypeDialog.isShowing()) {
            mIndoorRingTypeDialog.dismiss();
        }
    }

    private void showDoorbellRingTypeDialog(X35BottomCheckDialogModel model) {
        if (model == null) {
            return;
        }

        if (mDoorbellRingTypeDialog == null) {
            mDoorbellRingTypeDialog = new X35DevSettingBottomCheckboxDialog(this);
            mDoorbellRingTypeDialog.setData(model);
            mDoorbellRingTypeDialog.getAdapter().setOnItemClickListener((adapter, view, position) -> {
                viewModel.onDoorbellRingTypeDialogChecked(position);
            });
        }

        // 门铃铃声
        mDoorbellRingTypeDialog.setOnLeftButtonOnClickListener(v -> mDoorbellRingTypeDialog.dismiss());
        mDoorbellRingTypeDialog.show();
    }

    private void dismissDoorbellRingTypeDialog() {
        if (mDoorbellRingTypeDialog != null && mDoorbellRingTypeDialog.isShowing()) {
            mDoorbellRingTypeDialog.dismiss();
        }
    }

    /**
     * Confirming saves progress + 10, so a full bar (90) saves 100.
     */
    private void showDoorbellRingsSoundDialog() {
        if (mDoorbellRingsSoundDialog == null) {
            mDoorbellRingsSoundBidding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.x35_main_dialog_delay_record, null, false);

            mDoorbellRingsSoundDialog = new X35BottomSheetDialog(this, mDoorbellRingsSoundBidding.getRoot());
            mDoorbellRingsSoundBidding.tvCancel.setOnClickListener(v -> mDoorbellRingsSoundDialog.dismiss());
            mDoorbellRingsSoundBidding.tvConfirm.setOnClickListener(v -> {
                mDoorbellRingsSoundDialog.dismiss();
                viewModel.saveDoorbellVolume(mDoorbellRingsSoundBidding.seekBar.getProgress() + SEEK_BAR_MIN_VAL);
            });

            mDoorbellRingsSoundBidding.seekBar.setMax(SEEK_BAR_MAX_VAL - SEEK_BAR_MIN_VAL);
            mDoorbellRingsSoundBidding.setOnProgressChanged((seekBar, progress, fromUser) -> {
                // The right label tracks the live volume: progress 0 shows "10".
                String progressStr = String.valueOf(seekBar.getProgress() + SEEK_BAR_MIN_VAL);
                mDoorbellRingsSoundBidding.tvSeekbarRight.setText(progressStr);
            });

            // Hides the delay help text and the left number and shows an icon instead.
            mDoorbellRingsSoundBidding.llDelayHelp.setVisibility(View.GONE);
            mDoorbellRingsSoundBidding.tvSeekbarLeft.setVisibility(View.GONE);
            mDoorbellRingsSoundBidding.ivSeekbarLeft.setVisibility(View.VISIBLE);
            mDoorbellRingsSoundBidding.titleTv.setText(SrcStringManager.SRC_deviceSetting_Doorbell_volume); //门铃铃声音量大小
        }

        mDoorbellRingsSoundDialog.show();

        // Each time the dialog opens it reloads the saved volume and moves it to seek bar units:
        // volume 60 becomes progress 50.
        mDoorbellRingsSoundBidding.setProgress(viewModel.getVolume() - SEEK_BAR_MIN_VAL);
        mDoorbellRingsSoundBidding.tvSeekbarRight.setText(String.valueOf(viewModel.getVolume()));
    }

    /**
     * Same layout and 10–100 mapping as the doorbell volume dialog, plus a visible audition button
     * that calls the view model.
     */
    private void showIndoorRingsSoundDialog() {
        if (mIndoorRingsSoundDialog == null) {
            mIndoorRingsSoundBidding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.x35_main_dialog_delay_record, null, false);

            mIndoorRingsSoundDialog = new X35BottomSheetDialog(this, mIndoorRingsSoundBidding.getRoot());
            mIndoorRingsSoundBidding.tvCancel.setOnClickListener(v -> mIndoorRingsSoundDialog.dismiss());
            mIndoorRingsSoundBidding.tvConfirm.setOnClickListener(v -> {
                mIndoorRingsSoundDialog.dismiss();
                viewModel.saveIndoorVolume(mIndoorRingsSoundBidding.seekBar.getProgress() + SEEK_BAR_MIN_VAL);
            });

            mIndoorRingsSoundBidding.seekBar.setMax(SEEK_BAR_MAX_VAL - SEEK_BAR_MIN_VAL);
            mIndoorRingsSoundBidding.setOnProgressChanged((seekBar, progress, fromUser) -> {
                String progressStr = String.valueOf(seekBar.getProgress() + SEEK_BAR_MIN_VAL);
                mIndoorRingsSoundBidding.tvSeekbarRight.setText(progressStr);
            });

            // 试听
            mIndoorRingsSoundBidding.tvAudition.setOnClickListener(v -> viewModel.onItemClickAudition());

            mIndoorRingsSoundBidding.llDelayHelp.setVisibility(View.GONE);
            mIndoorRingsSoundBidding.tvSeekbarLeft.setVisibility(View.GONE);
            mIndoorRingsSoundBidding.ivSeekbarLeft.setVisibility(View.VISIBLE);
            mIndoorRingsSoundBidding.tvAudition.setVisibility(View.VISIBLE);
            mIndoorRingsSoundBidding.titleTv.setText(getString(SrcStringManager.SRC_deviceSetting_Indoor_station_volume)); // 室内铃声音量大小
        }

        mIndoorRingsSoundDialog.show();

        // Reloaded on every open, so the bar always starts at the stored indoor volume minus 10.
        mIndoorRingsSoundBidding.setProgress(viewModel.getIndoorVolume() - SEEK_BAR_MIN_VAL);
        mIndoorRingsSoundBidding.tvSeekbarRight.setText(String.valueOf(viewModel.getIndoorVolume()));
    }
}
