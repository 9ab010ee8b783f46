/*
 * Entry screen for deleting an account. Tapping the button first checks the device list: if any
 * device exists, deletion is blocked and a dialog explains why. Otherwise the login type decides
 * between the inherited confirm dialog and a separate password page. The screen starts a new log
 * collector, replacing any the base class restored.
 */
package com.bradelor.moduleperson.business.cancellation;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.business.cancellation.dialog.HasDeviceDialog;
import com.bradelor.moduleperson.log.CancellationLogger;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.router.RouterUtil;

/**
 * 注销账号页面
 */
public class CancellationActivity extends BaseCancellationConfirmActivity {

    private CommonTipDialog mHasDeviceDialog;

    @Override
    protected int layoutId() {
        return R.layout.activity_cancellation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so it replaces the collector the base restored and starts the
        // log at step 0.
        collector = new CancellationLogger();
        collector.Step(0);
    }

    @OnClick(R2.id.cancellation_btn)
    void onClickCancellation(View view) {
        if (hasDevice()) {
            collector.Step(2);
            collector.Msg("DeviceList Has Device");
            showHasDeviceDialog();
        } else {
            int loginType = mUserCache.getLoginType();
            // Login types 1, 2, 3 and 5 confirm through the dialog. Every other type is sent to
            // PswCancellationActivity.
            if (loginType == 1
                    || loginType == 2
                    || loginType == 3
                    || loginType == 5) {
                showConfirmDialog();
            } else {
                RouterUtil.navigation("/ModulePerson/PswCancellationActivity");
            }
        }
    }

    /**
     * Returns true as soon as the default device list has at least one entry.
     */
    private boolean hasDevice(){
        return DeviceListManager.getDefault().getList().size() > 0;
    }

    /**
     * 账号下有设备提示dialog
     */
    private void showHasDeviceDialog() {
        if (null == mHasDeviceDialog) {
            // Built once and reused; later calls show it again only if it was dismissed.
            mHasDeviceDialog = new HasDeviceDialog(this);
            mHasDeviceDialog.show();
        }
        if (!mHasDeviceDialog.isShowing()) {
            mHasDeviceDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // This dialog is dismissed before the base class closes its own dialog and uploads the
        // log.
        if (null != mHasDeviceDialog && mHasDeviceDialog.isShowing()) {
            mHasDeviceDialog.dismiss();
        }
        super.onDestroy();
    }
}
