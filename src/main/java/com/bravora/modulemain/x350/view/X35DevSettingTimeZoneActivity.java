/*
 * Lists time zones from X35DevSettingTimeZoneVM under a search header. Typing filters through the
 * view model, a row tap goes to itemClick, and Save asks the view model to send the choice. The
 * screen then waits on getSaveData, which decides between closing with RESULT_OK and staying with
 * an error.
 */
package com.bravora.modulemain.x350.view;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35DevSettingTimeZoneVM;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Time zone of a device: the zones of X35DevSettingTimeZoneVM with a search field over them.
 * "Save" (title bar) sends a changed zone and returns RESULT_OK once the device took it; leaving
 * without a change just closes.
 */
public class X35DevSettingTimeZoneActivity extends X35DevSettingCommonListActivity<X35DevSettingTimeZoneVM> {

    @Override
    protected String getTitleBarName() {
        return getString(SrcStringManager.SRC_deviceSetting_Time_zone_setting);
    }

    @Override
    protected void initData(X35DevSettingTimeZoneVM vm) {
        binding.setTitleRightText(getString(R.string.settings_save));
        binding.titleBar.tvTitleRight.setOnClickListener(v -> {
            // When checkModifyAndSave returns false nothing was sent, so the screen closes at once
            // with no result set. When it returns true a request is out, and the loading view
            // stays until getSaveData answers.
            if (!vm.checkModifyAndSave()) {
                finish();
            } else {
                showLoading(null);
            }
        });

        EditText search = (EditText) LayoutInflater.from(this).inflate(R.layout.x35_main_layout_setting_search, binding.rvContent, false);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit with the trimmed text, so "  UTC " searches "UTC" and a
                // cleared field searches the empty string.
                vm.searchTimeZone(s.toString().trim());
            }
        });
        mAdapter.addHeaderView(search);
        mAdapter.setOnItemClickListener((adapter, view, position) -> vm.itemClick(position, (X35SettingItem) adapter.getItem(position)));
    }

    @Override
    protected void bindViewModelEvent(X35DevSettingTimeZoneVM vm) {
        super.bindViewModelEvent(vm);
        vm.getSaveData().observe(this, ok -> {
            // Loading is dismissed on both outcomes; on failure the user stays on this screen and
            // can press Save again.
            dismissLoading();
            if (ok) {
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                showErrorMsg(getString(SrcStringManager.SRC_devicesetting_setup_fail));
            }
        });
    }
}
