/*
 * Screen for picking an alarm warning tone from a list. The view model is built from the launch
 * intent and drives the screen through one-shot events: the tone list, the checked row, a
 * recording intent to launch for a result, a changed recording name and a save result. Tapping a
 * row asks the view model to check it, and the row's start_btn opens a delete confirmation. The
 * title's confirm text calls saveTone, whose success returns RESULT_OK with the view model's
 * intent and finishes.
 */
package com.bravora.modulemain.x350.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bradelor.moduleperson.decoration.CommonItemDecoration;
import com.bravora.commonutils.base.X35CommonActivity;
import com.bravora.commonutils.dialog.MaterialTipDialog;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainActivityCommonListBinding;
import com.bravora.modulemain.x350.bean.X35DevAlarmWarningTone;
import com.bravora.modulemain.x350.model.X35DevSettingDetectAlarmWarningToneSelectVM;
import com.bravora.modulemain.x350.view.adapter.X35DevSettingAlarmWarningToneAdapter;
import com.bravora.modulesrc.SrcStringManager;

import java.util.List;

public class X35DevSettingDetectAlarmWarningToneSelectActivity extends X35CommonActivity {

    protected CommonItemDecoration mCommonItemDecoration;
    private X35MainActivityCommonListBinding binding;
    private X35DevSettingDetectAlarmWarningToneSelectVM viewModel;
    private X35DevSettingAlarmWarningToneAdapter adapter;
    private MaterialTipDialog.Builder mConfirmDeleteDialog;
    // 待删除的位置，确认对话框只创建一次
    private int mDeletePosition;

    /**
     * Registered as a field so the launcher exists before the activity starts, which the Activity
     * Result API requires; the recording screen's result goes straight to the view model.
     */
    private final ActivityResultLauncher<Intent> recordTone = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        viewModel.onRecordResult(result);
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.x35_main_activity_common_list);
        // Observers are added before initView creates the adapter; LiveData delivers values only
        // once the activity is started, by which time initView has run.
        bindViewModel();
        initView();
    }

    private void bindViewModel() {
        viewModel = new ViewModelProvider(this).get(X35DevSettingDetectAlarmWarningToneSelectVM.class);
        viewModel.initData(getIntent());

        viewModel.getItems().observe(this, items -> {

            List<X35DevAlarmWarningTone> list = items.getContentInfNotHandled();
            if (list != null) {
                adapter.setList(list);
            }

        });

        viewModel.getSaveSuccess().observe(this, event -> {
            Intent intent = event.getContentInfNotHandled();
            if (intent != null) {
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        viewModel.getChangedRecord().observe(this, event -> {
            String tone = event.getContentInfNotHandled();
            if (tone != null) {
                // Sets the result without finishing, so a later back press still returns the new
                // tone name under "tone_name"; a later save success replaces it with the view
                // model's intent.
                setResult(Activity.RESULT_OK, new Intent().putExtra("tone_name", tone));
            }
        });

        viewModel.getGoRecordVoice().observe(this, event -> {
            Intent intent = event.getContentInfNotHandled();
            if (intent != null) {
                recordTone.launch(intent);
            }
        });

        viewModel.getCheckedPosition().observe(this, event -> {

            Integer position = event.getContentInfNotHandled();

            if (position != null) {
                // The checked state comes back from the view model rather than being set on click,
                // so the adapter marks the row the view model chose.
                adapter.checkedItem(position);
            }
        });

        // Unlike the common list screen, this loading dialog has no cancel option.
        viewModel.getLoading().observe(this, loading -> {
            if (loading.isShow()) {
                showLoading(loading.getMsg());
            }else {
                dismissLoading();
            }
        });

        // 错误信息
        viewModel.getErrorMsg().observe(this, msg -> showErrorMsg(msg));
    }

    @Override
    protected void initStatusBar() {
        //检测开关
        if (!StatusBarUtils.isStatusBarEnable(this)) {
            return;
        }
        //根布局适配系统窗口
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        //设置状态栏透明
        StatusBarUtils.setTranslucentStatus(this);
        //设置状态栏颜色
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.src_text_c52));
        //设置状态栏暗色（黑色）切换
        StatusBarUtils.setStatusBarDarkTheme(this, true);
    }

    private void initView() {
        binding.setTitleBarName(getString(SrcStringManager.SRC_devicesetting_select_a_tone));
        binding.setTitleRightText(getString(SrcStringManager.SRC_confirm));

        binding.titleBar.ivTitleBack.setOnClickListener(v -> finish());
        binding.titleBar.tvTitleRight.setText(SrcStringManager.SRC_confirm);
        binding.titleBar.tvTitleRight.setTextColor(0xFF4D94FF);
        binding.titleBar.tvTitleRight.setOnClickListener(v -> viewModel.saveTone());

        adapter = new X35DevSettingAlarmWarningToneAdapter();
        adapter.setOnItemClickListener((adapter1, view, position) -> viewModel.onItemClick(position));
        // Registering start_btn is what makes the child click listener fire for it; the id check
        // ignores any other child view.
        adapter.addChildClickViewIds(R.id.start_btn);
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            if (view.getId() == R.id.start_btn) {
                showConfirmDeleteDialog(position);
            }
        });

        binding.rvContent.setLayoutManager(new LinearLayoutManager(this));
        binding.rvContent.setAdapter(adapter);
        // Adds a 12 dp top gap above the first row while keeping the existing bottom padding.
        binding.rvContent.setPadding(0, dp(12), 0, binding.rvContent.getPaddingBottom());
        mCommonItemDecoration = new CommonItemDecoration(this, R.color.src_line_c9, false, false);
        binding.rvContent.addItemDecoration(mCommonItemDecoration);

    }

    /**
     * The dialog is built once and reused; its positive action reads mDeletePosition at click
     * time, so tapping delete on row 2, cancelling, then confirming on row 5 calls
     * onDeleteClick(5).
     */
    private void showConfirmDeleteDialog(int position) {
        mDeletePosition = position;
        if (mConfirmDeleteDialog == null) {
            mConfirmDeleteDialog = new MaterialTipDialog.Builder(this);
            mConfirmDeleteDialog
                    .negativeText(getSourceString(SrcStringManager.SRC_cancel))
                    .positiveText(getSourceString(SrcStringManager.SRC_delete))
                    .content(getSourceString(SrcStringManager.SRC_deviceSetting_delete_prompt_tone_sure))
                    .title(getSourceString(SrcStringManager.SRC_deviceSetting_delete_prompt_tone))
                    .build();
            mConfirmDeleteDialog.onPositive(v -> viewModel.onDeleteClick(mDeletePosition));
        }
        mConfirmDeleteDialog.show();
    }
}
